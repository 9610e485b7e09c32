/*
 * Drives three start-up paths against the backend, each after freshInstall: the launcher opening
 * the storefront and counting a guest's item on the bag badge; the welcome screen leading through
 * a store's landing banner to that store's home; and a typed sign-in surviving a second start.
 * Screens are chained by taking the intent an activity started from its shadow and building the
 * next activity from that intent, so each screen receives the extras the previous one set.
 */
package com.nornefen.cyvobex.ui.welcome

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.LandingActivity
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.getWishListWork
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.FragmentHome
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.scrollTo
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * FrameworkTabHost and FrameworkTabSpec are installed as Robolectric shadows for every test in
 * this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** The launcher opens the storefront from the backend; an item a guest adds shows on the bag badge. */
    @Test
    fun launcherOpensTheStorefrontAndTheBagBadgeCountsAGuestsItem() = Host.withBackend {
        // Starting from a fresh install empties the guest bag, which the badge's expected count of
        // "1" relies on.
        freshInstall()
        val home = openHome()
        assertTrue(home.supportFragmentManager.fragments.any { it is FragmentHome && it.isVisible })
        val content = home.findViewById<View>(R.id.realtabcontent)
        assertTrue(Host.texts(content).toString(), "Featured brands" in Host.texts(content))

        // scrollTo reports whether it found the text; the screen's texts go into the failure
        // message.
        assertTrue(Host.texts(content).toString(), scrollTo(content, "Volume Mascara"))
        Host.tap(content, "Volume Mascara")
        // The tile opens the product inside the same tab content, so the wait looks for "Add to
        // bag" there.
        Host.idleUntil { Host.shown(content, "Add to bag") != null }
        Host.tap(content, "Add to bag")
        val badge = home.findViewById<TextView>(R.id.bag_badge)
        // isShown also requires every ancestor to be visible, which the later visibility check on
        // the badge alone does not cover.
        Host.idleUntil { badge.isShown && badge.text.toString() == "1" }
        assertEquals("1", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }

    /** A first start offers the stores; the chosen store's landing banner opens, and Enter opens that store's page. */
    @Test
    fun theChosenStoresLandingBannerOpensHomeOnThatStore() = Host.withBackend {
        freshInstall()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertTrue(Host.idleUntil { Host.shown(welcome.window.decorView, "Men") != null })
        Host.tap(welcome.window.decorView, "Men")
        // Tapping "Men" only records the LandingActivity intent; the activity is built from it
        // below.
        val banner = shadowOf(welcome).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, banner?.component?.className)

        val landing = Robolectric.buildActivity(LandingActivity::class.java, banner).setup().get()
        Host.tap(landing.window.decorView, "Enter")
        val next = shadowOf(landing).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        // "Enter" must pass category id "4" and store "kMen" as the gender key before home opens.
        assertEquals("4", next?.getStringExtra("category_id"))
        assertEquals("kMen", UserSharedPreferences().keyGenderKey)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        Host.idleUntil { "Black Oud Intense" in Host.texts(home.findViewById(R.id.realtabcontent)) }
        // Opened with that intent, home shows CategoryLandingFragment rather than FragmentHome.
        assertTrue(home.shown().toString(), home.shown() is CategoryLandingFragment)
        assertTrue("Black Oud Intense" in Host.texts(home.findViewById(R.id.realtabcontent)))
    }

    /**
     * A sign-in typed on the account tab keeps the customer on the device: the user id the review
     * screen sends, the wishlist ids the server holds, and the session, which the next start opens signed in.
     */
    @Test
    fun aTypedSignInIsKeptOnTheDeviceAcrossARestart() = Host.withBackend {
        freshInstall()
        val home = openHome()
        // Tab index 4 is the account tab, where the "Sign in" button is tapped.
        home.tapTab(4)
        Host.tap(home.shown()!!.requireView(), "Sign in")
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java, shadowOf(home).nextStartedActivity).setup().get()
        Shopper.typeSignIn(login, "omar@example.com", "Secret123")
        assertTrue(Host.idleUntil { login.isFinishing })
        // The user id and the wishlist are written after the login activity finishes, so each one
        // is polled on its own.
        assertTrue(Host.idleUntil { UserProfileSharedPreferences().userId == "2" })
        // getWishListWork suspends, so each poll runs it in runBlocking; the result must equal
        // exactly listOf("1007").
        val wishlist = { runBlocking { getWishListWork(ApplicationProvider.getApplicationContext()) } }
        assertTrue(Host.idleUntil { wishlist() == listOf("1007") })

        // The second openHome stands for the restart: nothing is reset in between, so the name and
        // "Log out" on the account tab can only come from the stored session.
        val again = openHome()
        again.tapTab(4)
        val hub = again.shown()!!.requireView()
        Host.idleUntil { "Omar Khalid" in Host.texts(hub) }
        assertTrue(Host.texts(hub).toString(), "Omar Khalid" in Host.texts(hub) && "Log out" in Host.texts(hub))
        assertTrue(UserSharedPreferences().isUserLogin)
        assertEquals("2", UserProfileSharedPreferences().userId)
    }
}
