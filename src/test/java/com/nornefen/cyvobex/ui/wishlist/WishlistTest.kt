package com.nornefen.cyvobex.ui.wishlist

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openFromPush
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.pdp.openProduct
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP
import com.selmera.appdata.dao.DatabaseBuilder
import com.selmera.appdata.dao.DatabaseHelperImpl
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J58-J61: a signed-in shopper's wishlist: the heart on a product page, the wishlist screen, moving a bag item there. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WishlistTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** A fresh install (data store and stored wishlist), then the session a login stores. */
    private fun signedIn() {
        freshInstall()
        runBlocking { DatabaseHelperImpl(DatabaseBuilder.getInstance(context)).deleteAllWishlistItems().firstOrNull() }
        Shopper.signIn()
    }

    /** The wishlist endpoints answer JSON arrays; returns the answer's text. */
    private fun wishlist(server: StubServer, method: String = "GET", path: String = "/consumer/rest/V1/wishlist/en", body: String? = null): String {
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + UserSharedPreferences().authToken)
            .method(method, body?.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { return it.body!!.string() }
    }

    private fun listsMascara(server: StubServer) = "\"entity_id\":\"1003\"" in wishlist(server)

    private fun HomeActivity.wishlistScreen() =
        supportFragmentManager.fragments.firstOrNull { it is FragmentWishlistPLP && it.isVisible } as FragmentWishlistPLP?

    /** Opens the app as a push for the wishlist ("WL") does and waits for the saved product; returns the app's home. */
    private fun openWishlistFromPush(): HomeActivity {
        val home = openFromPush("WL", "0")
        Host.idleUntil { home.wishlistScreen()?.view?.let { "Volume Mascara" in Host.texts(it) } == true }
        return home
    }

    /** J59, J60: the heart on a product page adds it, removes it (from the stored wishlist too) and adds it again. */
    @Test
    fun heartOnTheProductPageAddsRemovesAndAddsAgain() = Host.withBackend { server ->
        signedIn()
        val home = openHome()
        // the heart in the page's bottom bar (recommended tiles carry hearts of their own)
        val bar = { home.openProduct("1003").requireView().findViewById<android.view.View>(R.id.footerView) }
        var root = bar()
        Host.tap(root, "Wishlist")
        assertTrue(Host.idleUntil { listsMascara(server) && "1003" in MyBag().getWishList(context) })
        Host.tap(root, "Wishlist")
        assertTrue(Host.idleUntil { !listsMascara(server) && "1003" !in MyBag().getWishList(context) })
        // the heart comes back when its animation (a GIF, which Robolectric does not play) ends; here: the page opened again
        home.onBackPressed()
        root = bar()
        Host.tap(root, "Wishlist")
        assertTrue(Host.idleUntil { listsMascara(server) })
    }

    /** J58: the wishlist push opens the wishlist with the saved product; "Add to bag" on it puts it in the bag. */
    @Test
    fun wishlistShowsTheSavedProductAndAddsItToTheBag() = Host.withBackend { server ->
        signedIn()
        wishlist(server, "POST", "/consumer/rest/V1/wishlist/add", """{"category":"0","lang":"en","product_id":"1003","quantity":"1"}""")
        Host.tap(openWishlistFromPush().wishlistScreen()!!.requireView(), "Add to bag")
        val bag = { Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").toString() }
        assertTrue(bag(), Host.idleUntil { "LUM-MSC-03" in bag() })
    }

    /** J60 on the wishlist screen: the heart removes the product, also when the wishlist is read again from the server. */
    @Test
    fun removedProductLeavesTheWishlist() = Host.withBackend { server ->
        signedIn()
        wishlist(server, "POST", "/consumer/rest/V1/wishlist/add", """{"category":"0","lang":"en","product_id":"1003","quantity":"1"}""")
        val screen = openWishlistFromPush().wishlistScreen()!!
        // the screen removes by the wishlist item id that the app's wishlist sync stores
        assertTrue(Host.idleUntil { "1003" in MyBag().getWishList(context) })
        Host.tap(screen.requireView(), "Remove from wishlist")
        Host.idleUntil { "Volume Mascara" !in Host.texts(screen.requireView()) }
        screen.getWishlistIds()
        Host.idleUntil(5) { "Volume Mascara" in Host.texts(screen.requireView()) }
        assertTrue(Host.texts(screen.requireView()).toString(), "Volume Mascara" !in Host.texts(screen.requireView()))
        assertFalse(listsMascara(server))
    }

    /** J61: "Move to wishlist" on a bag item puts it in the wishlist and takes it out of the bag. */
    @Test
    fun moveToWishlistTakesTheItemOutOfTheBag() = Host.withBackend { server ->
        signedIn()
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1003","qty":2}""")
        val controller = Robolectric.buildActivity(MyBagNewActivity::class.java).setup()
        val bag = controller.get().window.decorView
        Host.idleUntil { "Black volume mascara." in Host.texts(bag) }
        Host.tap(bag, "Move to wishlist")
        val cart = { Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").toString() }
        assertTrue(Host.idleUntil { listsMascara(server) && "LUM-MSC-03" !in cart() })
        controller.pause().stop().destroy()
        Unit
    }
}
