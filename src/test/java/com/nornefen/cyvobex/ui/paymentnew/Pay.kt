package com.nornefen.cyvobex.ui.paymentnew

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.openFromPush
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The [type] activity that [from] starts, built and set up as the system would; fails when [from] starts none. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    val started = ArrayList<Intent>()
    Host.idleUntil { shadowOf(from).nextStartedActivity?.let { started += it }; started.any { it.component?.className == type.name } }
    val intent = started.firstOrNull { it.component?.className == type.name } ?: throw AssertionError("${type.simpleName} not started; started: $started")
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * A signed-in shopper with [qty] of seed product [productId] in the bag and a saved address taps the "your bag" push
 * (target AC) as the system delivers it to the launcher, taps Checkout, then the checkout's continue button; returns
 * the payment screen once its grand total shows.
 */
fun openPayment(server: StubServer, productId: String = "1003", qty: Int = 2): PaymentActivityNew {
    Shopper.signIn()
    Shopper.saveAddress(server, "Gulf Road")
    Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"$productId","qty":$qty}""")
    val bag = next(openFromPush("AC", "0"), MyBagNewActivity::class.java)
    Host.idleUntil { Host.shown(bag.window.decorView, "Checkout") != null }
    Host.tap(bag.window.decorView, "Checkout")
    val checkout = next(bag, DeliveryAddressActivity::class.java)
    Host.idleUntil { Host.texts(checkout.window.decorView).any { "Gulf Road" in it } }
    // The checkout screen's own label for its continue button (the checkout part's layout).
    Host.tap(checkout.window.decorView, checkout.findViewById<TextView>(R.id.btn_payment).text.toString())
    val payment = next(checkout, PaymentActivityNew::class.java)
    Host.idleUntil { Host.texts(payment.window.decorView).any { it == "Grand total" } }
    return payment
}
