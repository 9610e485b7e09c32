/*
 * Tests the notification inbox. Two tests hand a push straight to InsiderFirebaseMessagingService
 * as Firebase would deliver it, then open the storefront and tap the toolbar bell. They build
 * NotificationActivity from the intent that the tap starts and check the inbox screen. The first
 * checks that the push appears under all three tabs, that the title fits on one line and that the
 * list takes most of the screen; the second checks that the push's picture loads from the stub
 * server. The third test starts the storefront with the order_notification extra and expects the
 * inbox to open.
 */
package com.nornefen.cyvobex.ui.notification

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.messaging.RemoteMessage
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.InsiderFirebaseMessagingService
import com.nornefen.cyvobex.ui.checkout.firstStarted
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.startApp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A push that Insider received is listed in each tab of the inbox that the home toolbar's bell opens, under a one-row bar; the launch extra order_notification opens it too. */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun receivedPushIsListedInTheTabs() = Host.withBackend {
        // Creates the messaging service and calls onMessageReceived directly, with "source" set to
        // Insider and a title and message.
        Robolectric.buildService(InsiderFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("source", "Insider")
                .addData("title", "Weekend sale").addData("message", "20% off bags").build()
        )

        // The storefront is opened only after the push is received, so the message already exists
        // when the inbox loads.
        val home = openHome()
        Host.tap(home.window.decorView, "Notifications")
        val next = home.firstStarted(NotificationActivity::class.java)
        assertNotNull("the bell opens the inbox", next)

        val screen = Robolectric.buildActivity(NotificationActivity::class.java, next).setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        for (tab in listOf("All", "Promotions", "Offers")) {
            // Each tab is selected by tapping its label in the TabLayout, as a shopper would.
            Host.tap(screen.findViewById(R.id.tabLayout), tab)
            // Each tab's page can fill in later than the tap, so the wait is repeated per tab.
            Host.idleUntil { "Weekend sale" in Host.texts(pager) }
            val shown = Host.texts(pager)
            assertTrue("$tab: $shown", "Weekend sale" in shown && "20% off bags" in shown)
        }
        val title = screen.findViewById<TextView>(R.id.textview_toolbar_title)
        // The title must be both shown and on a single line.
        assertTrue("the bar's title shows on one line", Host.shown(title, "Notifications") != null && title.lineCount == 1)
        // The pager must be taller than half the window's decor view.
        assertTrue("the list gets most of the screen: ${pager.height} px", pager.height > screen.window.decorView.height / 2)
    }

    @Test
    fun pushImageIsShownInTheInbox() = Host.withBackend { server ->
        Robolectric.buildService(InsiderFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("source", "Insider").addData("title", "New in")
                .addData("message", "Fresh bags").addData("image_url", server.baseUrl() + "/media/bags.png").build()
        )

        val home = openHome()
        Host.tap(home.window.decorView, "Notifications")
        val screen = Robolectric.buildActivity(NotificationActivity::class.java, home.firstStarted(NotificationActivity::class.java)).setup().get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        Host.idleUntil { "New in" in Host.texts(pager) }
        // This wait passes 10, the parameter that scrollTo names seconds, giving the picture a
        // longer time to download.
        assertTrue("the push's picture loads", Host.idleUntil(10) { pager.findViewById<ImageView>(R.id.notificationImage)?.drawable != null })
    }

    @Test
    fun orderNotificationLaunchOpensTheInbox() = Host.withBackend {
        // startApp(null) returns the intent that the welcome flow hands on, and the extra is added
        // before setup, so HomeActivity sees it at creation.
        val home = Robolectric.buildActivity(HomeActivity::class.java, startApp(null)!!.putExtra("order_notification", 1)).setup().get()
        assertNotNull("the launch extra opens the inbox", home.firstStarted(NotificationActivity::class.java))
    }
}
