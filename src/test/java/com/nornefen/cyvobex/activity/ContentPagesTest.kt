/*
 * Drives the Account tab of a freshly opened home screen through its content rows and checks each
 * screen they start against the test backend's canned answers. account() opens home and switches
 * to tab index 4. openFromAccount taps a label there and hands off to started(), which checks the
 * next recorded start and builds that screen from the same intent. pageText waits until the page's
 * WebView has been given HTML through loadDataWithBaseURL and returns that markup. Tests that
 * check reporting first clear the Trackers lists, so only the taps under test are counted.
 */
package com.nornefen.cyvobex.activity

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.reporting.Trackers
import com.nornefen.cyvobex.ui.account.boutiqaatblog.CyvobexBlogActivity
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The content pages the My Account hub opens, filled from the backend's CMS, FAQ and country settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class, Trackers.FirebaseCalls::class, Trackers.AdjustCalls::class])
class ContentPagesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** The Account tab of a freshly started app. */
    private fun account(): HomeActivity = openHome().also { it.tapTab(4) }

    /** Taps [label] on the Account tab and starts the screen it asks for. */
    private fun <T : Activity> openFromAccount(label: String, expected: Class<T>): T {
        val home = account()
        // shown() is the fragment home currently displays; the !! fails the test if none is shown,
        // and requireView throws if its view is not created yet.
        Host.tap(home.shown()!!.requireView(), label)
        return started(home, expected)
    }

    private fun <T : Activity> started(home: HomeActivity, expected: Class<T>): T {
        // nextStartedActivity removes and returns the oldest start Robolectric recorded for this
        // activity, so each call consumes one start; if nothing was started, the assertion below
        // fails on a null class name.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(expected.name, next?.component?.className)
        // Building from the recorded intent keeps its extras, so the new screen receives exactly
        // what the tap sent.
        return Robolectric.buildActivity(expected, next).setup().get()
    }

    private fun pageText(page: Activity): String? {
        val web = page.findViewById<WebView>(R.id.webView1)
        // The HTML is loaded only after the backend answers, so the shadow's last loaded data
        // stays null until then.
        Host.idleUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
        return shadowOf(web).lastLoadDataWithBaseURL?.data
    }

    @Test
    fun aboutUsShowsTheCmsPage() = Host.withBackend {
        val page = openFromAccount("About us", AboutUs::class.java)
        // trim() drops whitespace around the markup, so only the page content is compared.
        assertEquals("<p>An online store for beauty, fragrance and accessories.</p>", pageText(page)?.trim())
        assertTrue("About us" in Host.texts(page.window.decorView))
    }

    @Test
    fun faqListsTheQuestionsAndATapShowsTheAnswer() = Host.withBackend {
        val page = openFromAccount("FAQ", FaqActivity::class.java)
        Host.idleUntil { "Can I pay cash on delivery?" in Host.texts(page.window.decorView) }

        Host.tap(page.window.decorView, "How long does delivery take?")
        // A lambda rather than a value, because the sheet fragment is added after the tap and has
        // to be looked up again on every check.
        val sheet = { page.supportFragmentManager.findFragmentByTag("MyBottomSheetDialogFragment")?.view }
        Host.idleUntil { sheet() != null }
        assertEquals("How long does delivery take?", sheet()!!.findViewById<TextView>(R.id.tv_data).text.toString())
        // The answer is given to the sheet's WebView as raw data, not as a URL, so it is read from
        // lastLoadDataWithBaseURL.
        assertEquals("Delivery takes the days shown at checkout for your country.",
            shadowOf(sheet()!!.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL?.data)
    }

    @Test
    fun privacyPolicyAndTermsShowTheirOwnPages() = Host.withBackend {
        val privacy = openFromAccount("Privacy policy", PrivacyAndPolicy::class.java)
        assertEquals("<p>We keep your data only to deliver your orders.</p>", pageText(privacy)?.trim())
        assertTrue("Privacy policy" in Host.texts(privacy.window.decorView))

        val terms = openFromAccount("Terms and conditions", TermsAndConditions::class.java)
        assertEquals("<p>Orders are confirmed once paid or, for cash on delivery, once delivered.</p>", pageText(terms)?.trim())
        assertTrue("Terms and conditions" in Host.texts(terms.window.decorView))
    }

    @Test
    fun followUsOpensTheSocialPageAndReportsTheTap() = Host.withBackend {
        val home = account()
        // Cleared so that last() below can only be the screen reported when the sheet opens.
        Trackers.screens.clear()
        Host.tap(home.shown()!!.requireView(), "Follow us")
        // The sheet is a DialogFragment; each link in the nullable chain stays null until its
        // dialog window exists, which is what the wait below polls for.
        val sheet = { (home.supportFragmentManager.findFragmentByTag("switch_follow_boutiqat") as DialogFragment?)?.dialog?.window?.decorView }
        Host.idleUntil { sheet() != null }
        assertEquals("Follow Cyvobex", Trackers.screens.last())
        // Cleared after the sheet opens, so the check below sees only events from the social tap.
        Trackers.firebase.clear()

        Host.tap(sheet()!!, "Instagram")
        val social = started(home, SocialMedia::class.java)
        assertEquals("https://instagram.com/examplestore", shadowOf(social.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // The recorded events are passed as the failure message, so a mismatch shows what was
        // actually reported.
        assertTrue(Trackers.firebase.toString(), Trackers.firebase.any { it.toString().contains("Social Media - InstaGram") })
    }

    @Test
    fun blogRowOpensTheStoresBlogPage() = Host.withBackend { server ->
        val blog = openFromAccount("Cyvobex blog", CyvobexBlogActivity::class.java)
        // The blog screen loads a URL rather than inline HTML, so lastLoadedUrl is read here.
        val url = shadowOf(blog.findViewById<WebView>(R.id.webView1)).lastLoadedUrl
        assertEquals("https://www.store.example/blog/kw", url)
        // The page is fetched directly from the test server, with the host name from the loaded
        // URL sent in X-Orig-Host, so its content can be checked without a real WebView.
        val page = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/blog/kw").header("X-Orig-Host", "www.store.example").build())
            .execute().use { it.body!!.string() }
        assertTrue(page, page.contains("Blog - Kuwait") && page.contains("Five fragrances for summer"))
    }
}
