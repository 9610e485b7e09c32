package com.nornefen.cyvobex.ui.home

import android.widget.TabHost
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.account.FragmentAccountNew
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing
import com.nornefen.cyvobex.ui.category.list.FragmentCategory
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class])
class HomeActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** J07: each bottom tab shows its own root screen; Home keeps its feed; back on a tab root returns Home. */
    @Test
    fun bottomTabsShowTheirRootScreens() = Host.withBackend {
        val home = openHome()
        val tabs = home.findViewById<TabHost>(android.R.id.tabhost).tabWidget
        assertEquals(listOf("Home", "Brands", "Celebrities", "Categories", "Account"),
            (0 until tabs.tabCount).map { Host.texts(tabs.getChildTabViewAt(it)).first() })
        val feed = home.shown()
        assertTrue(feed is FragmentHome)

        val roots = listOf(FragmentBrandListing::class.java, FragmentCelebrity::class.java,
            FragmentCategory::class.java, FragmentAccountNew::class.java)
        for ((i, root) in roots.withIndex()) {
            home.tapTab(i + 1)
            assertEquals(root, home.shown()?.javaClass)
            assertEquals(i + 1, home.findViewById<TabHost>(android.R.id.tabhost).currentTab)
        }

        home.tapTab(0)
        assertSame(feed, home.shown())
        assertTrue("Featured brands" in Host.texts(home.findViewById(R.id.realtabcontent)))

        home.tapTab(3)
        home.onBackPressed()
        Host.idleUntil { home.shown() === feed }
        assertSame(feed, home.shown())
        assertEquals("tab_home_identifier", home.mCurrentTab)
    }

    /** J14: the Account tab opens the My Account hub; a guest is offered sign-in and the hub's menu. */
    @Test
    fun accountTabOpensTheAccountHub() = Host.withBackend {
        val home = openHome()
        home.tapTab(4)
        val hub = home.shown()
        assertTrue(hub is FragmentAccountNew)
        Host.idleUntil { "Sign in / Sign up" in Host.texts(hub!!.requireView()) }
        val texts = Host.texts(hub!!.requireView())
        assertTrue(texts.toString(), "Sign in / Sign up" in texts)
        for (row in listOf(R.id.ll_acc_faq, R.id.acc_about_us, R.id.ll_privacypolicy, R.id.ll_termsandCondition, R.id.rlEmail))
            assertTrue(hub.requireView().findViewById<android.view.View>(row).isShown)
    }
}
