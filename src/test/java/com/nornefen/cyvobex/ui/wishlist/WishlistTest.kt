package com.nornefen.cyvobex.ui.wishlist

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.row
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openFromPush
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.page
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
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

/** A signed-in shopper's wishlist: the heart on a product page, the wishlist screen, moving a bag item there. */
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

    /** The heart on a product page adds it, removes it (from the stored wishlist too) and adds it again. */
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

    /** Saves [ids] to the shopper's wishlist on the server, as the product pages' hearts do. */
    private fun save(server: StubServer, vararg ids: String) = ids.forEach {
        wishlist(server, "POST", "/consumer/rest/V1/wishlist/add", """{"category":"0","lang":"en","product_id":"$it","quantity":"1"}""")
    }

    /** The wishlist grid's tile that shows [name], once the grid shows it. */
    private fun FragmentWishlistPLP.tile(name: String): android.view.View {
        Host.idleUntil { name in Host.texts(requireView()) }
        return recyclerView!!.row(name)
    }

    /** The wishlist push opens the saved products; "Add to bag" and the name on the second tile act on its own product. */
    @Test
    fun wishlistShowsTheSavedProductAndAddsItToTheBag() = Host.withBackend { server ->
        signedIn()
        save(server, "1003", "1011")
        val home = openWishlistFromPush()
        Host.tap(home.wishlistScreen()!!.tile("Clay Face Mask"), "Add to bag")
        val bag = { Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").toString() }
        assertTrue(bag(), Host.idleUntil { "VER-MSK-03" in bag() })
        assertFalse(bag(), "LUM-MSC-03" in bag())
        Host.tap(home.wishlistScreen()!!.tile("Clay Face Mask"), "Clay Face Mask")
        assertTrue("Clay Face Mask" in home.page(FragmentProductDetails::class.java, "Clay Face Mask"))
    }

    /** On the wishlist screen: the heart on the second tile removes its product, also when the wishlist is read again from the server. */
    @Test
    fun removedProductLeavesTheWishlist() = Host.withBackend { server ->
        signedIn()
        save(server, "1003", "1011")
        val screen = openWishlistFromPush().wishlistScreen()!!
        // the screen removes by the wishlist item id that the app's wishlist sync stores
        assertTrue(Host.idleUntil { "1011" in MyBag().getWishList(context) })
        Host.tap(screen.tile("Clay Face Mask"), "Remove from wishlist")
        Host.idleUntil { "Clay Face Mask" !in Host.texts(screen.requireView()) }
        screen.getWishlistIds()
        Host.idleUntil(5) { "Clay Face Mask" in Host.texts(screen.requireView()) }
        assertTrue(Host.texts(screen.requireView()).toString(), "Clay Face Mask" !in Host.texts(screen.requireView()))
        assertTrue(Host.texts(screen.requireView()).toString(), "Volume Mascara" in Host.texts(screen.requireView()))
        assertTrue(listsMascara(server) && "\"entity_id\":\"1011\"" !in wishlist(server))
    }

    /** "Move to wishlist" on a bag item puts it in the wishlist and takes it out of the bag. */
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
