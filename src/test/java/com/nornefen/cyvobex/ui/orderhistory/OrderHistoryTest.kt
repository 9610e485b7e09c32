/*
 * Places orders on the StubServer as a signed-in shopper, opens the order history with openOrders
 * and reads every text under the window through shown. The tests check the full list, a search by
 * order number and the "Last 30 days" filter. After each change they wait with Host.idleUntil for
 * the list to update before asserting.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A signed-in shopper's orders on the server show in the order history; search by number; filter by date. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderHistoryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * shown re-reads the view tree on each call, so assertions made after a search or filter see
     * the updated list.
     */
    private fun shown(home: android.app.Activity) = Host.texts(home.window.decorView)

    @Test
    fun orderHistoryListsEveryOrderWithItsStatus() = Host.withBackend { server ->
        Shopper.signIn()
        val first = Shopper.placeOrder(server, "1111")
        val second = Shopper.placeOrder(server, "1003")
        val home = openOrders(second)
        val texts = shown(home)
        assertTrue(texts.toString(), texts.any { first in it } && texts.any { second in it })
        // Exact equality counts only status rows; two of them means one "Order placed" per order.
        assertTrue(texts.toString(), texts.count { it == "Order placed" } == 2)
    }

    @Test
    fun searchingByNumberShowsThatOrderOnly() = Host.withBackend { server ->
        Shopper.signIn()
        val first = Shopper.placeOrder(server, "1111")
        val second = Shopper.placeOrder(server, "1003")
        val home = openOrders(second)
        // A depth-first search for the shown EditText with this hint; isShown skips hidden fields
        // with the same hint.
        fun field(v: View): EditText? = when {
            v is EditText && v.hint?.toString() == "Search Your Orders" && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
            else -> null
        }
        field(home.window.decorView)!!.setText(first)
        // Waits until the other order drops out, since the search filters after the text change
        // rather than within setText.
        Host.idleUntil { shown(home).none { second in it } }
        assertTrue(shown(home).toString(), shown(home).any { first in it } && shown(home).none { second in it })
    }

    @Test
    fun theLast30DaysFilterLeavesOlderOrdersOut() = Host.withBackend { server ->
        Shopper.signIn()
        val old = Shopper.placeOrder(server, "1111")
        // The L keeps the product a Long: 40 days is 3,456,000,000 ms, which is beyond Int's
        // maximum.
        server.advanceClock(40L * 24 * 3600 * 1000)
        Shopper.signIn()   // the session has run out in the 40 days
        val recent = Shopper.placeOrder(server, "1003")
        val home = openOrders(recent)
        // The old order must show before filtering, so its absence afterwards comes from the
        // filter alone.
        assertTrue(shown(home).toString(), shown(home).any { old in it })
        Host.tap(home.window.decorView, "Last 30 days")
        Host.idleUntil { shown(home).none { old in it } }
        assertTrue(shown(home).toString(), shown(home).any { recent in it } && shown(home).none { old in it })
    }
}
