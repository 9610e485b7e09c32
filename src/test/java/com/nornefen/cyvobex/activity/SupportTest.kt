/*
 * Walks the Account tab's ways of reaching customer care. account() opens home on tab index 4, and
 * contactForm() taps "Email us" there and takes the started form. Form tests fill or leave empty
 * the four fields and read either the shown dialog or the error labels. The call test enables
 * telephony, grants CALL_PHONE through the activity's own permission callback and reads the
 * started call intent. The help centre test opens the FAQ and the form from the same help screen,
 * one start after another.
 */
package com.nornefen.cyvobex.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.SupportActivity
import com.nornefen.cyvobex.ui.checkout.next
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The Account tab's ways to reach customer care: the contact form, a call, WhatsApp and the help centre. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class])
class SupportTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * Tab index 4 is the Account tab the rows below live on.
     */
    private fun account(): HomeActivity = openHome().also { it.tapTab(4) }

    private fun contactForm(): Contactnew {
        val home = account()
        Host.tap(home.shown()!!.requireView(), "Email us")
        return home.next(Contactnew::class.java)
    }

    /**
     * Takes the most recent dialog that is still showing; the !! fails the test if no dialog is
     * showing at that moment.
     */
    private fun shownDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }!!.window!!.decorView

    @Test
    fun contactFormIsSentAndCleared() = Host.withBackend {
        val form = contactForm()
        form.findViewById<EditText>(R.id.tie_full_name).setText("Sara Ahmed")
        form.findViewById<EditText>(R.id.tie_email).setText("sara@example.com")
        form.findViewById<EditText>(R.id.tie_phone).setText("51234567")
        form.findViewById<EditText>(R.id.et_message).setText("Where is my order?")
        Host.tap(form.window.decorView, "Send")

        // The reply arrives from the backend, so the dialog text is polled until it names the
        // typed email.
        Host.idleUntil { "Thank you, we will reply to sara@example.com." in Host.texts(shownDialog()) }
        assertTrue(Host.texts(shownDialog()).toString(), "Thank you, we will reply to sara@example.com." in Host.texts(shownDialog()))
        // A successful send must empty all four fields.
        for (field in listOf(R.id.tie_full_name, R.id.tie_email, R.id.tie_phone, R.id.et_message))
            assertEquals("", form.findViewById<EditText>(field).text.toString())
    }

    @Test
    fun emptyContactFormShowsWhatIsMissing() = Host.withBackend {
        val form = contactForm()
        // Error labels start hidden; tapping Send with every field empty must show all four of
        // them.
        for (error in listOf(R.id.txtNameError, R.id.txtEmailNotEntered, R.id.txtPhoneError, R.id.txtCommentNotEntered))
            assertEquals(View.GONE, form.findViewById<View>(error).visibility)
        Host.tap(form.window.decorView, "Send")
        for (error in listOf(R.id.txtNameError, R.id.txtEmailNotEntered, R.id.txtPhoneError, R.id.txtCommentNotEntered))
            assertEquals(View.VISIBLE, form.findViewById<View>(error).visibility)
        // No dialog may appear, so nothing counts as sent when fields are missing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun callUsDialsOnceThePermissionIsAllowedAndWhatsAppOpensItsStorePage() = Host.withBackend {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // With the telephony feature on, the call path is offered instead of being skipped.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val home = account()
        Host.tap(home.shown()!!.requireView(), "Call us")
        Host.tap(shownDialog(), "Call")
        val asked = shadowOf(home).lastRequestedPermission
        // Exactly one permission, CALL_PHONE, must be asked for before any call is placed.
        assertEquals(listOf(Manifest.permission.CALL_PHONE), asked.requestedPermissions.toList())

        // the shopper allows the call, and the system hands the answer back
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Granting in the shadow alone does not call back the activity; passing the recorded
        // request code with PERMISSION_GRANTED is what lets it go on to place the call.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call?.action)
        // ACTION_CALL with a tel: URI shows the number is dialled directly rather than only opened
        // in a dialler.
        assertEquals("tel", call?.data?.scheme)

        Host.tap(home.shown()!!.requireView(), "WhatsApp chat")
        // The chat row ends in a market: link to the chat app's store listing.
        assertEquals("market://details?id=com.whatsapp", shadowOf(app).nextStartedActivity?.dataString)
    }

    @Test
    fun helpCentreLeadsToTheFaqAndTheContactForm() = Host.withBackend {
        val home = account()
        Host.tap(home.shown()!!.requireView(), "Help centre")
        // Each next call consumes the following start recorded for help, so FAQ and the form are
        // read in the order they were tapped.
        val help = home.next(SupportActivity::class.java)
        Host.tap(help.window.decorView, "FAQ")
        val faq = help.next(FaqActivity::class.java)
        Host.idleUntil { "Can I pay cash on delivery?" in Host.texts(faq.window.decorView) }
        assertTrue(Host.texts(faq.window.decorView).toString(), "Can I pay cash on delivery?" in Host.texts(faq.window.decorView))
        Host.tap(help.window.decorView, "Contact us")
        val form = help.next(Contactnew::class.java)
        assertTrue(Host.texts(form.window.decorView).toString(), "Get in touch" in Host.texts(form.window.decorView))
    }
}
