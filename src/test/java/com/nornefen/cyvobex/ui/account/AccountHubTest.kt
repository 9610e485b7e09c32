package com.nornefen.cyvobex.ui.account

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.devmode.DeveloperDebugModeActivity
import com.nornefen.cyvobex.fragment.GiftCardStatic
import com.nornefen.cyvobex.helper.CountrySwitchFragment
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.view.giftcard.GiftCardLanding
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import com.nornefen.cyvobex.ui.redeem.RedeemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Account hub's entries that the shell itself serves: country, gift cards, partnership, developer mode (language: LanguageTest). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class AccountHubTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Opens a new install ([signedIn] or not) from the launcher on the Account tab; returns home and the hub's view. */
    private fun account(signedIn: Boolean = false): Pair<HomeActivity, View> {
        freshInstall()
        if (signedIn) Shopper.signIn()
        val home = openHome()
        home.tapTab(4)
        return home to home.shown()!!.requireView()
    }

    /** The view of the sheet of type [T] the home screen shows. */
    private inline fun <reified T : DialogFragment> HomeActivity.sheet(): View? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded }?.view

    /** Account → Country → Saudi Arabia restarts the app in the Saudi store and its currency. */
    @Test
    fun anotherCountryRestartsTheAppInItsStoreAndCurrency() = Host.withBackend {
        val (home, hub) = account()
        Host.tap(hub, "Country")
        val sheet = { home.sheet<CountrySwitchFragment>() }
        assertTrue(Host.idleUntil { sheet()?.let { Host.shown(it, "Saudi Arabia") } != null })
        while (shadowOf(home).nextStartedActivity != null) Unit // what the start itself asked for
        Host.tap(sheet()!!, "Saudi Arabia")
        var restart: Intent? = null
        assertTrue(Host.idleUntil { restart = shadowOf(home).nextStartedActivity; restart != null })
        assertEquals(HomeActivity::class.java.name, restart?.component?.className)
        // What the restarted app reads: each new UserSharedPreferences loads the stored country and currency.
        assertTrue(Host.idleUntil { UserSharedPreferences().let { it.countryCode() == "SA" && it.currencyCode() == "SAR" } })
    }

    /** Signed in, Account → gift card opens the gift-card page: buy opens the gift-card shop, redeem the redeem sheet. */
    @Test
    fun giftCardPageLeadsToBuyingAndRedeeming() = Host.withBackend {
        val (home, hub) = account(signedIn = true)
        Host.idleUntil { "Log out" in Host.texts(hub) }
        Host.tap(hub, "Cyvobex gift card")
        val page = home.shown()
        assertTrue(page.toString(), page is GiftCardStatic)
        Host.tap(page!!.requireView(), "Redeem a gift card")
        assertTrue(Host.idleUntil { home.sheet<RedeemFragment>() != null })
        home.supportFragmentManager.fragments.filterIsInstance<RedeemFragment>().first().dismiss()
        Host.tap(page.requireView(), "Buy a gift card")
        Host.idleUntil { home.shown() is GiftCardLanding }
        assertTrue(home.shown().toString(), home.shown() is GiftCardLanding)
    }

    /** With the partnership form enabled, "Apply now" opens the form screen on the partnership page. */
    @Test
    fun applyNowOpensThePartnershipForm() = Host.withBackend {
        val (home, hub) = account()
        assertTrue(Host.idleUntil { Host.shown(hub, "Apply now") != null })
        Host.tap(hub, "Apply now")
        val next = shadowOf(home).nextStartedActivity
        assertEquals(CelebrityFormActivity::class.java.name, next?.component?.className)
        val form = Robolectric.buildActivity(CelebrityFormActivity::class.java, next).setup().get()
        assertEquals("https://www.shop.example/en-kw/celebrity-partnership/?inapp=true", shadowOf(form.findViewById<WebView>(R.id.webView1)).lastLoadedUrl)
    }

    /** "Developer and QA mode" opens the read-only list of the app's settings. */
    @Test
    fun developerModeListsTheAppsSettings() = Host.withBackend { server ->
        val (home, hub) = account()
        Host.tap(hub, "Developer and QA mode")
        val next = shadowOf(home).nextStartedActivity
        assertEquals(DeveloperDebugModeActivity::class.java.name, next?.component?.className)
        val list = Robolectric.buildActivity(DeveloperDebugModeActivity::class.java, next).setup().get()
        val text = Host.texts(list.window.decorView).joinToString("\n")
        assertTrue(text, "Backend: " + server.baseUrl() in text && "Logged in: false" in text)
    }
}
