package com.nornefen.cyvobex.ui.address.add

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.fields
import com.nornefen.cyvobex.ui.home.startApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The add-address form is built from the server's layout, and saving it stores the address on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AddNewAddressTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Signs in, lets the launch store the country list, opens the form with [intent] and fills it; returns the server's address book after "Save address". */
    private fun saveForm(server: StubServer, intent: Intent?, street: String): String {
        Shopper.signIn()
        startApp(null)   // the launch stores the country list

        val screen = Robolectric.buildActivity(AddNewAddressActivity::class.java, intent).setup().get()
        Host.idleUntil { "Street" in fields(screen.window.decorView) }
        val form = fields(screen.window.decorView)
        assertTrue(form.keys.toString(), form.keys.containsAll(listOf("First name", "Mobile", "Area", "Block", "Street", "Building")))
        mapOf("First name" to "Sara", "Mobile" to "51234567", "Area" to "Salmiya", "Block" to "3",
            "Street" to street, "Building" to "9").forEach { (k, v) -> form.getValue(k).setText(v) }
        Host.tap(screen.window.decorView, "Save address")

        var book = ""
        Host.idleUntil { book = Shopper.call(server, "GET", "/consumer/rest/V3/shippingaddresslist/en-kw").toString(); street in book }
        return book
    }

    @Test
    fun savingTheFormStoresTheAddress() = Host.withBackend { server ->
        val book = saveForm(server, null, "Beach Road")
        assertTrue(book, "Beach Road" in book)
    }

    /** The map (Google Maps, which can't run here) hands its pin to the form as MapActivity.getAddress does; the pin is saved with the address. */
    @Test
    fun theMapPinIsSavedWithTheAddress() = Host.withBackend { server ->
        val pin = Intent(ApplicationProvider.getApplicationContext(), AddNewAddressActivity::class.java)
            .putExtra("lat", "29.3375").putExtra("lng", "48.0765").putExtra("header", "1").putExtra("area", "")
            .putExtra("is_to_edit_address_temp", false).putExtra("isMap", true)
        val address = JSONObject(saveForm(server, pin, "Gulf Road")).getJSONArray("shipping_address").getJSONObject(0)
        assertEquals("Gulf Road", address.getJSONObject("addr_street").getString("value"))
        assertEquals("29.3375", address.getJSONObject("latitude").getString("value"))
        assertEquals("48.0765", address.getJSONObject("longitude").getString("value"))
    }
}
