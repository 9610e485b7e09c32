/*
 * Starts the full-screen login with source "accountactivity" and types a customer's email and
 * password. It then checks that the screen finishes with RESULT_OK and a "success" extra, and that
 * the session and profile were kept in the shared preferences as a full, not guest, login.
 */
package com.nornefen.cyvobex.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.checkout.Shopper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full-screen login opened from My Account signs the customer in and reports success back. */
@RunWith(RobolectricTestRunner::class)
class LegacyLoginTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun signInFromAccountStoresTheSessionAndReturnsSuccess() = Host.withBackend {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LoginActivity::class.java).putExtra("source", "accountactivity")
        val screen = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        Shopper.typeSignIn(screen, "omar@example.com", "Secret123")

        // idleUntil returns whether its condition came true, so assertTrue fails if the screen
        // never finishes.
        assertTrue(Host.idleUntil { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("success", shadowOf(screen).resultIntent.getStringExtra("socialLoginsuccess"))
        val prefs = UserSharedPreferences()
        val profile = UserProfileSharedPreferences()
        // The profile fields may be written after the screen finishes, so this waits again rather
        // than reading them once.
        assertTrue(Host.idleUntil { prefs.isUserLogin && profile.emailId == "omar@example.com" && profile.firstName == "Omar" })
        // A guest flag left set here would mean the sign-in was not stored as a customer login.
        assertFalse(prefs.isGuestUserLogin)
    }
}
