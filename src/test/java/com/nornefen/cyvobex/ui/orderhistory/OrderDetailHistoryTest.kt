package com.nornefen.cyvobex.ui.orderhistory

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J93: tapping an order's details in the history shows its number, items and delivery address from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderDetailHistoryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun orderDetailsShowTheItemsAndAddress() = Host.withBackend { server ->
        Shopper.signIn()
        val order = Shopper.placeOrder(server, "1111")
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
            .putExtra("showOrderHistory", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        var detail: View? = null
        Host.idleUntil { detail = home.window.decorView.findViewById(R.id.tvOrderDetail); detail?.isShown == true }
        detail!!.performClick()

        var list: RecyclerView? = null
        Host.idleUntil { list = home.window.decorView.findViewById(R.id.rv_order_detail); list?.let { l -> Host.texts(l).any { order in it } } == true }
        assertTrue(home.supportFragmentManager.fragments.any { it is FragmentOrderDetailHistory && it.isVisible })
        val texts = LinkedHashSet<String>()
        for (i in 0 until list!!.adapter!!.itemCount) {   // the shopper scrolls through the details
            list!!.scrollToPosition(i)
            Host.idleUntil(2) { !list!!.isLayoutRequested }
            texts += Host.texts(list!!)
        }
        assertTrue(texts.toString(), texts.any { order in it })
        assertTrue(texts.toString(), texts.any { "Silk Foundation" in it })
        assertTrue(texts.toString(), texts.any { "Street 12" in it })
    }
}
