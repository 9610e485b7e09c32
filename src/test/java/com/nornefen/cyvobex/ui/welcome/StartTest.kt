package com.nornefen.cyvobex.ui.welcome

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nornefen.cyvobex.stub.AndroidKeyStoreStandIn
import com.nornefen.cyvobex.stub.StubServer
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
        fun device() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun launcherOpensHomeWithTheStorefrontFromTheBackend() {
        val server = StubServer.start(0)
        System.setProperty("cyvobex.backend", server.baseUrl())
        try {
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            var next: Intent? = null
            val end = System.currentTimeMillis() + 20_000
            while (next == null && System.currentTimeMillis() < end) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(welcome).nextStartedActivity
            }
            assertEquals(HomeActivity::class.java.name, next?.component?.className)

            val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
            val texts = ArrayList<String>()
            while (!texts.contains("Featured brands") && System.currentTimeMillis() < end + 10_000) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
                texts.clear()
                collect(home.window.decorView, texts)
            }
            assertTrue(home.supportFragmentManager.fragments.any { it is FragmentHome && it.isVisible })
            assertTrue(texts.toString(), texts.contains("Featured brands"))
        } finally {
            server.stop()
            System.clearProperty("cyvobex.backend")
        }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
