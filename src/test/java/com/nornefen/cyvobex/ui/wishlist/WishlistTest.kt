package com.nornefen.cyvobex.ui.wishlist

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.home.FragmentHome
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP
import com.selmera.appdata.dao.table.WishItemsDetails
import com.selmera.appdata.getDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J59, J58, J60: a signed-in customer hearts a product on the home screen, finds it in the wishlist and removes it. */
@RunWith(RobolectricTestRunner::class)
class WishlistTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Launcher to home, then "Sign in" as sara (the account tab's login screen). */
    private fun signedInHome(): HomeActivity {
        // A fresh install: the app's data store outlives one test in this JVM, the backend does not.
        runBlocking { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val intent = Intent(ApplicationProvider.getApplicationContext(), TabActivityLoginSignup::class.java)
            .putExtra("SignUp", "false").putExtra("source", "accountactivity").putExtra("TabAc", true)
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java, intent).setup().get()
        Host.idleUntil { login.findViewById<EditText>(R.id.edtEmail) != null }
        login.findViewById<EditText>(R.id.edtEmail).setText("sara@example.com")
        login.findViewById<EditText>(R.id.edtPassword).setText("Passw0rd!")
        login.findViewById<View>(R.id.btnLogin).performClick()
        Host.idleUntil { login.isFinishing && UserSharedPreferences().isUserLogin }
        return home
    }

    /** J59 through the home tab (BaseFragment.addToWishList, as its product tiles call it), then J58 through the toolbar heart. */
    private fun heartMascaraAndOpenWishlist(home: HomeActivity): () -> View? {
        val tab = home.supportFragmentManager.fragments.first { it is FragmentHome } as FragmentHome
        var added: Boolean? = null
        val listener = object : WislistListner {
            override fun itemAdded(isMainWishlist: Boolean?, productId: String?, wishItems: List<WishItemsDetails>?) {
                added = true
            }
            override fun itemDeleted(isMainWishlist: Boolean?, productId: String?, products: List<BrandProduct>?, position: Int) {}
        }
        val product = BrandProduct().apply { entityId = "1003"; name = "Volume Mascara"; sku = "LUM-MSC-03" }
        tab.addToWishList(home, AddWishListRequest("10", "en", "1003", "1"), product, 0, "Home", "Home", "", listener, "", null)
        Host.idleUntil { added != null }
        assertTrue(added == true)

        home.navigateToWishList()
        val wishlist = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentWishlistPLP && it.isVisible }?.view }
        Host.idleUntil { wishlist()?.let { "Volume Mascara" in Host.texts(it) } == true }
        return wishlist
    }

    @Test
    fun heartedProductShowsInTheWishlist() = Host.withBackend {
        val wishlist = heartMascaraAndOpenWishlist(signedInHome())
        assertTrue(wishlist()?.let { Host.texts(it) }.toString(), "Volume Mascara" in Host.texts(wishlist()!!))
    }

    /** J60: removing it (MyBag.deleteFromWishList) leaves it out when the wishlist is read again from the server. */
    @Test
    fun removedProductLeavesTheWishlist() = Host.withBackend {
        val home = signedInHome()
        val wishlist = heartMascaraAndOpenWishlist(home)
        val screen = home.supportFragmentManager.fragments.first { it is FragmentWishlistPLP } as FragmentWishlistPLP
        screen.delteItemAtPosition(0)
        Host.idleUntil { "Volume Mascara" !in Host.texts(wishlist()!!) }
        screen.getWishlistIds()
        Host.idleUntil(5) { "Volume Mascara" in Host.texts(wishlist()!!) }
        assertTrue(Host.texts(wishlist()!!).toString(), "Volume Mascara" !in Host.texts(wishlist()!!))
    }
}
