package com.nornefen.cyvobex.application

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import com.useinsider.insider.Insider
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J110: a push from FCM reaches the Insider message center only when Insider sent it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageTest {

    private fun inbox(): JSONArray {
        var result = JSONArray()
        Insider.Instance.getMessageCenterData(50, null, null) { result = it }
        return result
    }

    @Test
    fun onlyInsiderPushesReachTheMessageCenter() {
        val service = Robolectric.buildService(InsiderFirebaseMessagingService::class.java).create().get()
        val before = inbox().length()

        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("title", "Other sender").build())
        assertEquals(before, inbox().length())

        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("source", "Insider")
                .addData("title", "Weekend sale").addData("message", "20% off bags").build()
        )
        val inbox = inbox()
        assertEquals(before + 1, inbox.length())
        assertEquals("Weekend sale", inbox.getJSONObject(0).getString("title"))
        assertEquals("20% off bags", inbox.getJSONObject(0).getString("message"))
    }
}
