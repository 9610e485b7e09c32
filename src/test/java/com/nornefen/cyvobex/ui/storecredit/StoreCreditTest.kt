package com.nornefen.cyvobex.ui.storecredit

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.TextView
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
import org.robolectric.annotation.Config

/**
 * J20: a signed-in shopper opens store credit and sees the history from the backend: all, paid and received. Each
 * filter tap leaves every label readable, and the paid row, bound again under Paid, keeps its red.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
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
}
