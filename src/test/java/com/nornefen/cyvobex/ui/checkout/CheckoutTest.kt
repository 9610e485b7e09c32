package com.nornefen.cyvobex.ui.checkout

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J70, J71, J80: a signed-in shopper goes from the bag to checkout, sees the saved address and the total, and continues to payment. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun checkoutFromTheBagOpensTheDeliveryAddressScreen() = Host.withBackend { server ->
        Shopper.signIn()
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1003","qty":1}""")
        val bag = Robolectric.buildActivity(MyBagNewActivity::class.java).setup().get()
        Host.idleUntil { "Black volume mascara." in Host.texts(bag.window.decorView) }
        bag.findViewById<View>(R.id.btn_checkout).performClick()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(bag).nextStartedActivity; next != null }
        assertEquals(DeliveryAddressActivity::class.java.name, next?.component?.className)
        assertEquals("4.750", next?.getStringExtra("grandtotal"))
    }

    @Test
    fun theSavedAddressIsShownAndLeadsToPayment() = Host.withBackend { server ->
        Shopper.signIn()
        Shopper.saveAddress(server, "Gulf Road")
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1003","qty":1}""")
        val intent = Intent(ApplicationProvider.getApplicationContext(), DeliveryAddressActivity::class.java)
            .putExtra("grandtotal", "4.750")
        val screen = Robolectric.buildActivity(DeliveryAddressActivity::class.java, intent).setup().get()
        Host.idleUntil { Host.texts(screen.window.decorView).any { "Gulf Road" in it } }
        val texts = Host.texts(screen.window.decorView)
        assertTrue(texts.toString(), texts.any { "Gulf Road" in it } && "4.750 KWD" in texts)

        screen.findViewById<View>(R.id.btn_payment).performClick()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(PaymentActivityNew::class.java.name, next?.component?.className)
        assertTrue(next!!.getStringExtra("deliveryAddress")!!, "Gulf Road" in next!!.getStringExtra("deliveryAddress")!!)
    }
}
