package com.nornefen.cyvobex.helper

import android.content.Intent
import android.net.Uri
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * J03: a link to the store's site opens the app on that page (AppIndexRouting). cyvobex:// and go.link
 * links are resolved through the Adjust SDK first, which tests do not start.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun celebritiesLinkOpensTheCelebrityList() = Host.withBackend {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cyvobex.com/en_kw/women/celebrities/"))
        val home = Robolectric.buildActivity(HomeActivity::class.java, link).setup().get()
        val list = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentCelebrity && it.isVisible } }
        val texts = { list()?.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Dana Alwan" in texts() }
        assertTrue(texts().toString(), "Dana Alwan" in texts() && "Faisal Karam" in texts())
    }
}
