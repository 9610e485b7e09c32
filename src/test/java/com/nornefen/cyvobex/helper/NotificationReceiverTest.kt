package com.nornefen.cyvobex.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The YES and NO buttons of a cash-on-delivery order notification, delivered to the receiver the manifest registers, and the bell that counts what they leave unread. */
@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    private val app: Context get() = ApplicationProvider.getApplicationContext()

    /** The system delivers the button's broadcast: the manifest's receiver for it gets [action] with the notification's extras. */
    private fun tapAction(action: String, order: String, notification: Int) {
        val intent = Intent(action).setClass(app, NotificationReceiver::class.java)
            .putExtra("order_number", order).putExtra("order_id", notification)
        val registered = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo
        (Class.forName(registered.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The order's notification as the order push left it in the app's notification store; returns its id. */
    private fun storedNotification(db: HelperNotificaitonDBOperation, order: String): Int {
        db.saveNotificationInDB(Bundle().apply { putString("title", "Confirm your order"); putString("order_number", order) }, 1)
        return db.getNotificationFromDBOrder().last { it.order_number == order }.ID
    }

    /** What the storefront's bell shows beside it. */
    private fun HomeActivity.bell() = Host.texts(findViewById<View>(R.id.notification_bell))

    @Test
    fun yesConfirmsTheOrderAtTheShopAndNoMarksItsNotification() = Host.withBackend { server ->
        val home = openHome() // the app has started from the launcher (its databases opened) before the push comes
        assertEquals(listOf<String>(), home.bell()) // a new install has no unread notification
        Shopper.signIn()
        val confirmed = Shopper.placeOrder(server, "1111")
        val declined = Shopper.placeOrder(server, "1003")
        val db = HelperNotificaitonDBOperation(app)
        val yes = storedNotification(db, confirmed)
        val no = storedNotification(db, declined)

        tapAction("YES_ACTION", confirmed, yes)
        Host.idleUntil { db.getRowsMetchedWithID(yes)[0].order_confirm == 2 }
        val sent = JSONArray(server.inbox("order_confirmation"))
        assertEquals(sent.toString(), 1, sent.length())
        assertEquals(confirmed, sent.getJSONObject(0).getString("order"))
        assertEquals(2, db.getRowsMetchedWithID(yes)[0].order_confirm)
        // The running storefront counts the unread rows: the two order notifications and YES's "Order confirmed".
        assertEquals(listOf("3"), home.bell())

        tapAction("NO_ACTION", declined, no)
        assertEquals(3, db.getRowsMetchedWithID(no)[0].order_confirm)
        assertEquals(1, JSONArray(server.inbox("order_confirmation")).length())
        assertEquals(listOf("3"), openHome().bell()) // and so does the next start
    }
}
