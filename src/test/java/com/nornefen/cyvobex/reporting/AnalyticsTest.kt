/*
 * Five tests read what the app hands its trackers. Firebase and Adjust calls are recorded by the
 * Trackers shadows named in @Config, while Insider, CleverTap and Rendavo are read through their
 * own objects or the test server's inbox. Tests that check Firebase or Adjust clear the lists
 * first, so only calls made after that point count.
 */
package com.nornefen.cyvobex.reporting

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.clevertap.android.sdk.CleverTapAPI
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.firstStarted
import com.nornefen.cyvobex.ui.pdp.openProduct
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import com.useinsider.insider.Insider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What a launch, a product page and a sign-in hand to the trackers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class, Trackers.FirebaseCalls::class, Trackers.AdjustCalls::class])
class AnalyticsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun launchReportsItsFirstScreenToFirebase() = Host.withBackend {
        // Cleared before launch so the first recorded event is the launch's own.
        Trackers.firebase.clear()
        openHome()
        val first = Trackers.firebase.first()
        assertEquals("page_loaded", first.getString("event"))
        assertEquals("Welcome", first.getString("PageName"))
        // The first screen has no previous page, reported as "na".
        assertEquals("na", first.getString("Previous_Page_Name"))
        assertTrue(Trackers.firebase.toString(), Trackers.firebase("bottom_navigation").isNotEmpty())
    }

    @Test
    fun signInIdentifiesTheShopperToInsider() = Host.withBackend {
        val home = openHome()
        home.tapTab(4)
        Host.tap(home.shown()!!.requireView(), "Sign in")
        // The Sign in tap only starts an intent; the login activity is then built from it.
        val next = home.firstStarted(TabActivityLoginSignup::class.java)!!
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java, next).setup().get()
        Shopper.typeSignIn(login)

        val user = Insider.Instance.currentUser
        // Identification arrives asynchronously after sign-in, so the wait precedes the assertion.
        Host.idleUntil { user.identifiers["email"] == "sara@example.com" }
        assertEquals("sara@example.com", user.identifiers["email"])
        assertTrue(Insider.Instance.taggedEvents.any { it.name == "sign_in" && it.parameters["email"] == "sara@example.com" })
    }

    /** The README's Rendavo example: the store's Rendavo account comes from the config call, and its events reach Rendavo. */
    @Test
    fun rendavoReportsToTheStoresAccount() = Host.withBackend { server ->
        openHome()
        val rendavo = RendavoAnalytics()
        // Reporting waits for the config call to deliver the store's account, signalled by
        // eventValue.
        Host.idleUntil { rendavo.eventValue == true }
        // One report at a time, as a shopper's taps come: the SDK batches reports that come within its flush window.
        rendavo.getPath("home", "", "women", "en", "kw")
        // Each report is awaited in the inbox before the next is sent.
        Host.idleUntil { "en-kw/women/" in server.inbox("rendavo") }
        rendavo.addToCartEvent("KWD", "1003", 1, "4.750", "LUM-MSC-03")
        Host.idleUntil { "LUM-MSC-03" in server.inbox("rendavo") }
        assertTrue(server.inbox("rendavo"), "LUM-MSC-03" in server.inbox("rendavo") && "en-kw/women/" in server.inbox("rendavo"))
        // The account name comes from the same config call waited on above.
        assertEquals("Store KW", rendavo.accountName)
    }

    /** The README's CleverTap example: the profile reaches the CleverTap SDK that the manifest's account creates. */
    @Test
    fun profileUpdateReachesCleverTap() = Host.withBackend {
        val home = openHome()
        // Called directly on the activity's handler, so no screen is involved.
        home.analyticsHandler.cleverTapBTQAnalytics.updateUserProfileCleverTap(hashMapOf("Name" to "Sara Ahmed", "Email" to "sara@example.com"))
        val cleverTap = CleverTapAPI.getDefaultInstance(home)!!
        // The profile is read back from the default instance the manifest's account configures.
        assertTrue(Host.idleUntil { cleverTap.getProperty("Email") == "sara@example.com" })
    }

    /** The product page's view and its share reach Adjust; the share sheet gets the link the link service made. */
    @Test
    fun productViewAndShareReachAdjust() = Host.withBackend {
        val home = openHome()
        // Cleared after home opens so launch events do not satisfy the product-view check.
        Trackers.adjust.clear()
        val page = home.openProduct("1003").requireView()
        assertTrue(Trackers.adjust.any { it.eventToken == AdjustAnalytics.EventTokens.PDP_VIEW && it.callbackParameters["product_id"] == "1003" })

        // The share sheet is looked for among activities started on the application's shadow.
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        Host.tap(page, "Share")
        var share: Intent? = null
        // Each poll takes the next started intent and discards any that is not a send, stopping at
        // the share.
        Host.idleUntil { share = app.nextStartedActivity; share?.action == Intent.ACTION_SEND }
        // The shared text must be a link on the go.link domain, the one the link service produces.
        assertTrue(share!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://cyvobex.go.link/"))
        assertTrue(Trackers.adjust.any { it.eventToken == AdjustAnalytics.EventTokens.PAGE_SHARE && it.callbackParameters["item_id"] == "1003" })
    }
}
