/*
 * Tests the skincare free-gift promotion in a signed-in shopper's bag. Each test seeds the server
 * cart with product 1009 (the brightening serum) at a given quantity and opens the bag from the
 * storefront. With one serum, the bag shows how far it is from the threshold, and "Add more" lists
 * the skincare products that unlock the offer. With two serums the gift is unlocked, and choosing
 * it on the gift list must leave exactly that gift line in the server's cart.
 */
package com.nornefen.cyvobex.ui.mybag

import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.next
import com.nornefen.cyvobex.ui.checkout.openBag
import com.nornefen.cyvobex.ui.checkout.row
import com.nornefen.cyvobex.ui.freegift.FreeGiftPLPActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.paymentnew.assertTitleReads
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The skincare promotion (a free gift from 15 KWD of skincare) in a signed-in shopper's bag. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BagPromotionTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * Signs in first, then adds [qty] serums through the cart API, and opens the bag once the
     * serum's row text appears.
     */
    private fun bagWithSerum(server: StubServer, qty: Int): MyBagNewActivity {
        Shopper.signIn()
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1009","qty":$qty}""")
        return openHome().openBag("Brightening serum.")
    }

    @Test
    fun addMoreListsTheProductsThatUnlockTheOffer() = Host.withBackend { server ->
        val bag = bagWithSerum(server, 1)
        // A single serum leaves the bag 3.500 KWD short of the 15 KWD threshold; the gift test
        // adds a second serum so the skincare total passes it.
        Host.idleUntil { "Add 3.500 KWD more to get a free gift." in Host.texts(bag.window.decorView) }
        Host.tap(bag.window.decorView, "Add more")
        val offer = bag.next(PromotionOfferActivity::class.java)
        Host.idleUntil { "Hydra Night Cream" in Host.texts(offer.window.decorView) }
        val texts = Host.texts(offer.window.decorView)
        // Mascara is a makeup product, so it must be missing from the list of skincare products
        // that count toward the offer.
        assertTrue(texts.toString(), listOf("Vitamin C Serum", "Hydra Night Cream").all { it in texts })
        assertTrue(texts.toString(), "Volume Mascara" !in texts)
    }

    @Test
    fun theFreeGiftIsChosenFromTheGiftList() = Host.withBackend { server ->
        val bag = bagWithSerum(server, 2)
        // "0/1" is the gift counter before any choice: none of the one allowed gift has been
        // picked.
        Host.idleUntil { "0/1" in Host.texts(bag.window.decorView) }
        Host.tap(bag.window.decorView, "Choose your free gift")
        val gifts = bag.next(FreeGiftPLPActivity::class.java)
        // A lambda, so each poll looks the list up again as it is currently attached.
        val list = { gifts.findViewById<RecyclerView>(R.id.rcv_free_gift_plp) }
        Host.idleUntil { "Shaving Cream" in Host.texts(list()) }
        assertTitleReads(gifts, "Free gifts")
        // Taps "Select" inside the row for the mask only, so buttons on other gift rows are not
        // hit.
        Host.tap(list().row("Clay Face Mask"), "Select")
        // The "Done" button belongs to the fragment tagged "data", not the activity's own layout.
        Host.tap(gifts.supportFragmentManager.findFragmentByTag("data")!!.requireView(), "Done")

        // Flattens the items of every entry in items_collection and keeps the names of the lines
        // flagged as gifts.
        val giftLines = {
            val collections = Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").getJSONObject("data").getJSONArray("items_collection")
            (0 until collections.length()).flatMap { c -> collections.getJSONObject(c).getJSONArray("items").let { i -> (0 until i.length()).map { i.getJSONObject(it) } } }
                .filter { it.getBoolean("gift") }.map { it.getString("name") }
        }
        // The server cart and the on-screen counter can update at different moments, so the wait
        // covers both.
        Host.idleUntil { giftLines().isNotEmpty() && "You have selected 1/1 free gift(s)" in Host.texts(gifts.window.decorView) }
        assertEquals(listOf("Clay Face Mask"), giftLines())
        assertTrue(Host.texts(gifts.window.decorView).toString(), "You have selected 1/1 free gift(s)" in Host.texts(gifts.window.decorView))
    }
}
