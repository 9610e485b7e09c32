package com.nornefen.cyvobex.ui.notification

import android.Manifest
import android.app.NotificationManager
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.openHome
import com.useinsider.insider.Insider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app asks for the notification permission at start and reports the device's notification setting when it changes. */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun startAsksForNotificationsAndReportsTheSettingWhenItChanges() = Host.withBackend {
        fun optEvents() = Insider.Instance.taggedEvents.filter { it.parameters["type"] == "Push notification" }.map { it.name }
        val home = openHome()
        Host.idleUntil { shadowOf(home).lastRequestedPermission != null }
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(home).lastRequestedPermission.requestedPermissions)
        assertEquals(listOf("opt_in"), optEvents())

        // the shopper turns the app's notifications off in the system settings and opens the app again
        shadowOf(home.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        openHome()
        assertEquals(listOf("opt_in", "opt_out"), optEvents())
    }
}
