package com.nornefen.cyvobex.ui.orderhistory

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J90: a signed-in shopper's orders on the server show in the order history, with their status. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderHistoryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun orderHistoryListsTheShoppersOrders() = Host.withBackend { server ->
        Shopper.signIn()
        val order = Shopper.placeOrder(server, "1111")

        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
            .putExtra("showOrderHistory", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        Host.idleUntil { Host.texts(home.window.decorView).any { order in it } }
        val texts = Host.texts(home.window.decorView)
        assertTrue(texts.toString(), texts.any { order in it })
        assertTrue(texts.toString(), "Order placed" in texts)
    }
}
