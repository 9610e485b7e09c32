package com.nornefen.cyvobex.ui.mybag

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.openBag
import com.nornefen.cyvobex.ui.checkout.started
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openHome
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A guest adds a product to the bag, sees it there, removes it, changes its quantity or signs in at checkout. */
@RunWith(RobolectricTestRunner::class)
class BagTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Starts the app as a guest the way the launcher does; the app gets a guest cart and loads it (the bag badge). */
    private fun guestHome(): HomeActivity {
        freshInstall()
        val home = openHome()
        Host.idleUntil { !UserSharedPreferences().guestCartId.isNullOrEmpty() }
        home.refreshCartList() // as the home tab does on resume: the bag badge, and the cart the product page reads
        Host.idleUntil { CyvobexApplication.getApplication()?.cartPlusModel?.data != null }
        return home
    }

    /** "Add to bag" on the product page of seed product 1003 (Volume Mascara, 4.750 KWD) as FragmentProductDetails.addProductToBag calls it. */
    private fun addMascara(home: HomeActivity, qty: Int): Boolean? {
        var result: Boolean? = null
        val listener = object : CartOperationListner {
            override fun itemAddedToCartPlus(added: Boolean?, message: String?, cartPlusModel: CartPlusModel?) {
                result = added
            }
        }
        CartPlusHelper().addToMyBagSql(home, "1003", "10", "Makeup", qty.toString(), "4.750", "LUM-MSC-03", "", "Volume Mascara",
            "60", "5", "Lumiere", "4.750", "0", "", listener, "100", "10", 0, "women", "", "simple", null, "", "No", "na",
            "Volume Mascara", "1003", "Product Detail", true, null, null, null, 0, false, "", null, "")
        Host.idleUntil { result != null }
        return result
    }

    /** The guest cart as the server holds it. */
    private fun serverCart(server: StubServer): JsonObject =
        (URL(server.baseUrl() + "/cart/v1/cart?locale=en-kw&guestCartId=" + UserSharedPreferences().guestCartId).openConnection() as HttpURLConnection)
            .run {
                setRequestProperty("X-Orig-Host", "ksa-api.store.example")
                JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonObject("data")
            }

    /** The bag's row slides open as a swipe opens it, showing its remove and wishlist icons. */
    private fun swipeOpen(bag: MyBagNewActivity) = bag.findViewById<SwipeRevealLayout>(R.id.cartRow).open(false)

    @Test
    fun guestAddsAProductAndSeesItInTheBag() = Host.withBackend { server ->
        val home = guestHome()
        assertEquals(true, addMascara(home, 2))
        assertEquals(2, serverCart(server).get("total_qty").asInt)

        val texts = Host.texts(home.openBag("Black volume mascara.").window.decorView)
        assertTrue(texts.toString(), "Black volume mascara." in texts)
        assertTrue(texts.toString(), "2" in texts)
        assertTrue(texts.toString(), "9.500 KWD" in texts)
    }

    @Test
    fun removingTheItemEmptiesTheBag() = Host.withBackend { server ->
        val home = guestHome()
        addMascara(home, 1)
        val bag = home.openBag("Black volume mascara.")
        swipeOpen(bag)
        Host.tap(bag.window.decorView, "Remove from bag")
        Host.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Yes")
        Host.idleUntil { "Black volume mascara." !in Host.texts(bag.window.decorView) }
        assertEquals(0, serverCart(server).get("total_qty").asInt)
        assertTrue(Host.texts(bag.window.decorView).toString(), "Black volume mascara." !in Host.texts(bag.window.decorView))
    }

    @Test
    fun choosingAQuantityUpdatesTheBag() = Host.withBackend { server ->
        val home = guestHome()
        addMascara(home, 2)
        val bag = home.openBag("Black volume mascara.")
        Host.tap(bag.window.decorView, "Change quantity")
        Host.idleUntil { bag.supportFragmentManager.findFragmentByTag("QuantityBottomSheet")?.view != null }
        Host.tap(bag.supportFragmentManager.findFragmentByTag("QuantityBottomSheet")!!.requireView(), "3")
        Host.idleUntil { "14.250 KWD" in Host.texts(bag.window.decorView) }
        assertEquals(3, serverCart(server).get("total_qty").asInt)
        assertTrue(Host.texts(bag.window.decorView).toString(), "14.250 KWD" in Host.texts(bag.window.decorView))
    }

    /** The screen turns while the quantity sheet is open: the bag comes back showing the item, with the sheet closed. */
    @Test
    fun turningTheScreenWithTheQuantitySheetOpenKeepsTheBag() = Host.withBackend { _ ->
        val home = guestHome()
        addMascara(home, 2)
        Host.tap(home.window.decorView, "My bag")
        val bag = Robolectric.buildActivity(MyBagNewActivity::class.java, home.started()).setup()
        Host.idleUntil { "Black volume mascara." in Host.texts(bag.get().window.decorView) }
        Host.tap(bag.get().window.decorView, "Change quantity")
        Host.idleUntil { bag.get().supportFragmentManager.findFragmentByTag("QuantityBottomSheet")?.view != null }
        bag.recreate()
        Host.idleUntil { "Black volume mascara." in Host.texts(bag.get().window.decorView) }
        assertTrue(Host.texts(bag.get().window.decorView).toString(), "Black volume mascara." in Host.texts(bag.get().window.decorView))
        assertNull(bag.get().supportFragmentManager.findFragmentByTag("QuantityBottomSheet"))
    }

    /** "Checkout" sends the guest to sign in; back in the bag, the guest cart joins sara's cart on the server. */
    @Test
    fun signingInAtCheckoutMergesTheGuestBag() = Host.withBackend { server ->
        val home = guestHome()
        addMascara(home, 2)
        val guestCart = UserSharedPreferences().guestCartId
        val bag = home.openBag("Black volume mascara.")
        Host.tap(bag.window.decorView, "Checkout")
        val toLogin = shadowOf(bag).nextStartedActivityForResult
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java, toLogin.intent).setup().get()
        Shopper.typeSignIn(login)
        Host.idleUntil { login.isFinishing }
        shadowOf(bag).receiveResult(toLogin.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        Host.idleUntil { UserSharedPreferences().guestCartId.isNullOrEmpty() }
        val mine = Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").getJSONObject("data")
        assertEquals(mine.toString(), 2, mine.getInt("total_qty"))
        assertTrue(guestCart, UserSharedPreferences().guestCartId.isNullOrEmpty())
    }
}
