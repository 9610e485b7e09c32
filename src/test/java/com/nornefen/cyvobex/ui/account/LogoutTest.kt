/*
 * Signs in through Shopper, opens home on the Account tab at index 4, taps Log out, and confirms
 * the dialog. It then checks the signed-out state: home finishes and starts HomeActivity again,
 * the login flag is false, and the auth token is empty. It also checks that a guest cart id is
 * stored and that the backend reports the cart as existing.
 */
package com.nornefen.cyvobex.ui.account

import android.app.Dialog
import android.view.View
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** "Logout" in My Account asks first, then ends the session on a new guest cart and restarts home. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class LogoutTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun confirmedLogoutEndsTheSessionAndRestartsHomeAsAGuest() = Host.withBackend { server ->
        Shopper.signIn()
        val home = openHome()
        home.tapTab(4)
        val hub = home.shown()!!.requireView()
        // Log out is tapped only once the hub shows it.
        Host.idleUntil { Host.shown(hub, "Log out") != null }
        Host.tap(hub, "Log out")

        // The latest dialog is taken as the confirmation; checking for the msg_logout string makes
        // sure it is the logout prompt.
        val confirm = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(confirm.isShowing)
        assertTrue(Host.texts(confirm.window!!.decorView).toString(), home.getString(R.string.msg_logout) in Host.texts(confirm.window!!.decorView))
        Host.tap(confirm.window!!.decorView, "Yes")

        assertTrue(Host.idleUntil { home.isFinishing })
        // nextStartedActivity returns the intent home started as it finished, which must be a new
        // HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
        val prefs = UserSharedPreferences()
        assertFalse(prefs.isUserLogin)
        assertTrue(prefs.authToken.isNullOrEmpty())
        // The new guest cart the server issued is the one kept for the guest session.
        assertTrue(Host.idleUntil { prefs.guestCartId.isNotEmpty() })
        // Fetching the cart by that id must answer with status.success true, so the id names a
        // cart that exists on the server.
        val cart = Shopper.call(server, "GET", "/cart/v1/cart?guestCartId=" + prefs.guestCartId)
        assertTrue(cart.toString(), cart.getJSONObject("status").getBoolean("success"))
    }
}
