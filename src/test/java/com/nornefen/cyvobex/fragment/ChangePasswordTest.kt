/*
 * Signs in, opens the profile screen and drives its change-password sheet through three attempts:
 * a confirmation that does not match, a wrong current password, and a correct change. The sheet
 * and each dialog are looked up through lambdas because they appear only after taps and answers.
 * Dialogs are told apart by a view only each one has. The last step asks the server for a token
 * with the new password, proving the change was stored there.
 */
package com.nornefen.cyvobex.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.account.AccountInformationActivity
import com.nornefen.cyvobex.ui.checkout.Shopper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The profile's "Change password" sheet checks the fields; the server refuses a wrong current password and takes the new one. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun wrongCurrentPasswordIsRefusedAndTheNewOneIsSavedOnTheServer() = Host.withBackend { server ->
        Shopper.signIn()
        val intent = Intent(ApplicationProvider.getApplicationContext(), AccountInformationActivity::class.java)
        val profile = Robolectric.buildActivity(AccountInformationActivity::class.java, intent).setup().get()
        // The profile is filled from the server, so the sheet is opened only once the name field
        // has text.
        assertTrue(Host.idleUntil { profile.findViewById<EditText>(R.id.tie_full_name).text.isNotEmpty() })
        Host.tap(profile.window.decorView, "Change password")
        // Looked up again on each call, because the sheet fragment is added after the tap.
        val sheet = { profile.supportFragmentManager.fragments.filterIsInstance<ChangePasswordSheet>().firstOrNull()?.view }
        assertTrue(Host.idleUntil { sheet() != null })

        sheet()!!.findViewById<EditText>(R.id.et_curPwd).setText("Passw0rd!")
        sheet()!!.findViewById<EditText>(R.id.et_newPwd).setText("Newpass1")
        sheet()!!.findViewById<EditText>(R.id.et_confPwd).setText("Newpass2")
        Host.tap(sheet()!!, "Save password")
        // New and confirmation differ, so the hint shows on the sheet itself.
        assertEquals(View.VISIBLE, sheet()!!.findViewById<View>(R.id.txtPasswordHint2).visibility)

        sheet()!!.findViewById<EditText>(R.id.et_curPwd).setText("not-mine")
        sheet()!!.findViewById<EditText>(R.id.et_confPwd).setText("Newpass1")
        Host.tap(sheet()!!, "Save password")
        // The refusal dialog is the one showing with an Ok button, which keeps it apart from the
        // success alert below.
        val refusal = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnOk) != null } }
        assertTrue(Host.idleUntil { refusal() != null })
        assertEquals("The current password is not correct.", refusal()!!.findViewById<TextView>(R.id.tvMessage).text.toString())
        // Closed so that the later lookup for a showing dialog cannot pick it up again.
        Host.tap(refusal()!!.window!!.decorView, "Ok")

        // The new and confirmation fields both still hold Newpass1, so only the current password
        // changes for this attempt.
        sheet()!!.findViewById<EditText>(R.id.et_curPwd).setText("Passw0rd!")
        Host.tap(sheet()!!, "Save password")
        val alert = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.infomsg) != null } }
        assertTrue(Host.idleUntil { alert() != null })
        assertEquals("Your password has been changed.", alert()!!.findViewById<TextView>(R.id.infomsg).text.toString())
        // The server now signs the shopper in with the new password.
        val login = Request.Builder().url(server.baseUrl() + "/rest/V1/customer/token")
            .post("""{"username":"${Shopper.EMAIL}","password":"Newpass1"}""".toRequestBody("application/json".toMediaType())).build()
        // A 200 from the token endpoint means the server now accepts Newpass1.
        OkHttpClient().newCall(login).execute().use { assertEquals(200, it.code) }
    }
}
