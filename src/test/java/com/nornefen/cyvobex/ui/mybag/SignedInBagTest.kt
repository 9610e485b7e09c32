/*
 * Tests a signed-in shopper's bag seeded with five Volume Mascara at 4.750 KWD, 23.750 KWD in all.
 * openBag signs in, fills the server cart (and optionally applies a coupon) through the API, then
 * builds MyBagNewActivity and keeps its controller in screen. That lets leave() take the bag down
 * after every test. The assertions read state back from the server (the cart's coupon_code and the
 * wishlist endpoint) and compare it with the texts on screen, including the rows of the order
 * summary sheet.
 */
package com.nornefen.cyvobex.ui.mybag

import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.row
import com.nornefen.cyvobex.helper.UserSharedPreferences
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** A signed-in shopper's bag (5 x Volume Mascara, 23.750 KWD): coupons, moving an item to the wishlist, the price breakdown. */
@RunWith(RobolectricTestRunner::class)
class SignedInBagTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * Holds the controller of the bag opened by the current test; it stays null if a test fails
     * before opening one.
     */
    private var screen: ActivityController<MyBagNewActivity>? = null

    /** Leaves the bag, so that its EventBus subscriber does not outlive the test. */
    @After
    fun leave() {
        // The safe calls skip teardown when no bag was opened, and the steps follow the activity
        // lifecycle in order.
        screen?.pause()?.stop()?.destroy()
    }

    private fun openBag(server: StubServer, coupon: String? = null): MyBagNewActivity {
        Shopper.signIn()
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1003","qty":5}""")
        // The coupon is applied on the server before the activity is built, so the bag first loads
        // already discounted.
        if (coupon != null) Shopper.call(server, "POST", "/cart/v1/cart/coupon?couponCode=$coupon&locale=en-kw", "{}")
        // The controller is kept in screen before get(), so leave() can take the bag down even if
        // the wait below fails.
        val bag = Robolectric.buildActivity(MyBagNewActivity::class.java).setup().also { screen = it }.get()
        // Wrapping the wait in assertTrue makes a bag that never shows the row fail here, not at a
        // later step.
        assertTrue(Host.idleUntil { "Black volume mascara." in Host.texts(bag.window.decorView) })
        return bag
    }

    /**
     * Returns whether [text] appeared on the bag screen before the wait ended.
     */
    private fun shows(bag: MyBagNewActivity, text: String) = Host.idleUntil { text in Host.texts(bag.window.decorView) }

    /**
     * org.json's opt gives JSONObject.NULL for a key the server sent as null and Kotlin null for a
     * missing key, so callers compare against the value they expect.
     */
    private fun coupon(server: StubServer): Any? =
        Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").getJSONObject("data").opt("coupon_code")

    @Test
    fun pickingACouponDiscountsTheBagAndRemovingItRestoresIt() = Host.withBackend { server ->
        val bag = openBag(server)
        Host.tap(bag.window.decorView, "Use a coupon")
        // The coupon sheet is a child fragment of the bag fragment, tagged "Coupon", so it is
        // looked up in that fragment's child manager.
        val bagFragment = bag.supportFragmentManager.fragments.first { it is MyBagFragmentNew }
        val list = { bagFragment.childFragmentManager.findFragmentByTag("Coupon")?.view?.findViewById<RecyclerView>(R.id.rcvCoupons) }
        // Waits until more than one row of the coupon list is attached.
        Host.idleUntil { (list()?.childCount ?: 0) > 1 }

        Host.tap(list()!!.row("SAVE5"), "Use a coupon")
        Host.idleUntil { coupon(server) == "SAVE5" }
        assertEquals("SAVE5", coupon(server))
        // 23.750 KWD less the SAVE5 discount of 5.000 KWD gives 18.750 KWD.
        assertTrue(Host.texts(bag.window.decorView).toString(), shows(bag, "18.750 KWD"))

        // Once the coupon is applied, its row's button reads "Remove", and tapping it before that
        // would hit nothing.
        Host.idleUntil { Host.shown(list()!!.row("SAVE5"), "Remove") != null }
        Host.tap(list()!!.row("SAVE5"), "Remove")
        // Removal is done only when the server reports the coupon as null and the discounted total
        // has left the screen.
        Host.idleUntil { coupon(server) == JSONObject.NULL && "18.750 KWD" !in Host.texts(bag.window.decorView) }
        assertEquals(JSONObject.NULL, coupon(server))
        assertTrue(Host.texts(bag.window.decorView).toString(), "18.750 KWD" !in Host.texts(bag.window.decorView))
    }

    @Test
    fun theHeartOnABagItemPutsItInTheWishlist() = Host.withBackend { server ->
        val bag = openBag(server)
        // false opens the row without animation, so its buttons can be tapped at once.
        bag.findViewById<SwipeRevealLayout>(R.id.cartRow).open(false)   // the shopper swipes the row open
        Host.tap(bag.window.decorView, "Move to wishlist")
        // Fetches the wishlist from the server with the shopper's saved bearer token, fresh on
        // every poll.
        val wishlist = {
            OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/consumer/rest/V1/wishlist/en")
                .header("Authorization", "Bearer " + UserSharedPreferences().authToken).build()).execute().body!!.string()
        }
        Host.idleUntil { "1003" in wishlist() }
        // Matches the exact entity_id field, whereas the wait above accepts "1003" anywhere in the
        // response.
        assertTrue(wishlist(), "\"entity_id\":\"1003\"" in wishlist())
    }

    @Test
    fun theOrderSummaryBreaksDownTheTotal() = Host.withBackend { server ->
        val bag = openBag(server, "SAVE5")
        val bagFragment = bag.supportFragmentManager.fragments.first { it is MyBagFragmentNew }
        assertTrue(shows(bag, "18.750 KWD"))
        Host.tap(bag.window.decorView, "Order summary")
        val sheet = { bagFragment.childFragmentManager.findFragmentByTag("OrderSummaryBottomSheet")?.view }
        Host.idleUntil { sheet() != null }
        val rows = Host.texts(sheet()!!)
        // Index 0 is skipped and the next seven texts are compared: 23.750 less 5.000 gives a
        // subtotal of 18.750 KWD.
        assertEquals(rows.toString(), listOf("Bag total", "23.750 KWD", "Coupon SAVE5", "-5.000 KWD", "5 KWD off orders over 20 KWD",
            "Subtotal", "18.750 KWD"), rows.subList(1, 8))
    }
}
