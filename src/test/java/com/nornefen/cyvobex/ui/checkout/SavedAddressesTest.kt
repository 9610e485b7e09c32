/*
 * Covers the edit, make-default and delete actions on saved-address cards at checkout. Each action
 * is then checked against the server's address book, and the screen must follow. The checkout
 * helper stores Gulf Road first and Salem Street second, and every test acts on Salem Street's
 * card. The streets helper reads the book back from the server, so each test can check the server
 * state separately from what is drawn.
 */
package com.nornefen.cyvobex.ui.checkout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity
import com.nornefen.cyvobex.ui.home.openHome
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The saved addresses at checkout (Gulf Road, the default, and Salem Street) are edited, made the default or deleted on the server. */
@RunWith(RobolectricTestRunner::class)
class SavedAddressesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * Checkout waits for Salem Street, the non-default address, so its card exists before a test
     * taps it.
     */
    private fun checkout(server: StubServer): DeliveryAddressActivity {
        Shopper.signIn()
        Shopper.saveAddress(server, "Gulf Road")
        Shopper.saveAddress(server, "Salem Street")
        Shopper.call(server, "POST", "/cart/v1/cart", """{"productId":"1003","qty":1}""")
        return openHome().openBag("Black volume mascara.").checkout("Salem Street")
    }

    /** The server's address book, default first. */
    private fun streets(server: StubServer): List<String> {
        // The book is read through the V1 list endpoint; each entry keeps its street under
        // addr_street.value.
        val book: JSONArray = Shopper.call(server, "GET", "/consumer/rest/V1/shippingaddresslist/en-kw").getJSONArray("shipping_address")
        return (0 until book.length()).map { book.getJSONObject(it).getJSONObject("addr_street").getString("value") }
    }

    /** The saved-address card that shows [street]. */
    private fun card(screen: DeliveryAddressActivity, street: String): View =
        screen.findViewById<RecyclerView>(R.id.my_address_list_new).row(street)

    @Test
    fun editingASavedAddressChangesItOnTheServer() = Host.withBackend { server ->
        val screen = checkout(server)
        // The tap is aimed inside the card, so it reaches that card's own "Edit address" button
        // rather than another card's.
        Host.tap(card(screen, "Salem Street"), "Edit address")
        val form = screen.next(AddNewAddressActivity::class.java)
        // The form loads the address it edits, so the test waits for the Street field to be filled
        // before changing it.
        Host.idleUntil { fields(form.window.decorView)["Street"]?.text.toString() == "Salem Street" }
        fields(form.window.decorView).getValue("Street").setText("Salem Street 5")
        Host.tap(form.window.decorView, "Save address")
        Host.idleUntil { form.isFinishing }
        // Sorting makes the check ignore the order of the book: only the edited street may change,
        // and no new entry may be added.
        assertEquals(listOf("Gulf Road", "Salem Street 5"), streets(server).sorted())

        // Robolectric does not return an activity's result on its own, so the form's result code
        // and intent are handed back to the checkout screen, which must then show the new street.
        shadowOf(screen).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        Host.idleUntil { Host.texts(screen.window.decorView).any { "Salem Street 5" in it } }
        assertTrue(Host.texts(screen.window.decorView).toString(), Host.texts(screen.window.decorView).any { "Salem Street 5" in it })
    }

    @Test
    fun theChosenAddressBecomesTheDefault() = Host.withBackend { server ->
        val screen = checkout(server)
        // Salem Street is not the default at the start, so making it the default must move it
        // ahead of Gulf Road.
        Host.tap(card(screen, "Salem Street"), "Make this my default address")
        Host.idleUntil { streets(server).first() == "Salem Street" }
        // The exact order checks that Gulf Road moves to second place and is not dropped.
        assertEquals(listOf("Salem Street", "Gulf Road"), streets(server))
        // The view with id first_address must show the new default once the change is in.
        val header = { Host.texts(screen.findViewById(R.id.first_address)).joinToString() }
        Host.idleUntil { "Salem Street" in header() }
        assertTrue(header(), "Salem Street" in header())
    }

    @Test
    fun deletingASavedAddressRemovesIt() = Host.withBackend { server ->
        val screen = checkout(server)
        Host.tap(card(screen, "Salem Street"), "Delete address")
        // Delete asks for confirmation in a dialog, and the latest dialog shown is the one that
        // gets "Yes".
        Host.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Yes")
        // The wait needs both the server book and the screen to have dropped Salem Street, so
        // neither assertion below runs against stale state.
        Host.idleUntil { streets(server) == listOf("Gulf Road") && Host.texts(screen.window.decorView).none { "Salem Street" in it } }
        assertEquals(listOf("Gulf Road"), streets(server))
        assertFalse(Host.texts(screen.window.decorView).toString(), Host.texts(screen.window.decorView).any { "Salem Street" in it })
    }
}
