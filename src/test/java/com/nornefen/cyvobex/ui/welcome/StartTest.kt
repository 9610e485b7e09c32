package com.nornefen.cyvobex.ui.welcome

import android.content.Intent
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.FragmentHome
import com.nornefen.cyvobex.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J01: the launcher opens the home screen, whose storefront comes from the backend. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun launcherOpensHomeWithTheStorefrontFromTheBackend() = Host.withBackend {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var next: Intent? = null
        Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        Host.idleUntil { "Featured brands" in Host.texts(home.window.decorView) }
        assertTrue(home.supportFragmentManager.fragments.any { it is FragmentHome && it.isVisible })
        assertTrue(Host.texts(home.window.decorView).toString(), "Featured brands" in Host.texts(home.window.decorView))
    }
}
