package com.nornefen.cyvobex.activity

import android.app.Activity
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J98-J100: the content pages the My Account hub opens, filled from the backend's CMS and FAQ. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class])
class ContentPagesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Taps row [rowId] of the Account tab and starts the screen it asks for. */
    private fun <T : Activity> openFromAccount(rowId: Int, expected: Class<T>): T {
        val home = openHome()
        home.tapTab(4)
        home.shown()!!.requireView().findViewById<android.view.View>(rowId).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(expected.name, next?.component?.className)
        return Robolectric.buildActivity(expected, next).setup().get()
    }

    private fun pageText(page: Activity): String? {
        val web = page.findViewById<WebView>(R.id.webView1)
        Host.idleUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
        return shadowOf(web).lastLoadDataWithBaseURL?.data
    }

    @Test
    fun aboutUsShowsTheCmsPage() = Host.withBackend {
        val page = openFromAccount(R.id.acc_about_us, AboutUs::class.java)
        assertEquals("An online store for beauty, fragrance and accessories.", pageText(page)?.trim())
        assertTrue("About us" in Host.texts(page.window.decorView))
    }

    @Test
    fun faqListsTheQuestionsAndATapShowsTheAnswer() = Host.withBackend {
        val page = openFromAccount(R.id.ll_acc_faq, FaqActivity::class.java)
        Host.idleUntil { "Can I pay cash on delivery?" in Host.texts(page.window.decorView) }
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, list.adapter?.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.web_related).performClick()
        Host.idleUntil { page.supportFragmentManager.findFragmentByTag("MyBottomSheetDialogFragment")?.view != null }
        val answer = page.supportFragmentManager.findFragmentByTag("MyBottomSheetDialogFragment")!!.requireView()
        assertEquals("Delivery takes the days shown at checkout for your country.",
            shadowOf(answer.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL?.data)
    }

    @Test
    fun privacyPolicyAndTermsShowTheirOwnPages() = Host.withBackend {
        val privacy = openFromAccount(R.id.ll_privacypolicy, PrivacyAndPolicy::class.java)
        assertEquals("We keep your data only to deliver your orders.", pageText(privacy)?.trim())
        assertTrue("Privacy policy" in Host.texts(privacy.window.decorView))

        val terms = openFromAccount(R.id.ll_termsandCondition, TermsAndConditions::class.java)
        assertEquals("Orders are confirmed once paid or, for cash on delivery, once delivered.", pageText(terms)?.trim())
        assertTrue("Terms and conditions" in Host.texts(terms.window.decorView))
    }
}
