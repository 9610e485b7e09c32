/*
 * Checks the home screen's failure path. showFailureActivity is called directly with an
 * IOException and the home-dashboard code. The failure activity is built from the intent it
 * started, and its message and hidden go-home button are checked. Tapping Retry must finish that
 * activity, and the home feed must then show Featured brands again.
 */
package com.nornefen.cyvobex.ui

import android.content.Intent
import android.view.View
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.FragmentHome
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

/** A failed home load opens the error screen; Retry closes it and the home feed loads again. */
@RunWith(RobolectricTestRunner::class)
class InternetOrApiFailureTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun retryReloadsTheHomeFeed() = Host.withBackend {
        val home = openHome()
        // The feed fragment is captured before the failure screen opens, so the reload is checked
        // on that same fragment.
        val feed = home.shown() as FragmentHome
        home.showFailureActivity(home, IOException("offline"), InternetOrApiFailureActivity.HOME_DASH_CYVOBEX)
        val next: Intent = shadowOf(home).nextStartedActivity
        val failure = Robolectric.buildActivity(InternetOrApiFailureActivity::class.java, next).setup().get()
        val texts = Host.texts(failure.window.decorView)
        assertTrue(texts.toString(), "No internet found. Check your" in texts && "connection or try again." in texts)
        assertEquals(View.GONE, failure.findViewById<View>(R.id.gohome).visibility)

        Host.tap(failure.window.decorView, "Retry")
        // Retry finishes the failure screen at once; the feed's reload is only waited for
        // afterwards.
        assertTrue(failure.isFinishing)
        Host.idleUntil { "Featured brands" in Host.texts(feed.requireView()) }
        assertTrue("Featured brands" in Host.texts(feed.requireView()))
    }
}
