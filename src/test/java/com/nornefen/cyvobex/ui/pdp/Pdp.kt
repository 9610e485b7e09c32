package com.nornefen.cyvobex.ui.pdp

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.HomeActivity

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
