/*
 * One test adds a product to the bag, clears the recorded tracker calls, then sends every resumed
 * activity through pause and stop as leaving the app would. It expects one Firebase "abandon_cart"
 * event naming the product and an Adjust event with the ABANDON_CART token. Trackers' Firebase and
 * Adjust shadows are named in @Config so their calls are recorded.
 */
package com.nornefen.cyvobex.reporting

import android.app.Activity
import android.os.Looper
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.pdp.openProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** A bag left behind when the app goes to the background is reported to its trackers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class, Trackers.FirebaseCalls::class, Trackers.AdjustCalls::class])
class AbandonedCartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun bagLeftInTheBackgroundIsReportedAsAbandoned() = Host.withBackend {
        val home = openHome()
        Host.tap(home.openProduct("1003").requireView(), "Add to bag")
        // The bag is taken as filled once the application's cart model has items, not when the tap
        // returns.
        Host.idleUntil { CyvobexApplication.getApplication()?.cartPlusModel?.data?.itemCollection?.isNotEmpty() == true }
        // Cleared here so only events raised by going to the background are counted below.
        Trackers.firebase.clear()
        Trackers.adjust.clear()

        goToBackground()
        assertEquals(1, Trackers.firebase("abandon_cart").size)
        assertEquals("1003", Trackers.firebase("abandon_cart")[0].getString("last_item_id"))
        assertTrue(Trackers.adjust.any { it.eventToken == AdjustAnalytics.EventTokens.ABANDON_CART })
    }

    /** The shopper leaves the app: as the system does, each screen still showing is paused and stopped. */
    private fun goToBackground() {
        // Copied with toList because pausing changes the stage the registry reports while the loop
        // runs.
        for (screen in ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).toList()) {
            ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, screen, "performPause")
            // performStop takes a boolean and a reason string; the ClassParameters give the exact
            // signature reflection must match.
            ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, screen, "performStop",
                ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "background"))
        }
        // Advancing the main looper by a second also runs work posted with a delay up to that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
