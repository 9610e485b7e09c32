package com.nornefen.cyvobex.ui.address.add

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J72: the add-address form is built from the server's layout, and saving it stores the address on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AddNewAddressTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    private fun fields(v: View, out: MutableMap<String, EditText> = LinkedHashMap()): Map<String, EditText> {
        if (v is EditText && v.hint != null) out[v.hint.toString()] = v
        if (v is ViewGroup) for (i in 0 until v.childCount) fields(v.getChildAt(i), out)
        return out
    }

    @Test
    fun savingTheFormStoresTheAddress() = Host.withBackend { server ->
        Shopper.signIn()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        Host.idleUntil { shadowOf(welcome).nextStartedActivity != null }   // the launch stores the country list

        val screen = Robolectric.buildActivity(AddNewAddressActivity::class.java).setup().get()
        Host.idleUntil { "Street" in fields(screen.window.decorView) }
        val form = fields(screen.window.decorView)
        assertTrue(form.keys.toString(), form.keys.containsAll(listOf("First name", "Mobile", "Area", "Block", "Street", "Building")))
        mapOf("First name" to "Sara", "Mobile" to "51234567", "Area" to "Salmiya", "Block" to "3",
            "Street" to "Beach Road", "Building" to "9").forEach { (k, v) -> form.getValue(k).setText(v) }
        screen.findViewById<View>(R.id.save_address_btn).performClick()

        var book = ""
        Host.idleUntil { book = Shopper.call(server, "GET", "/consumer/rest/V1/shippingaddresslist/en-kw").toString(); "Beach Road" in book }
        assertTrue(book, "Beach Road" in book)
    }
}
