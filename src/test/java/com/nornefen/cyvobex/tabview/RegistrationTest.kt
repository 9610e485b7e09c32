/*
 * Covers the sign-up form of TabActivityLoginSignup, opened with SignUp set to the string "true",
 * against the backend from Host.withBackend. Each test waits for the register button, fills in
 * name, email, phone and password, and taps Create account. It then waits until the screen
 * finishes with the new email stored. The first test is opened from the account tab and proves the
 * account exists by getting a token from the server's customer token endpoint with the same
 * password. The second is opened from the bag with a grand total and checks that the result intent
 * hands back that total and the stored user id.
 */
package com.nornefen.cyvobex.tabview

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.home.freshInstall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The account tab's "Sign up" creates the customer on the server and signs them in. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun signUpCreatesTheCustomerAndSignsIn() = Host.withBackend { server ->
        freshInstall()
        val intent = Intent(ApplicationProvider.getApplicationContext(), TabActivityLoginSignup::class.java)
            .putExtra("source", "accountactivity").putExtra("SignUp", "true")
        val screen = Robolectric.buildActivity(TabActivityLoginSignup::class.java, intent).setup().get()
        // The safe call keeps the condition false while the button is not yet in the layout, so
        // the wait simply continues.
        Host.idleUntil { screen.findViewById<View>(R.id.button_register)?.isShown == true }
        screen.findViewById<EditText>(R.id.tie_full_name).setText("Lina Haddad")
        screen.findViewById<EditText>(R.id.tie_email).setText("lina@example.com")
        screen.findViewById<EditText>(R.id.tie_phone).setText("55512345")
        screen.findViewById<EditText>(R.id.tie_password).setText("Lina2345x")
        // The button is found by its visible text "Create account", not by its id.
        Host.tap(screen.window.decorView, "Create account")

        // Both the screen closing and the email being stored are waited for, since either alone
        // could happen first.
        Host.idleUntil { screen.isFinishing && UserProfileSharedPreferences().emailId == "lina@example.com" }
        assertTrue(screen.isFinishing)
        assertTrue(UserSharedPreferences().isUserLogin)
        assertFalse(UserSharedPreferences().isGuestUserLogin)
        assertEquals("lina@example.com", UserProfileSharedPreferences().emailId)
        // The server now holds the account: its password buys a session token.
        val token = URL(server.baseUrl() + "/rest/V1/customer/token").openConnection() as HttpURLConnection
        token.requestMethod = "POST"
        token.doOutput = true
        token.setRequestProperty("Content-Type", "application/json")
        token.outputStream.use { it.write("""{"username":"lina@example.com","password":"Lina2345x"}""".toByteArray()) }
        // A 200 answer means the server accepted the new email and password pair.
        assertEquals(200, token.responseCode)
    }

    @Test
    fun signUpFromTheBagHandsBackTheTotalAndTheNewCustomer() = Host.withBackend { _ ->
        freshInstall()
        val intent = Intent(ApplicationProvider.getApplicationContext(), TabActivityLoginSignup::class.java)
            .putExtra("source", "mybag").putExtra("SignUp", "true").putExtra("grandtotal", "4.750")
        val screen = Robolectric.buildActivity(TabActivityLoginSignup::class.java, intent).setup().get()
        Host.idleUntil { screen.findViewById<View>(R.id.button_register)?.isShown == true }
        screen.findViewById<EditText>(R.id.tie_full_name).setText("Nadia Haddad")
        screen.findViewById<EditText>(R.id.tie_email).setText("nadia@example.com")
        screen.findViewById<EditText>(R.id.tie_phone).setText("55512346")
        screen.findViewById<EditText>(R.id.tie_password).setText("Nadia2345x")
        Host.tap(screen.window.decorView, "Create account")

        Host.idleUntil { screen.isFinishing && UserProfileSharedPreferences().emailId == "nadia@example.com" }
        assertTrue(screen.isFinishing)
        // shadowOf exposes the intent the screen passed to setResult, which is what the bag would
        // receive.
        val result = shadowOf(screen).resultIntent
        assertEquals("4.750", result?.getStringExtra("grandtotal"))
        // The user id handed back must equal the one stored for the new customer.
        assertEquals(UserProfileSharedPreferences().userId, result?.getStringExtra("userId"))
    }
}
