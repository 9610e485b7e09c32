/*
 * Drives a sold-out product through the notify-me flow inside Host.withBackend. Its page's bag
 * button must read "Notify me"; tapping it opens a NotifyMeFragment sheet, and the test fills the
 * sheet's name, email and phone fields and submits. It then checks the confirmation toast and the
 * tagged "notify_me_clicked" event. Each step waits with Host.idleUntil on a lambda, because the
 * sheet, the toast and the event all appear after their trigger has returned.
 */
package com.nornefen.cyvobex.ui.notifyme

import android.widget.EditText
import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.pdp.openProduct
import com.useinsider.insider.Insider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** "Notify me" on a sold-out product's page sends the shopper's back-in-stock request. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NotifyMeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun soldOutProductTakesANotifyMeRequest() = Host.withBackend {
        val home = openHome()
        val pdp = home.openProduct("1006").requireView()
        assertEquals("Notify me", pdp.findViewById<TextView>(R.id.tvAddToBag).text.toString())
        Host.tap(pdp, "Notify me")
        // A lambda rather than a value, so each read finds the sheet's current view, which stays
        // null until the fragment is added and its view created.
        val sheet = { home.supportFragmentManager.fragments.firstOrNull { it is NotifyMeFragment }?.view }
        Host.idleUntil { sheet() != null }
        sheet()!!.findViewById<EditText>(R.id.tie_full_name).setText("Lina Saleh")
        sheet()!!.findViewById<EditText>(R.id.tie_email).setText("lina@example.com")
        sheet()!!.findViewById<EditText>(R.id.tie_phone).setText("51234567")
        Host.tap(sheet()!!, "Notify me")
        Host.idleUntil { ShadowToast.getLatestToast() != null }
        // The toast is read through its view's texts, so the check fails if the email or the
        // product name differs.
        assertTrue(Host.texts(ShadowToast.getLatestToast().view!!).contains("We will email lina@example.com when Amber Musk 100ml is back."))
        // lastOrNull takes the newest event of that name, so an older tag of the same name is not
        // the one checked.
        val clicked = { Insider.Instance.taggedEvents.lastOrNull { it.name == "notify_me_clicked" } }
        Host.idleUntil { clicked() != null }
        // Only the end of the "piu" parameter is compared, so whatever precedes the image path
        // does not affect the check.
        assertTrue(clicked()!!.parameters["piu"].toString().endsWith("/OUD-AMB-100.png"))
    }
}
