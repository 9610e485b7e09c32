/*
 * Exercises the guest tab of TabActivityLoginSignup against the backend from Host.withBackend. The
 * first test opens home on a fresh install, adds one product to the guest cart directly on the
 * server, then opens the bag and taps Checkout. It drives the login screen the bag started, signs
 * in as a guest with only an email, and feeds that screen's result back to the bag. The bag must
 * then start DeliveryAddressActivity with the total. The second test points the backend at a
 * closed port and checks that the no-internet message appears and no guest session is recorded.
 */
package com.nornefen.cyvobex.tabview

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.openBag
import com.nornefen.cyvobex.ui.checkout.started
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** From the bag's checkout, the guest tab signs in with just an email and goes on to the delivery address. */
@RunWith(RobolectricTestRunner::class)
class GuestCheckoutTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun guestEmailStartsAGuestSessionAndGoesOnToTheDeliveryAddress() = Host.withBackend { server ->
        freshInstall()
        val home = openHome()
        // The server call below needs the guest cart id, so it waits until home has stored one.
        Host.idleUntil { !UserSharedPreferences().guestCartId.isNullOrEmpty() }
        // Adding the item on the server puts it in the cart that the bag loads when opened.
        Shopper.call(server, "POST", "/cart/v1/cart?locale=en-kw&guestCartId=" + UserSharedPreferences().guestCartId, """{"productId":"1003","qty":1}""")
        val bag = home.openBag("Black volume mascara.")
        Host.tap(bag.window.decorView, "Checkout")
        val toLogin = bag.started()
        // The login screen is built from the intent the bag actually started, so it carries the
        // bag's extras.
        val screen = Robolectric.buildActivity(TabActivityLoginSignup::class.java, toLogin).setup().get()
        assertEquals(3, screen.tabLayout.tabCount)
        Host.tap(screen.tabLayout, "Guest checkout")
        var guest: View? = null
        // The lambda both assigns guest and tests it, so the wait ends holding the shown guest
        // form found under fragment tag f2.
        Host.idleUntil { guest = screen.supportFragmentManager.findFragmentByTag("f2")?.view; guest?.isShown == true }

        guest!!.findViewById<EditText>(R.id.edtEmail).setText("walkin@example.com")
        Host.tap(guest!!, "Continue")

        Host.idleUntil { screen.isFinishing && UserProfileSharedPreferences().emailId == "walkin@example.com" && UserSharedPreferences().isGuestUserLogin }
        assertTrue(screen.isFinishing)
        assertTrue(UserSharedPreferences().isUserLogin)
        assertTrue(UserSharedPreferences().isGuestUserLogin)
        assertEquals("walkin@example.com", UserProfileSharedPreferences().emailId)

        // Robolectric does not deliver activity results on its own, so the login screen's result
        // code and intent are handed to the bag. The bag's response is the next activity it
        // starts.
        shadowOf(bag).receiveResult(toLogin, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val next = bag.started()
        assertEquals(DeliveryAddressActivity::class.java.name, next.component?.className)
        // The grand total arrives as a string with three decimals, exactly as the delivery screen
        // receives it.
        assertEquals("4.750", next.getStringExtra("grandtotal"))
    }

    @Test
    fun guestEmailWithoutNetworkShowsTheNoInternetScreen() = Host.withBackend {
        freshInstall()
        val toLogin = Intent(ApplicationProvider.getApplicationContext(), TabActivityLoginSignup::class.java).putExtra("source", "mybag")
        val screen = Robolectric.buildActivity(TabActivityLoginSignup::class.java, toLogin).setup().get()
        Host.tap(screen.tabLayout, "Guest checkout")
        var guest: View? = null
        Host.idleUntil { guest = screen.supportFragmentManager.findFragmentByTag("f2")?.view; guest?.isShown == true }
        guest!!.findViewById<EditText>(R.id.edtEmail).setText("walkin@example.com")

        // the network is gone: the backend's address refuses the connection
        val backend = System.getProperty("cyvobex.backend")
        // Binding a ServerSocket to port 0 and closing it gives a port that was just free and now
        // has no listener, so connections to it are refused.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("cyvobex.backend", "http://127.0.0.1:$closed")
        // The client is reset so it uses the refused address. The finally block restores the old
        // address and resets again, so later steps and tests reach the backend even if the wait
        // fails.
        ApiClient.resetClient()
        try {
            Host.tap(guest!!, "Continue")
            Host.idleUntil { "No internet found. Check your" in Host.texts(screen.window.decorView) }
        } finally {
            System.setProperty("cyvobex.backend", backend)
            ApiClient.resetClient()
        }
        val texts = Host.texts(screen.window.decorView)
        assertTrue(texts.toString(), "No internet found. Check your" in texts && "connection or try again." in texts)
        // The screen stays open and no guest login is stored after the refused connection.
        assertFalse(screen.isFinishing)
        assertFalse(UserSharedPreferences().isGuestUserLogin)
    }
}
