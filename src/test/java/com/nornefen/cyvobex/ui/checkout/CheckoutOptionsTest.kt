package com.nornefen.cyvobex.ui.checkout

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** At checkout the shopper picks a delivery type and slot, gives a Civil ID for a large order, and is offered pay later within its limits. */
@RunWith(RobolectricTestRunner::class)
class CheckoutOptionsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Signed in with Gulf Road saved and [bag] (product id to quantity) on the server, from home to checkout. */
    private fun checkout(server: StubServer, shows: String, vararg bag: Pair<String, Int>): DeliveryAddressActivity {
        Shopper.signIn()
        Shopper.saveAddress(server, "Gulf Road")
        for ((id, qty) in bag) Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"$id","qty":$qty}""")
        return openHome().openBag(shows).checkout("Gulf Road")
    }

    @Test
    fun expressDeliveryBooksTheChosenSlot() = Host.withBackend { server ->
        val screen = checkout(server, "Black volume mascara.", "1003" to 1)
        Host.tap(screen.window.decorView, "Express delivery at a chosen time")
        val sheet = { screen.supportFragmentManager.findFragmentByTag("DeliverySlotSelectionBottomSheet")?.view }
        Host.idleUntil { sheet()?.let { Host.shown(it, "09:00 - 13:00") } != null }
        Host.tap(sheet()!!, "09:00 - 13:00")
        Host.tap(sheet()!!, "Confirm")
        Host.tap(screen.window.decorView, "Continue to payment")
        val payment = screen.started()
        assertEquals(PaymentActivityNew::class.java.name, payment.component?.className)
        val slot = payment.getParcelableExtra<Slot>("selected_slot")!!
        assertEquals("09:00", slot.startTime)

        // The booking counts on the server: one more booking fills the slot (capacity 2).
        val guest = Shopper.call(server, "GET", "/cart/v1/cart/guest/cartId").getJSONObject("data").getString("guestCartId")
        Shopper.call(server, "POST", "/checkout/rest/dsm/v1/bookslot/guest/en-kw", """{"guestCartId":"$guest","selectedSlot":{"id":${slot.id}}}""")
        val day = Shopper.call(server, "POST", "/checkout/rest/dsm/v1/availableslots/en-kw", "{}").getJSONObject("availableSlots").getJSONArray(slot.date!!)
        val booked = (0 until day.length()).map { day.getJSONObject(it) }.first { it.getInt("id") == slot.id }
        assertFalse(booked.toString(), booked.getBoolean("available"))
    }

    /** Continuing over the country's Civil ID limit (100 KWD) asks for it; the ID is kept on the address and checkout goes on. */
    @Test
    fun aLargeOrderKeepsTheCivilIdOnTheAddress() = Host.withBackend { server ->
        val screen = checkout(server, "Steel chronograph.", "1014" to 1, "1008" to 2)
        Host.tap(screen.window.decorView, "Standard delivery")
        Host.tap(screen.window.decorView, "Continue to payment")
        val sheet = { screen.supportFragmentManager.findFragmentByTag("Follow_Bou")?.view }
        Host.idleUntil { sheet()?.let { fields(it)["Civil ID number"] } != null }
        fields(sheet()!!).getValue("Civil ID number").setText("290010112345")
        Host.tap(sheet()!!, "Update address")
        val idNumber = {
            Shopper.call(server, "GET", "/consumer/rest/V1/shippingaddresslist/en-kw").getJSONArray("shipping_address")
                .getJSONObject(0).getJSONObject("id_number").getString("value")
        }
        Host.idleUntil { idNumber() == "290010112345" }
        assertEquals("290010112345", idNumber())

        Host.idleUntil { sheet() == null }
        Host.tap(screen.window.decorView, "Continue to payment")
        assertEquals(PaymentActivityNew::class.java.name, screen.started().component?.className)
    }

    /** A bag within Tabby's limits (5 to 50 KWD) is pre-scored as eligible, and the payment screen offers pay later. */
    @Test
    fun payLaterIsOfferedWithinItsLimits() = Host.withBackend { server ->
        val screen = checkout(server, "Black volume mascara.", "1003" to 2)
        Host.idleUntil(2) { false }   // the pre-score answers while the shopper reads the screen
        Host.tap(screen.window.decorView, "Standard delivery")
        Host.tap(screen.window.decorView, "Continue to payment")
        val intent = screen.started()
        assertTrue(intent.getBooleanExtra("isPreScore", false))
        val payment = Robolectric.buildActivity(PaymentActivityNew::class.java, intent).setup().get()
        Host.idleUntil { "Pay later in 4 instalments" in Host.texts(payment.window.decorView) }
        assertTrue(Host.texts(payment.window.decorView).toString(), "Pay later in 4 instalments" in Host.texts(payment.window.decorView))
    }

    @Test
    fun payLaterIsNotOfferedAboveItsLimit() = Host.withBackend { server ->
        val screen = checkout(server, "Woody and fresh.", "1008" to 3)
        Host.idleUntil(2) { false }
        Host.tap(screen.window.decorView, "Standard delivery")
        Host.tap(screen.window.decorView, "Continue to payment")
        assertFalse(screen.started().getBooleanExtra("isPreScore", true))
    }
}
