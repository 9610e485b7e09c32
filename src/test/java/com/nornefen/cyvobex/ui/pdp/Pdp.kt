package com.nornefen.cyvobex.ui.pdp

import android.view.View
import android.view.ViewGroup
import android.widget.AbsSpinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.home.HomeActivity
import java.net.URL
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAdapterView

/** Opens product [id] the way listings do and waits for its page; returns the page. */
fun HomeActivity.openProduct(id: String): FragmentProductDetails {
    loadProductDetailScreenForBanner(id)
    val pdp = { supportFragmentManager.fragments.firstOrNull { it is FragmentProductDetails && it.isVisible } as FragmentProductDetails? }
    Host.idleUntil { pdp()?.view?.findViewById<TextView>(R.id.product_detail_price_view)?.text?.isNotEmpty() == true }
    return pdp()!!
}

/** The visible view under [root] whose text is [text]. */
fun viewWithText(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text && root.isShown -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
    else -> null
}

/** The guest's cart as the server holds it (JSON text; empty while the app has no guest cart). */
fun guestCart(server: StubServer): String = runCatching {
    URL(server.baseUrl() + "/cart/v1/cart?locale=en-kw&guestCartId=" + UserSharedPreferences().guestCartId).readText()
}.getOrDefault("")

/**
 * Robolectric's AbsSpinner shadow calls onItemSelected with a null view as soon as setSelection runs; this empty
 * shadow replaces it, so the framework selects as on a device (during layout, with the item's view).
 */
@Implements(AbsSpinner::class)
class FrameworkAbsSpinner : ShadowAdapterView<SpinnerAdapter>()
