package com.nornefen.cyvobex.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * J03: the system hands the app's links to HomeActivity, and a link to the store's site opens the app on that page
 * (AppIndexRouting). cyvobex:// and go.link links are routed only in the callback of Adjust's
 * processAndResolveDeeplink, which the SDK answers from its attribution server; this host has none, so those stop
 * at HomeActivity.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** What the system does with a tapped link: the activity whose filter takes it. */
    private fun opened(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val found = ApplicationProvider.getApplicationContext<Context>().packageManager.resolveActivity(view, 0)
        assertEquals(link, HomeActivity::class.java.name, found?.activityInfo?.name)
        return view.setClassName(found!!.activityInfo.packageName, found.activityInfo.name)
    }

    @Test
    fun celebritiesLinkOpensTheCelebrityList() = Host.withBackend {
        opened("cyvobex://product_id/1003")
        opened("https://cyvobex.go.link/product_id/1003")
        val home = Robolectric.buildActivity(HomeActivity::class.java, opened("https://www.cyvobex.com/en_kw/women/celebrities/")).setup().get()
        val list = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentCelebrity && it.isVisible } }
        val texts = { list()?.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Dana Alwan" in texts() }
        assertTrue(texts().toString(), "Dana Alwan" in texts() && "Faisal Karam" in texts())
    }
}
