package com.nornefen.cyvobex.ui.orderhistory

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.HomeActivity
import org.robolectric.Robolectric

/** HomeActivity as an order-history push starts it ("order_history" 0), once the order history shows [order]. */
fun openOrders(order: String): HomeActivity {
    val push = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
        .putExtra("order_history", "0").putExtra("launch", true)
    val home = Robolectric.buildActivity(HomeActivity::class.java, push).setup().get()
    Host.idleUntil { Host.texts(home.window.decorView).any { order in it } }
    return home
}
