package com.nornefen.cyvobex.ui.checkout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The intent of the newest activity started so far (waiting for one); system intents such as permission requests are passed over. */
fun Activity.started(): Intent {
    var last: Intent? = null
    Host.idleUntil { generateSequence { shadowOf(this).nextStartedActivity }.filter { it.component != null }.forEach { last = it }; last != null }
    return last ?: throw AssertionError("${javaClass.simpleName} started nothing")
}

/** The first screen of [type] among those started since last asked, or null; the starts before it are passed over. */
fun Activity.firstStarted(type: Class<out Activity>): Intent? =
    generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == type.name }

/** The system's part: builds the activity that this one starts next, as [type], up to its first frame. */
fun <T : Activity> Activity.next(type: Class<T>): T = started().let {
    assertEquals(type.name, it.component?.className)
    Robolectric.buildActivity(type, it).setup().get()
}

/** Taps the toolbar's bag and waits until the bag shows [item]. */
fun HomeActivity.openBag(item: String): MyBagNewActivity {
    Host.tap(window.decorView, "My bag")
    return next(MyBagNewActivity::class.java).also { bag -> Host.idleUntil { item in Host.texts(bag.window.decorView) } }
}

/** Taps "Checkout" in the bag and waits until the delivery-address screen shows [address] and the delivery types. */
fun MyBagNewActivity.checkout(address: String): DeliveryAddressActivity {
    Host.tap(window.decorView, "Checkout")
    return next(DeliveryAddressActivity::class.java).also { screen ->
        Host.idleUntil { Host.texts(screen.window.decorView).let { t -> t.any { address in it } && "Standard delivery" in t } }
    }
}

/** The row of this list that shows [text]. */
fun RecyclerView.row(text: String): View =
    (0 until childCount).map { getChildAt(it) }.firstOrNull { r -> Host.texts(r).any { text in it } }
        ?: throw AssertionError("no row shows \"$text\"; shown: ${Host.texts(this)}")

/** The form's text fields under [v], by the hint a shopper reads. */
fun fields(v: View, out: MutableMap<String, EditText> = LinkedHashMap()): Map<String, EditText> {
    if (v is EditText && v.hint != null) out[v.hint.toString()] = v
    if (v is ViewGroup) for (i in 0 until v.childCount) fields(v.getChildAt(i), out)
    return out
}
