/*
 * Follows a signed-in user from the Account tab's Edit profile entry into
 * AccountInformationActivity, built from the intent home started. The test waits for the name
 * field to fill with the server's value and checks the email shown equals Shopper.EMAIL. It edits
 * the name, picks a gender, and saves. It then expects the update alert and reads the profile back
 * from the server, where the name and gender have changed and the phone keeps its value.
 */
package com.nornefen.cyvobex.ui.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The account header's pencil opens the profile loaded from the server; saving stores the edits there. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class ProfileTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun profileShowsTheServersDataAndSavesTheEdits() = Host.withBackend { server ->
        Shopper.signIn()
        val home = openHome()
        home.tapTab(4)
        val hub = home.shown()!!.requireView()
        // Edit profile is tapped only once the hub shows it.
        Host.idleUntil { Host.shown(hub, "Edit profile") != null }
        Host.tap(hub, "Edit profile")
        val next = shadowOf(home).nextStartedActivity
        assertEquals(AccountInformationActivity::class.java.name, next?.component?.className)
        val profile = Robolectric.buildActivity(AccountInformationActivity::class.java, next).setup().get()

        val name = profile.findViewById<EditText>(R.id.tie_full_name)
        // The name is filled in only after the profile loads, so the test waits for the server's
        // value instead of reading it right after setup.
        assertTrue(Host.idleUntil { name.text.toString() == "Sara Ahmed" })
        assertEquals(Shopper.EMAIL, profile.findViewById<TextView>(R.id.tie_email).text.toString())

        name.setText("Sara Al Ahmed")
        // The gender is chosen by tapping its visible label.
        Host.tap(profile.window.decorView, "Female")
        Host.tap(profile.window.decorView, "Save changes")

        // The alert picked is the latest showing dialog that has an infomsg view, skipping any
        // other dialogs.
        val alert = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.infomsg) != null } }
        assertTrue(Host.idleUntil { alert() != null })
        assertEquals("Your profile was updated.", alert()!!.findViewById<TextView>(R.id.infomsg).text.toString())
        // Reading the profile straight from the server proves that the save reached it, not just
        // the form.
        val saved = Shopper.call(server, "GET", "/rest/V1/customer/profile/en").getJSONObject("message")
        assertEquals("Sara Al Ahmed", saved.getString("fullname"))
        assertEquals("12345678", saved.getString("telephone"))   // the seed's number, left as it was
        assertEquals("Female", saved.getString("gender"))
    }
}
