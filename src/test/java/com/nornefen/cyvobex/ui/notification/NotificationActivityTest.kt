package com.nornefen.cyvobex.ui.notification

import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.messaging.RemoteMessage
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.InsiderFirebaseMessagingService
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J109: a push that Insider received is listed in the inbox tabs. */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun receivedPushIsListedInTheTabs() {
        Robolectric.buildService(InsiderFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("source", "Insider")
                .addData("title", "Weekend sale").addData("message", "20% off bags").build()
        )

        val screen = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        for (tab in 0 until 3) {
            pager.setCurrentItem(tab, false)
            Host.idleUntil { "Weekend sale" in Host.texts(pager) }
            val shown = Host.texts(pager)
            assertTrue("tab $tab: $shown", "Weekend sale" in shown && "20% off bags" in shown)
        }
    }
}
