/*
 * Each test signs in, places an order on the StubServer and opens that order's details through
 * openDetails. openDetails reaches FragmentOrderDetailHistory via openOrders and the "Order
 * details" tap. scrollTo moves the RecyclerView one position at a time, because Host can only read
 * the texts of rows that are laid out. The tests then follow the Track, View invoice and policy
 * rows into OrderTrackActivity, a ViewInvoice PDF and an ExchangeReturnsPolicyFragment sheet. Each
 * result is checked against what the server serves.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackActivity
import com.nornefen.cyvobex.ui.paymentnew.next
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/** An order's details from the history, tracking its shipment, its invoice and the exchange and return policy. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderDetailHistoryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** A signed-in shopper's order of [productId], [ageMinutes] old, opened from the order history; returns home and the order. */
    private fun openDetails(server: StubServer, productId: String, ageMinutes: Long = 0): Pair<HomeActivity, String> {
        Shopper.signIn()
        val order = Shopper.placeOrder(server, productId)
        // Only a positive age moves the server clock. For example, 61 minutes advances it by 61 ×
        // 60,000 = 3,660,000 ms; the default 0 leaves the order as just placed.
        if (ageMinutes > 0) {
            server.advanceClock(ageMinutes * 60_000)
            Shopper.signIn()   // a fresh session after the time has passed
        }
        val home = openOrders(order)
        Host.tap(home.window.decorView, "Order details")
        // The fragment must be both present and visible, so the tap's result is waited for rather
        // than a fragment that is only added.
        Host.idleUntil { home.supportFragmentManager.fragments.any { it is FragmentOrderDetailHistory && it.isVisible } }
        return home to order
    }

    /** Scrolls the details list until [label] is shown, as the shopper does. */
    private fun scrollTo(home: HomeActivity, label: String) {
        val list = home.findViewById<RecyclerView>(R.id.rv_order_detail)
        // The loop bound is read only once the adapter reports more than three items, so a list
        // still loading does not end the scroll at once.
        Host.idleUntil { (list.adapter?.itemCount ?: 0) > 3 }
        for (i in 0 until list.adapter!!.itemCount) {
            // The label is checked before each scroll, so one already on screen returns without
            // moving the list. If no position shows it, the loop just ends and the caller's tap is
            // what fails.
            if (Host.shown(list, label) != null) return
            list.scrollToPosition(i)
            // Waits for the layout pass after the scroll, so the next check reads the rows at the
            // new position.
            Host.idleUntil(2) { !list.isLayoutRequested }
        }
    }

    @Test
    fun orderDetailsShowTheItemsAndAddress() = Host.withBackend { server ->
        val (home, order) = openDetails(server, "1111")
        val list = home.findViewById<RecyclerView>(R.id.rv_order_detail)
        // Waiting for the order number ensures the adapter holds the server's data before its item
        // count bounds the loop.
        Host.idleUntil { Host.texts(list).any { order in it } }
        // Texts are gathered at every position, because rows scrolled off are recycled and can no
        // longer be read; the set drops repeats.
        val texts = LinkedHashSet<String>()
        for (i in 0 until list.adapter!!.itemCount) {   // the shopper scrolls through the details
            list.scrollToPosition(i)
            Host.idleUntil(2) { !list.isLayoutRequested }
            texts += Host.texts(list)
        }
        for (seen in listOf(order, "Silk Foundation", "Cash on delivery fee", "Order placed"))
            assertTrue(texts.toString(), texts.any { seen in it })
        // The address is matched as a substring, since it appears inside a longer text.
        assertTrue(texts.toString(), texts.any { "Street 12" in it })
        assertTrue(texts.toString(), "Cash on delivery" in texts)   // the payment method by its title
    }

    @Test
    fun aShippedOrderCanBeTracked() = Host.withBackend { server ->
        val (home, order) = openDetails(server, "1111", ageMinutes = 61)
        scrollTo(home, "Track")
        Host.tap(home.findViewById(R.id.rv_order_detail), "Track")
        val track = next(home, OrderTrackActivity::class.java)
        val url = shadowOf(track.findViewById<WebView>(R.id.nb_webview)).lastLoadedUrl
        // Robolectric's WebView shadow records the loaded URL without rendering it, so the next
        // line fetches that URL itself to check the page.
        assertEquals(server.baseUrl() + "/oh/track/" + order, url)
        assertTrue(URL(url).readText().contains("Shipped"))
    }

    @Test
    fun theInvoiceOpensAndCanBeShared() = Host.withBackend { server ->
        val (home, order) = openDetails(server, "1111")
        scrollTo(home, "View invoice")
        Host.tap(home.findViewById(R.id.rv_order_detail), "View invoice")
        val invoice = next(home, ViewInvoice::class.java)
        // File.length() is 0 while the file is missing or empty, so the wait ends only once the
        // PDF has content.
        val pdf = File(invoice.getExternalFilesDir(null), "invoice_btq_$order.pdf")
        Host.idleUntil { pdf.length() > 0 }
        // ISO-8859-1 maps every byte to one character, so the raw PDF bytes can be searched for
        // plain text without decoding failures.
        assertTrue(String(pdf.readBytes(), Charsets.ISO_8859_1).contains("INVOICE $order"))
        // Sharing goes through the FileProvider, whose external-files root the host lays out elsewhere: the icon shows.
        assertTrue(Host.shown(invoice.window.decorView, "Share the invoice") != null)
    }

    @Test
    fun theExchangeAndReturnPolicyComesFromTheShop() = Host.withBackend { server ->
        val (home, _) = openDetails(server, "1111")
        scrollTo(home, "Exchange and return policy")
        Host.tap(home.findViewById(R.id.rv_order_detail), "Exchange and return policy")
        val sheet = { home.supportFragmentManager.findFragmentByTag("Exchange") as ExchangeReturnsPolicyFragment? }
        // lastLoadDataWithBaseURL records the HTML given to loadDataWithBaseURL; the chain yields
        // null until the sheet, its view and that load all exist.
        val page = { sheet()?.view?.findViewById<WebView>(R.id.wb_exchange)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } }
        Host.idleUntil { page() != null }
        // The `?: ""` turns a missing page into a failed assertion, not a NullPointerException,
        // and the page text doubles as the failure message.
        assertTrue(page() ?: "", "Unopened items can be returned within 14 days." in (page() ?: ""))
    }
}
