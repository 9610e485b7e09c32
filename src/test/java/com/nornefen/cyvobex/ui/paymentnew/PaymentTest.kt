/*
 * Each test reaches PaymentActivityNew through openPayment, which seeds the bag and an address.
 * The screen is read as a flat list of texts: amount takes the text right after a summary label,
 * and type fills a field found by its hint. Orders that are placed are checked by asking the
 * StubServer for their status. The next screens are reached with next, and assertTitleReads, which
 * other tests also call, checks that a bar title is shown in a colour other than its background.
 */
package com.nornefen.cyvobex.ui.paymentnew

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.shape.MaterialShapeDrawable
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.OrderConfirmationActivity
import com.nornefen.cyvobex.tabview.TermsConditionBottomSheet
import com.nornefen.cyvobex.ui.checkout.Shopper
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/**
 * The payment screen from the bag push, its summary, coupon, store credit and terms, a cash-on-delivery order
 * with its confirmation and rating, and a card payment that the payment stand-in declines.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PaymentTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    private fun shown(payment: PaymentActivityNew) = Host.texts(payment.window.decorView)

    /** The amount on the row labelled [label] of the payment screen's summary. */
    private fun amount(payment: PaymentActivityNew, label: String): String? {
        val texts = shown(payment)
        // The amount is the text that follows the label's last occurrence in view-tree order, so
        // the label and its value must be adjacent in traversal.
        return texts.getOrNull(texts.lastIndexOf(label) + 1)
    }

    /** Types [text] into the shown field whose hint is [hint], as the shopper's keyboard does. */
    private fun type(root: View, hint: String, text: String) {
        // The same depth-first search by hint, limited to shown fields; the !! below fails the
        // test when no such field exists.
        fun find(v: View): EditText? = when {
            v is EditText && v.hint?.toString() == hint && v.isShown -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(root)!!.setText(text)
    }

    @Test
    fun theGrandTotalIsWhatTheChosenMethodCharges() = Host.withBackend { server ->
        val payment = openPayment(server)
        assertTitleReads(payment, "Payment")
        val texts = shown(payment)
        for (seen in listOf("Volume Mascara", "Subtotal", "Shipping", "Cash on delivery", "KNET"))
            assertTrue(texts.toString(), seen in texts)
        assertTrue(texts.toString(), texts.any { "Gulf Road" in it } && texts.none { it.startsWith("{") })
        // Cash on delivery is the default: 9.500 + 1.000 shipping + 0.500 fee, as the order is charged.
        assertEquals("0.500 KWD", amount(payment, "Cash on delivery fee"))
        // 9.500 + 1.000 + 0.500 = 11.000, with cash on delivery chosen by default.
        assertEquals("11.000 KWD", amount(payment, "Grand total"))

        Host.tap(payment.window.decorView, "KNET")
        // Choosing KNET removes the fee row, so the total becomes 11.000 − 0.500 = 10.500.
        assertTrue(shown(payment).toString(), "Cash on delivery fee" !in shown(payment))
        assertEquals("10.500 KWD", amount(payment, "Grand total"))
        // The amount to pay takes off store credit only once the shopper chooses to use it.
        assertEquals("10.500 KWD", amount(payment, "Amount to pay"))
        Host.tap(payment.window.decorView, "Use 5.000 KWD of store credit")
        // 10.500 − 5.000 = 5.500; the grand total itself is not re-checked here.
        assertEquals("5.500 KWD", amount(payment, "Amount to pay"))
    }

    @Test
    fun aCouponIsCheckedAgainstTheBagItems() = Host.withBackend { server ->
        val payment = openPayment(server)
        type(payment.window.decorView, "Enter a coupon code", "WELCOME10")
        Host.tap(payment.window.decorView, "Apply")
        Host.idleUntil { shown(payment).any { it.startsWith("Coupon applied") } }
        // 0.950 is a tenth of the 9.500 item total.
        assertTrue(shown(payment).toString(), "Coupon applied. You saved 0.950 KWD" in shown(payment))
        assertEquals("-0.950 KWD", amount(payment, "Coupon discount"))
        assertTrue(Host.shown(payment.window.decorView, "Remove") != null)

        // The order carries the coupon: 9.500 - 0.950 + 1.000 shipping + 0.500 cash-on-delivery fee.
        Host.tap(payment.window.decorView, "Place order")
        next(payment, OrderConfirmationActivity::class.java)
        // Only one order exists in this test, so the first entry of the status list is the one
        // just placed.
        val order = Shopper.call(server, "GET", "/oh/v2/order-status/").getJSONObject("data").getJSONArray("orders").getJSONObject(0)
        assertEquals("10.050", order.getString("grand_total"))
    }

    @Test
    fun aCouponThatDoesNotApplyShowsWhyAndDiscountsNothing() = Host.withBackend { server ->
        val payment = openPayment(server)
        type(payment.window.decorView, "Enter a coupon code", "SAVE5")
        Host.tap(payment.window.decorView, "Apply")
        Host.idleUntil { shown(payment).any { it.startsWith("Add items worth") } }
        // The message names the shortfall from the server; no discount row appears and Apply
        // stays, so nothing was applied.
        assertTrue(shown(payment).toString(), "Add items worth 10.500 KWD more to use \"SAVE5\"." in shown(payment))
        assertTrue(shown(payment).toString(), "Coupon discount" !in shown(payment) && Host.shown(payment.window.decorView, "Apply") != null)
    }

    @Test
    fun storeCreditLowersTheAmountAndTheOrderCarriesIt() = Host.withBackend { server ->
        val payment = openPayment(server)
        Host.tap(payment.window.decorView, "Use 5.000 KWD of store credit")
        assertEquals("-5.000 KWD", amount(payment, "Store credit"))
        // 11.000 − 5.000 = 6.000, with the default cash-on-delivery fee still included.
        assertEquals("6.000 KWD", amount(payment, "Grand total"))

        Host.tap(payment.window.decorView, "Place order")
        next(payment, OrderConfirmationActivity::class.java)
        val order = Shopper.call(server, "GET", "/oh/v2/order-status/").getJSONObject("data").getJSONArray("orders").getJSONObject(0)
        // The credit must appear in the order's amount details as the string "-5.000".
        assertTrue(order.toString(), order.getJSONArray("amount_details_dto_list").toString().contains("\"-5.000\""))
        // A balance of zero, within 0.0005 for double rounding, means the whole 5.000 credit was
        // spent.
        assertEquals(0.0, Shopper.call(server, "GET", "/rest/V2/carts/mine/balance/current/en-kw").getDouble("balance"), 0.0005)
    }

    @Test
    fun theTermsLinkOpensTheTermsFromTheShop() = Host.withBackend { server ->
        val payment = openPayment(server)
        Host.tap(payment.window.decorView, "Terms and conditions")
        val sheet = { payment.supportFragmentManager.findFragmentByTag(TermsConditionBottomSheet.TAG) as TermsConditionBottomSheet? }
        // `== true` is needed because the let chain yields null until the sheet's view exists.
        Host.idleUntil { sheet()?.view?.let { "Terms and conditions" in Host.texts(it) } == true }
        val page = shadowOf(sheet()!!.requireView().findViewById<WebView>(R.id.webView1)).lastLoadDataWithBaseURL
        assertTrue(page?.data ?: "", "Orders are confirmed once paid" in (page?.data ?: ""))
    }

    @Test
    fun cashOnDeliveryPlacesTheOrderShowsItAndAsksForARating() = Host.withBackend { server ->
        val payment = openPayment(server)
        Host.tap(payment.window.decorView, "Place order")
        val confirmation = next(payment, OrderConfirmationActivity::class.java)
        val orders = Shopper.call(server, "GET", "/oh/v2/order-status/").getJSONObject("data").getJSONArray("orders")
        // Exactly one order proves that a single tap placed a single order.
        assertEquals(orders.toString(), 1, orders.length())
        assertEquals("Cash on delivery", orders.getJSONObject(0).getString("payment_method"))
        assertEquals("11.000", orders.getJSONObject(0).getString("grand_total"))

        // The confirmation fills in after it starts, so the wait holds until the shipping text
        // appears.
        Host.idleUntil { Host.texts(confirmation.window.decorView).any { "Ships from Kuwait" in it } }
        val texts = Host.texts(confirmation.window.decorView)
        for (seen in listOf("KW100001", "Order placed", "Ships from Kuwait", "1-2 days"))
            assertTrue(texts.toString(), seen in texts)
        assertTrue(texts.toString(), texts.any { "Gulf Road" in it } && texts.none { it.startsWith("{") })
        // Rows for a card payment's reference and amount stay hidden.
        assertTrue(texts.toString(), "Reference number" !in texts && "Amount" !in texts)

        // The first order brings the rating dialog; "It could be better" asks for feedback that reaches the shop.
        val rate = ShadowDialog.getLatestDialog()
        // The rating dialog is the latest one shown after the first order.
        assertTrue(Host.texts(rate.window!!.decorView).toString(), "Enjoying the app?" in Host.texts(rate.window!!.decorView))
        Host.tap(rate.window!!.decorView, "It could be better")
        // The latest dialog is read again, because the feedback dialog has replaced the rating
        // one.
        val review = ShadowDialog.getLatestDialog()
        type(review.window!!.decorView, "Your feedback", "The delivery slots are too few.")
        Host.tap(review.window!!.decorView, "Send feedback")
        // The server's "app_feedback" inbox is JSON array text; the wait ends once it holds
        // exactly one entry.
        Host.idleUntil { JSONArray(server.inbox("app_feedback")).length() == 1 }
        val feedback = JSONArray(server.inbox("app_feedback")).getJSONObject(0)
        assertEquals("KW100001", feedback.getString("order_id"))
        assertEquals("The delivery slots are too few.", feedback.getString("customer_feedback"))
    }

    @Test
    fun aCardPaymentIsDeclinedAndTheShopperCanTryAgain() = Host.withBackend { server ->
        val payment = openPayment(server)
        Host.tap(payment.window.decorView, "KNET")
        Host.tap(payment.window.decorView, "Place order")
        // KNET sends the order to PaymentWebViewActivity instead of the confirmation screen.
        val page = next(payment, PaymentWebViewActivity::class.java)
        assertTitleReads(page, "Payment")
        val web = page.findViewById<WebView>(R.id.webView)
        val pageUrl = shadowOf(web).lastLoadedUrl
        // Only the prefix is compared, so anything after the order number does not affect the
        // check.
        assertTrue(pageUrl, pageUrl.startsWith(server.baseUrl() + "/checkout/payment/KW100001"))

        // The WebView runs no page here: the test reads the stand-in's page, which always declines, and hands its
        // decline link to the app's WebViewClient as the WebView does when the page leads there.
        val decline = Regex("href='([^']+)'").find(URL(pageUrl).readText())!!.groupValues[1]
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, decline)
        // Requests the decline link from the server, as the WebView would have loaded it.
        URL(decline).readText()
        val failure = next(page, PaymentFailure::class.java)
        val texts = Host.texts(failure.window.decorView)
        for (seen in listOf("Your payment did not go through", "NOT CAPTURED", "KW100001"))
            assertTrue(texts.toString(), seen in texts)
        val order = Shopper.call(server, "GET", "/oh/v2/order-status/KW100001").getJSONObject("payload")
        // The server's last status for the order must read "Payment failed" after the decline.
        assertEquals("Payment failed", order.getJSONObject("last_status").getString("value"))

        // "Try again" closes the failure and payment screens: the shopper is back at the bag, which holds the items again.
        Host.tap(failure.window.decorView, "Try again")
        // "Try again" must finish both screens, not just the failure screen.
        assertTrue(failure.isFinishing && payment.isFinishing)
        // The cart is read back from the server, so the items must have been returned there.
        assertTrue(Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").toString().contains("Volume Mascara"))
    }
}

/** Fails unless [activity]'s bar shows the title [title] in a colour other than the nearest plain background behind it. */
fun assertTitleReads(activity: Activity, title: String) {
    val view = activity.findViewById<TextView>(R.id.textview_toolbar_title)
    // The title may be set after the activity starts, so this waits until it is shown with the
    // expected text.
    Host.idleUntil(5) { view.isShown && view.text.toString() == title }
    // Walks from the title up through its parents and takes the first solid or filled background.
    // Fully transparent colours are skipped, and firstNotNullOf throws if no ancestor has one.
    val behind = generateSequence<View>(view) { it.parent as? View }.firstNotNullOf {
        when (val b = it.background) {
            is ColorDrawable -> b.color
            is MaterialShapeDrawable -> b.fillColor?.defaultColor
            else -> null
        }?.takeIf { c -> Color.alpha(c) != 0 }
    }
    // The message gives both colours in hex, so a failure shows whether visibility, text or
    // contrast was at fault.
    assertTrue("title \"${view.text}\" shown ${view.isShown}, colour ${Integer.toHexString(view.currentTextColor)} on ${Integer.toHexString(behind)}",
        view.isShown && view.width > 0 && view.text.toString() == title && view.currentTextColor != behind)
}
