package com.nornefen.cyvobex.ui.storecredit

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.activity.LoginActivity
import com.nornefen.cyvobex.helper.UserSharedPreferences
import androidx.core.view.TintableBackgroundView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A signed-in shopper opens store credit and sees the history from the backend: all, paid and received. Each
 * filter tap leaves every label readable, and the paid row, bound again under Paid, keeps its red. A shopper with no
 * history sees the empty wallet with its balance and no filter.
 */
@RunWith(RobolectricTestRunner::class)
class StoreCreditTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun storeCreditShowsBalanceAndHistory() = Host.withBackend { server ->
        Shopper.signIn()
        val order = Shopper.placeOrder(server, "1111", credit = true)
        // HomeActivity as a store-credit push starts it (target "BC", id "0" -> deepLinkBranchIO).
        val push = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
            .putExtra("cyvobex_credit", "0").putExtra("launch", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, push).setup().get()
        val credit = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentStoreCredit && it.isVisible } }
        val texts = { credit()?.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { texts().any { "Welcome credit" in it } && texts().any { "Used on order $order" in it } }
        // The default screen shows the filter bar's three labels and the first history row under them.
        val bar = credit()!!.requireView().findViewById<View>(R.id.store_credit_filter)
        for (label in listOf("All", "Paid", "Received")) assertTrue(label, Host.shown(bar, label) != null)
        val row = credit()!!.requireView().findViewById<RecyclerView>(R.id.store_credit_recyclerview).getChildAt(0)
        val top = IntArray(2).also { row.getLocationInWindow(it) }[1]
        assertTrue(row.height > 0 && top + row.height <= home.window.decorView.height)
        // What shows behind a filter's label: the button's tint, or with none the shape's own colour.
        val readable = {
            listOf(R.id.button_all, R.id.button_paid, R.id.button_received).all {
                val b = credit()!!.requireView().findViewById<Button>(it)
                val behind = (b as TintableBackgroundView).supportBackgroundTintList ?: (b.background as GradientDrawable).color!!
                behind.getColorForState(b.drawableState, 0) != b.currentTextColor
            }
        }
        assertTrue(readable())

        Host.tap(credit()!!.requireView(), "Paid")
        assertTrue(texts().toString(), "Paid for Order" in texts() && "Used on order $order" in texts() && "Welcome credit" !in texts())
        assertTrue(readable())
        assertEquals(0xFFE50914.toInt(), (Host.shown(credit()!!.requireView(), "Paid for Order") as TextView).currentTextColor)
        for (label in listOf("All", "Paid", "Received")) assertEquals(texts().toString(), 1, texts().count { it == label })
        // The Received filter: its button and the welcome credit's row.
        Host.tap(credit()!!.requireView(), "Received")
        assertTrue(texts().toString(), texts().count { it == "Received" } == 2 && "Welcome credit" in texts() && "Used on order $order" !in texts())
        assertTrue(readable())
        Host.tap(credit()!!.requireView(), "All")
        assertTrue(readable())
    }

    @Test
    fun anEmptyWalletShowsItsBalanceAndNoFilter() = Host.withBackend {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginActivity::class.java).putExtra("source", "accountactivity")
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        Shopper.typeSignIn(login, "omar@example.com", "Secret123")
        assertTrue(Host.idleUntil { login.isFinishing && UserSharedPreferences().isUserLogin })
        val push = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
            .putExtra("cyvobex_credit", "0").putExtra("launch", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, push).setup().get()
        val credit = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentStoreCredit && it.isVisible }?.view }
        assertTrue(Host.idleUntil { credit()?.let { Host.shown(it, "Available balance") } != null })
        val texts = Host.texts(credit()!!)
        assertTrue(texts.toString(), texts.any { it.endsWith("KWD") } && listOf("All", "Paid", "Received", "Store credit").none { it in texts })
    }
}
