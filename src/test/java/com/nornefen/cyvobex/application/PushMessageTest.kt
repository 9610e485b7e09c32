/*
 * Feeds FCM RemoteMessage objects straight into InsiderFirebaseMessagingService.onMessageReceived
 * and reads the results in two places: the notifications recorded by Robolectric's
 * NotificationManager shadow, and Insider's message center. The plain Application in @Config
 * stands in for the app's own application class in these tests. A push counts as Insider's only
 * when its data carries source "Insider"; other pushes must leave both places unchanged.
 */
package com.nornefen.cyvobex.application

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
import com.useinsider.insider.Insider
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A push from FCM is shown and kept in the Insider message center only when Insider sent it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Created per test instance, since JUnit makes a new instance for each test method.
     */
    private val service = Robolectric.buildService(InsiderFirebaseMessagingService::class.java).create().get()

    private fun inbox(): JSONArray {
        var result = JSONArray()
        // The result is read right after the call, so only an answer delivered before it returns
        // is seen; otherwise an empty array comes back.
        Insider.Instance.getMessageCenterData(50, null, null) { result = it }
        return result
    }

    private fun shown() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun insiderPushIsShownAndItsTapOpensTheAppWithThePush() {
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("source", "Insider").addData("title", "Weekend sale")
                .addData("message", "20% off bags").addData("target", "P").addData("id", "1003").build()
        )
        // single() fails if the push produced no notification or more than one.
        val push = shown().single()
        assertEquals("Weekend sale", push.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("20% off bags", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Sending the content intent stands in for the tap; the start it causes is recorded on the
        // application.
        push.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, opened.component?.className)
        // The push's target and id data must reach the started screen as extras.
        assertEquals("P", opened.getStringExtra("target"))
        assertEquals("1003", opened.getStringExtra("id"))
    }

    @Test
    fun onlyInsiderPushesReachTheMessageCenter() {
        // Counted first because the message center may already hold messages when the test starts.
        val before = inbox().length()

        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("title", "Other sender").build())
        assertEquals(before, inbox().length())
        // A push without source "Insider" must show no notification at all.
        assertEquals(0, shown().size)

        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("source", "Insider")
                .addData("title", "Weekend sale").addData("message", "20% off bags").build()
        )
        val inbox = inbox()
        assertEquals(before + 1, inbox.length())
        // The new message is expected at index 0 of the returned list.
        assertEquals("Weekend sale", inbox.getJSONObject(0).getString("title"))
        assertEquals("20% off bags", inbox.getJSONObject(0).getString("message"))
    }
}
