/*
 * Opens the login screen, taps "Forgot password" and drives the reset sheet. A malformed email
 * must show an error on the sheet without a request. A valid one must end in an alert that carries
 * the server's reset message.
 */
package com.nornefen.cyvobex.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** "Forgot password" on the login screen opens the reset sheet, which asks the server for a reset email. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun resetSheetChecksTheEmailAndReportsTheServersAnswer() = Host.withBackend {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TabActivityLoginSignup::class.java)
            .putExtra("SignUp", "false").putExtra("source", "accountactivity").putExtra("TabAc", true)
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java, intent).setup().get()
        // The link is part of the login layout, which may not exist right after setup, so the tap
        // waits for it.
        Host.idleUntil { login.findViewById<View>(R.id.textview_forgot_password) != null }
        Host.tap(login.window.decorView, "Forgot password")

        // Child fragment managers are searched too, because the sheet may be added from inside a
        // fragment rather than by the activity.
        val sheet = { login.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<MyBottomSheetDialogFragment>().firstOrNull()?.view }
        assertTrue(Host.idleUntil { sheet() != null })
        val email = sheet()!!.findViewById<EditText>(R.id.edtEmail)
        email.setText("sara@")
        Host.tap(sheet()!!, "Send reset link")
        // "sara@" has no domain, so the email error shows.
        assertEquals(View.VISIBLE, sheet()!!.findViewById<View>(R.id.txtEmailError).visibility)

        email.setText("sara@example.com")
        Host.tap(sheet()!!, "Send reset link")
        val alert = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.infomsg) != null } }
        assertTrue(Host.idleUntil { alert() != null })
        val message = alert()!!.findViewById<TextView>(R.id.infomsg).text.toString()
        // Only the reset wording is matched, so the rest of the message may differ.
        assertTrue(message, message.contains("you will receive an email with a link to reset your password"))
    }
}
