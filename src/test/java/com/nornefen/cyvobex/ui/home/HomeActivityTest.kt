/*
 * Exercises the tabbed home shell under Robolectric with two tab-host shadows and a local backend.
 * Tabs are switched with tapTab, and the fragment on top is read with shown(). The Account-hub
 * tests go through two helpers: tapRows clears leftover started activities and dialogs, taps each
 * row on the hub, and passes the hub to opened. opened polls for what the tap produced, in a fixed
 * order: a pushed page (then backs out of it), a started activity, then a dialog-fragment sheet
 * (dismissed). Only if none appears does it fall back to a showing dialog. Each row is undone
 * before the next one is tapped, so every tap starts from the same hub.
 */
package com.nornefen.cyvobex.ui.home

import android.os.Looper
import android.view.View
import android.widget.TabHost
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.account.FragmentAccountNew
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing
import com.nornefen.cyvobex.ui.category.list.FragmentCategory
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
import com.nornefen.cyvobex.ui.checkout.Shopper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The Config shadows and the fixed 411x891 dp screen apply to every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class HomeActivityTest {

    /**
     * Runs Host.device() once before all tests in the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Each bottom tab shows its own root screen; Home keeps its feed; back on a tab root returns Home. */
    @Test
    fun bottomTabsShowTheirRootScreens() = Host.withBackend {
        val home = openHome()
        val tabs = home.findViewById<TabHost>(android.R.id.tabhost).tabWidget
        // Each tab's label is the first text found in its tab view.
        assertEquals(listOf("Home", "Brands", "Celebrities", "Categories", "Account"),
            (0 until tabs.tabCount).map { Host.texts(tabs.getChildTabViewAt(it)).first() })
        // The feed instance is kept so later checks can prove that Home returns the same fragment,
        // not a recreated one.
        val feed = home.shown()
        assertTrue(feed is FragmentHome)

        val roots = listOf(FragmentBrandListing::class.java, FragmentCelebrity::class.java,
            FragmentCategory::class.java, FragmentAccountNew::class.java)
        // Tab 0 is Home, so the roots map to tabs 1 to 4; each step checks both the shown fragment
        // class and the tab host's current index.
        for ((i, root) in roots.withIndex()) {
            home.tapTab(i + 1)
            assertEquals(root, home.shown()?.javaClass)
            assertEquals(i + 1, home.findViewById<TabHost>(android.R.id.tabhost).currentTab)
        }

        home.tapTab(0)
        assertSame(feed, home.shown())
        assertTrue("Featured brands" in Host.texts(home.findViewById(R.id.realtabcontent)))

        // Tab 3 (Categories) then back: back on a tab root must land on the kept feed and reset
        // mCurrentTab to the home identifier.
        home.tapTab(3)
        home.onBackPressed()
        Host.idleUntil { home.shown() === feed }
        assertSame(feed, home.shown())
        assertEquals("tab_home_identifier", home.mCurrentTab)
    }

    /** What a tap in the shell opened (a pushed page, a started screen or a sheet, else a dialog), closed again. */
    private fun HomeActivity.opened(hub: Any?): String? {
        var what: String? = null
        // Polls for up to 3 seconds, popping at most one started activity on each pass.
        Host.idleUntil(seconds = 3) {
            val started = shadowOf(this).nextStartedActivity
            val page = shown()
            val sheet = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.isAdded }
            what = when {
                // A pushed page is checked first; it is backed out of and the helper waits for the
                // hub, so the next row is tapped on the hub.
                page !== hub -> page?.javaClass?.simpleName.also { onBackPressed(); Host.idleUntil { shown() === hub } }
                // An implicit intent has no component, so it is reported as its action and data;
                // with no data, a share reads "android.intent.action.SEND null".
                started != null -> started.component?.className?.substringAfterLast('.') ?: "${started.action} ${started.dataString}"
                // The sheet is dismissed so that it does not cover the hub for the next row.
                sheet != null -> sheet.javaClass.simpleName.also { sheet.dismissAllowingStateLoss() }
                else -> null
            }
            what != null
        }
        // If nothing turns up within the time limit, a showing dialog is reported as "dialog";
        // otherwise the result is null.
        return what ?: ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.let { "dialog" }
    }

    /** Taps each of [rows] in the Account hub and returns what each opened. */
    private fun HomeActivity.tapRows(rows: List<String>): Map<String, String?> {
        // associateWith keeps the rows in tap order as the map's keys.
        return rows.associateWith {
            // Drains started activities left over from earlier steps, so opened only sees the one
            // this tap starts.
            while (shadowOf(this).nextStartedActivity != null) Unit // what the last page started on its own
            // Closes dialogs left by the previous row, such as the rating prompt, so the tap
            // reaches the hub.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
            Host.idleUntil { shown()?.view != null }
            // Whatever is on top now is the hub; opened compares against it to detect a pushed
            // page.
            val hub = shown()!!
            Host.tap(hub.requireView(), it)
            opened(hub)
        }
    }

    /** The Account tab opens the hub; every row a guest sees reaches its screen, sheet or request. */
    @Test
    fun everyAccountRowReachesItsScreenForAGuest() = Host.withBackend {
        freshInstall()
        val home = openHome()
        home.tapTab(4)
        val hub = home.shown()
        assertTrue(hub is FragmentAccountNew)
        Host.idleUntil { "Sign in / Sign up" in Host.texts(hub!!.requireView()) }
        val reached = home.tapRows(listOf("Sign in", "Sign up", "My orders", "My addresses", "Store credit", "Cyvobex gift card",
            "Language", "Country", "Settings", "About us", "FAQ", "Privacy policy", "Terms and conditions", "Follow us",
            "Help centre", "Email us", "WhatsApp chat", "Call us", "Chat with us", "Rate the app", "Share the app"))
        // A single map comparison checks every row; the four rows that need an account open
        // AccountActionSheet for a guest.
        assertEquals(mapOf("Sign in" to "TabActivityLoginSignup", "Sign up" to "TabActivityLoginSignup",
            "My orders" to "AccountActionSheet", "My addresses" to "AccountActionSheet", "Store credit" to "AccountActionSheet",
            "Cyvobex gift card" to "AccountActionSheet", "Language" to "LanguageSelectionFragment", "Country" to "CountrySwitchFragment",
            "Settings" to "SettingFragment", "About us" to "AboutUs", "FAQ" to "FaqActivity", "Privacy policy" to "PrivacyAndPolicy",
            "Terms and conditions" to "TermsAndConditions", "Follow us" to "FollowCyvobex", "Help centre" to "SupportActivity",
            "Email us" to "Contactnew", "WhatsApp chat" to "android.intent.action.VIEW market://details?id=com.whatsapp",
            "Call us" to "dialog", "Chat with us" to "CustomConversationActivity", "Rate the app" to "dialog",
            "Share the app" to "android.intent.action.SEND null"), reached)
        // Taps the rating row again because tapRows dismissed its dialog before the next row.
        Host.tap(hub!!.requireView(), "Rate the app")
        assertEquals(listOf("Rate it now", "Remind me later", "No thanks"), Host.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // A guest's "My orders" sheet shows the sign-in form above its Close button.
        ShadowDialog.getLatestDialog().dismiss()
        Host.tap(hub.requireView(), "My orders")
        // Reads the most recently added dialog fragment each time, since the sheet's form loads
        // after it opens.
        val sheet = { home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView }
        Host.idleUntil { Host.shown(sheet(), "Forgot password") != null }
        assertTrue(Host.texts(sheet()).toString(), listOf("Forgot password", "Login", "Close").all { Host.shown(sheet(), it) != null })
    }

    /** Signed in, the hub greets the shopper and its rows open the shopper's own pages. */
    @Test
    fun signedInAccountRowsOpenTheShoppersPages() = Host.withBackend {
        // Signs in before openHome, so the shell is created with the stored session.
        Shopper.signIn()
        val home = openHome()
        home.tapTab(4)
        val hub = home.shown()!!
        // Waits for "Log out", which marks the hub's signed-in layout, before checking that the
        // sign-in rows are absent.
        Host.idleUntil { "Log out" in Host.texts(hub.requireView()) }
        assertTrue(Host.texts(hub.requireView()).toString(), "Sign in" !in Host.texts(hub.requireView()))
        val reached = home.tapRows(listOf("Edit your account", "My orders", "My addresses", "Wishlist", "Store credit", "Cyvobex gift card", "Log out"))
        assertEquals(mapOf("Edit your account" to "AccountInformationActivity", "My orders" to "FragmentOrderHistoryDev",
            "My addresses" to "MyAddressesActivity", "Wishlist" to "FragmentWishlistPLP", "Store credit" to "FragmentStoreCredit",
            "Cyvobex gift card" to "GiftCardStatic", "Log out" to "dialog"), reached)
    }

    /** The home switcher changes the store: the other store's feed loads and the choice is kept. */
    @Test
    fun homeSwitcherLoadsTheOtherStore() = Host.withBackend {
        val home = openHome()
        val content = home.findViewById<View>(R.id.realtabcontent)
        Host.tap(home.findViewById(R.id.ll_categry_toggeel), "Men")
        // The store switch is saved asynchronously, so the test waits on the stored key before
        // reading the stored gender value.
        assertTrue(Host.idleUntil { UserSharedPreferences().keyGenderKey == "kMen" })
        assertEquals("4", UserSharedPreferences().keyGender)
        assertTrue(Host.texts(content).toString(), scrollTo(content, "Black Oud Intense"))
    }

    /** When the store publishes a newer version as a forced update, the app asks for it and Update opens the store page. */
    @Test
    fun aForcedUpdateIsAskedForAndUpdateOpensTheStorePage() = Host.withBackend { server ->
        server.publishAppVersion("8.6.0", "force_update")
        val home = openHome()
        // The update prompt is recognised by its btnUpdate view, not by its text.
        val dialog = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnUpdate) != null } }
        assertTrue(Host.idleUntil { dialog() != null })
        val root = dialog()!!.window!!.decorView
        assertEquals("A new version is available.", root.findViewById<TextView>(R.id.forceUpdateMsg).text.toString())
        Host.tap(root, "Update")
        // Update must start a view of the app's store page; its data string is compared exactly.
        assertEquals("market://details?id=com.nornefen.cyvobex", shadowOf(home).nextStartedActivity?.dataString)
    }
}
