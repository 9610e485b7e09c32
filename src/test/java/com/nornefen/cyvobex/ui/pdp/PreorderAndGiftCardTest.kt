package com.nornefen.cyvobex.ui.pdp

import android.content.Intent
import android.widget.EditText
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.model.cartplus.ProductsPreorder
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A signed-in shopper pre-orders a watch and buys a gift card from their product pages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [FrameworkAbsSpinner::class])
class PreorderAndGiftCardTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    private fun started(home: HomeActivity, screen: Class<*>): Intent? {
        var next: Intent? = null
        Host.idleUntil(8) { next = shadowOf(home).nextStartedActivity; next?.component?.className == screen.name }
        return next?.takeIf { it.component?.className == screen.name }
    }

    /** Two of the pre-order watch at the stand-in's price for two, then "Pre-order now" opens checkout with them. */
    @Test
    fun preorderTakesTheChosenQuantityToCheckout() = Host.withBackend {
        Shopper.signIn()
        val home = openHome()
        val root = home.openProduct("1014").requireView()
        Host.tap(root, "Choose quantity")
        val sheet = { home.supportFragmentManager.fragments.firstOrNull { it is AttributeBottomSheetQuantity }?.view }
        Host.idleUntil { sheet()?.let { Host.shown(it, "2") } != null }
        Host.tap(sheet()!!, "2")
        assertTrue(Host.texts(root).toString(), Host.idleUntil { "130.000 KWD" in Host.texts(root) })
        Host.tap(root, "Pre-order now")
        val checkout = started(home, DeliveryAddressActivity::class.java)
        assertNotNull(checkout)
        assertTrue(checkout!!.getBooleanExtra("preorder", false))
        assertEquals("130.000", checkout.getStringExtra("grandtotal"))
        assertEquals("2", checkout.getParcelableExtra<ProductsPreorder>("model_preorder")!!.quantity)
    }

    /** Without opening the quantity sheet: "Pre-order now" opens checkout for one watch at its page price. */
    @Test
    fun preorderWithoutTheQuantitySheetOpensCheckout() = Host.withBackend {
        Shopper.signIn()
        val home = openHome()
        Host.tap(home.openProduct("1014").requireView(), "Pre-order now")
        val checkout = started(home, DeliveryAddressActivity::class.java)
        assertNotNull(checkout)
        assertEquals("65.000", checkout!!.getStringExtra("grandtotal"))
    }

    private fun fillRecipient(root: android.view.View, name: String) {
        root.findViewById<EditText>(R.id.etReceipientName).setText(name)
        root.findViewById<EditText>(R.id.etReceipientNumber).setText("51234567")
        root.findViewById<EditText>(R.id.etMessage).setText("Happy birthday!")
    }

    /** The recipient form of a gift card, then "Buy a gift card" opens payment for the card (the card entry page is the gateway's). */
    @Test
    fun giftCardGoesToPaymentWithItsRecipient() = Host.withBackend {
        Shopper.signIn()
        val home = openHome()
        val root = home.openProduct("1019").requireView()
        assertNotNull(Host.shown(root, "10 KWD"))
        fillRecipient(root, "Lina Saleh")
        Host.tap(root, "Buy a gift card")
        val payment = started(home, PaymentActivityNew::class.java)
        assertNotNull(payment)
        assertTrue(payment!!.getBooleanExtra("isGiftCard", false))
        val card = payment.getStringExtra("giftProductData")!!
        assertTrue(card, "Lina Saleh" in card && "\"10.000\"" in card && "96551234567" in card)
    }

    /** The gift card's rules: a card without preset amounts still opens its form; without a recipient name nothing is bought. */
    @Test
    fun giftCardFormRules() = Host.withBackend {
        Shopper.signIn()
        val home = openHome()
        assertNotNull(Host.shown(home.openProduct("1020").requireView(), "Recipient details"))
        home.onBackPressed()
        val root = home.openProduct("1019").requireView()
        fillRecipient(root, "")
        Host.tap(root, "Buy a gift card")
        assertNull(started(home, PaymentActivityNew::class.java))
    }
}
