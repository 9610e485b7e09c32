/*
 * Follows a signed-in shopper with Gulf Road saved and one product 1003 in the server cart. The
 * path runs from home, through the bag, to the delivery-address screen. That screen must have
 * received the grand total and must show it with the address. Choosing standard delivery and
 * continuing must start PaymentActivityNew with the address passed along.
 */
package com.nornefen.cyvobex.ui.checkout

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in shopper goes from the bag to checkout, sees the saved address and the total, and continues to payment. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun checkoutShowsTheSavedAddressAndLeadsToPayment() = Host.withBackend { server ->
        Shopper.signIn()
        Shopper.saveAddress(server, "Gulf Road")
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1003","qty":1}""")
        val screen = openHome().openBag("Black volume mascara.").checkout("Gulf Road")
        // One item 1003 gives a grand total passed as the string "4.750"; the screen shows it as
        // "4.750 KWD".
        assertEquals("4.750", screen.intent.getStringExtra("grandtotal"))
        val texts = Host.texts(screen.window.decorView)
        assertTrue(texts.toString(), texts.any { "Gulf Road" in it } && "4.750 KWD" in texts)

        Host.tap(screen.window.decorView, "Standard delivery")
        Host.tap(screen.window.decorView, "Continue to payment")
        val payment = screen.started()
        assertEquals(PaymentActivityNew::class.java.name, payment.component?.className)
        // The payment intent carries the address as text, and it must contain the saved street.
        assertTrue(payment.getStringExtra("deliveryAddress")!!, "Gulf Road" in payment.getStringExtra("deliveryAddress")!!)
    }
}
