package com.nornefen.cyvobex.ui.paymentnew

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.OrderConfirmationActivity
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.checkout.Shopper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J81, J85, J88: the payment screen's order summary, then a cash-on-delivery order and its confirmation. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** A signed-in shopper with mascara in the bag and a saved address continues from checkout to payment. */
    private fun openPayment(server: StubServer): PaymentActivityNew {
        Shopper.signIn()
        Shopper.saveAddress(server, "Gulf Road")
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1003","qty":2}""")
        val checkout = Robolectric.buildActivity(DeliveryAddressActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), DeliveryAddressActivity::class.java).putExtra("grandtotal", "9.500")).setup().get()
        Host.idleUntil { Host.texts(checkout.window.decorView).any { "Gulf Road" in it } }
        checkout.findViewById<View>(R.id.btn_payment).performClick()
        val payment = Robolectric.buildActivity(PaymentActivityNew::class.java, shadowOf(checkout).nextStartedActivity).setup().get()
        Host.idleUntil { Host.texts(payment.window.decorView).any { "Grand total" in it } }
        return payment
    }

    @Test
    fun paymentShowsTheOrderSummary() = Host.withBackend { server ->
        val payment = openPayment(server)
        val texts = Host.texts(payment.window.decorView)
        for (seen in listOf("Volume Mascara", "Subtotal", "9.500 KWD", "Shipping", "1.000 KWD", "10.500 KWD", "Cash on delivery", "KNET"))
            assertTrue(texts.toString(), seen in texts)
    }

    /** The view that shows [text] and its nearest parent with a click handler. */
    private fun tapText(root: View, text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View? = find(root)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    @Test
    fun cashOnDeliveryPlacesTheOrderAndShowsItsNumber() = Host.withBackend { server ->
        val payment = openPayment(server)
        tapText(payment.window.decorView, "Cash on delivery")
        payment.findViewById<View>(R.id.btn_PayNow).performClick()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(payment).nextStartedActivity; next != null }
        val orders = Shopper.call(server, "GET", "/oh/v2/order-status/").getJSONObject("data").getJSONArray("orders")
        assertEquals(orders.toString(), 1, orders.length())
        assertEquals("cashondelivery", orders.getJSONObject(0).getString("payment_method"))
        assertEquals("11.000", orders.getJSONObject(0).getString("grand_total"))
        assertEquals(OrderConfirmationActivity::class.java.name, next?.component?.className)

        val confirmation = Robolectric.buildActivity(OrderConfirmationActivity::class.java, next).setup().get()
        Host.idleUntil { Host.texts(confirmation.window.decorView).any { "KW100001" in it } }
        val shown = Host.texts(confirmation.window.decorView)
        // Order number and status; rows for a card payment's reference and amount stay hidden.
        assertTrue(shown.toString(), "KW100001" in shown && "Order placed" in shown && "Order ref notitle" !in shown)
    }
}
