/*
 * Tests the sign-in form of TabActivityLoginSignup when it is opened as from the account tab.
 * openFromAccount resets to a fresh install, builds the screen with the account-tab extras, and
 * waits for the email field. One test enters valid credentials through Shopper.typeSignIn. It
 * expects the screen to close with a signed-in, non-guest session and a stored token. The other
 * test taps Login with empty fields to show both hints. It then signs in with a wrong password and
 * expects an explanatory alert, an open screen, and no stored login.
 */
package com.nornefen.cyvobex.tabview

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.freshInstall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Signing in from the account tab's "Login" stores the session and closes the screen; bad input keeps it open. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    private fun openFromAccount(): TabActivityLoginSignup {
        freshInstall()
        val intent = Intent(ApplicationProvider.getApplicationContext(), TabActivityLoginSignup::class.java)
            .putExtra("SignUp", "false").putExtra("source", "accountactivity").putExtra("TabAc", true)
        val screen = Robolectric.buildActivity(TabActivityLoginSignup::class.java, intent).setup().get()
        // The test waits for the email field so nothing is typed before the form is in place.
        Host.idleUntil { screen.findViewById<EditText>(R.id.edtEmail) != null }
        return screen
    }

    @Test
    fun emailAndPasswordSignInStoresTheSessionAndCloses() = Host.withBackend {
        val screen = openFromAccount()
        Shopper.typeSignIn(screen)

        Host.idleUntil { screen.isFinishing && UserProfileSharedPreferences().emailId == "sara@example.com" }
        assertTrue(screen.isFinishing)
        val ups = UserSharedPreferences()
        assertTrue(ups.isUserLogin)
        assertFalse(ups.isGuestUserLogin)
        assertFalse(ups.getToken().isNullOrEmpty())
        assertEquals("sara@example.com", UserProfileSharedPreferences().emailId)
    }

    @Test
    fun missingOrWrongCredentialsKeepTheScreenOpenWithTheReason() = Host.withBackend {
        val screen = openFromAccount()
        Host.tap(screen.window.decorView, "Login")
        // With nothing typed, tapping Login reveals both the email and the password hints.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.txtEmailNotEntered).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.txtPasswordHint).visibility)

        Shopper.typeSignIn(screen, password = "wrong-one")
        // alert picks the most recent dialog that is still showing and has an infomsg view, so
        // dismissed or unrelated dialogs are skipped.
        val alert = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.infomsg) != null } }
        Host.idleUntil { alert() != null }
        val message = alert()?.findViewById<TextView>(R.id.infomsg)?.text.toString()
        assertTrue(message, message.contains("sign-in was incorrect"))
        assertFalse(screen.isFinishing)
        // The user stays signed out after the refused sign-in.
        assertFalse(UserSharedPreferences().isUserLogin)
    }
}
