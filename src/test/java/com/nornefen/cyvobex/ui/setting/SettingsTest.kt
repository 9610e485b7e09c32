/*
 * Builds SettingFragment as an activity and checks that the notification toggle starts as
 * switcher_left. Tapping it and then "Don't allow" in the dialog must start the system's app
 * notification settings screen. The test then turns notifications off through the shadow
 * NotificationManager and pauses and resumes the activity, expecting switcher_right. The toggle's
 * state is read from the drawable's resource id, not from its pixels.
 */
package com.nornefen.cyvobex.ui.setting

import android.app.NotificationManager
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The notification toggle sends the user to the system settings and shows the state they chose there. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * Robolectric records the resource id a drawable was loaded from, so the assertions can
     * compare R.drawable ids directly.
     */
    private fun ImageView.shownRes() = shadowOf(drawable).createdFromResId

    @Test
    fun notificationToggleFollowsTheSystemSetting() = Host.withBackend {
        val controller = Robolectric.buildActivity(SettingFragment::class.java).setup()
        val settings = controller.get()
        val toggle = settings.findViewById<ImageView>(R.id.switchOnOffNotification)
        assertEquals(R.drawable.switcher_left, toggle.shownRes())

        Host.tap(settings.window.decorView, "Turn notifications on or off")
        Host.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Don't allow")
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(settings).nextStartedActivity.action)

        // The user turns notifications off in the system screen and comes back.
        val nm = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        shadowOf(nm).setNotificationsEnabled(false)
        // Pause then resume stands for returning from the system screen; toggle is the same view
        // found at the start, so it shows whatever drawable the activity set on resume.
        controller.pause().resume()
        assertEquals(R.drawable.switcher_right, toggle.shownRes())
    }
}
