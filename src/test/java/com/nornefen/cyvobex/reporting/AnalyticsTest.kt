package com.nornefen.cyvobex.reporting

import android.widget.EditText
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import com.useinsider.insider.Insider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J112, J114: what a launch and a sign-in hand to the trackers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class, Trackers.FirebaseCalls::class, Trackers.AdjustCalls::class])
class AnalyticsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun launchReportsItsFirstScreenToFirebase() = Host.withBackend {
        Trackers.firebase.clear()
        openHome()
        val first = Trackers.firebase.first()
        assertEquals("page_loaded", first.getString("event"))
        assertEquals("Welcome", first.getString("PageName"))
        assertEquals("na", first.getString("Previous_Page_Name"))
        assertTrue(Trackers.firebase.toString(), Trackers.firebase("bottom_navigation").isNotEmpty())
    }

    @Test
    fun signInIdentifiesTheShopperToInsider() = Host.withBackend {
        val home = openHome()
        home.tapTab(4)
        Host.tap(home.shown()!!.requireView(), "Sign in")
        val next = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == TabActivityLoginSignup::class.java.name }
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java, next).setup().get()
        Host.idleUntil { login.findViewById<EditText>(R.id.edtEmail) != null }
        login.findViewById<EditText>(R.id.edtEmail).setText("sara@example.com")
        login.findViewById<EditText>(R.id.edtPassword).setText("Passw0rd!")
        Host.tap(login.window.decorView, "Login")

        val user = Insider.Instance.currentUser
        Host.idleUntil { user.identifiers["email"] == "sara@example.com" }
        assertEquals("sara@example.com", user.identifiers["email"])
        assertTrue(Insider.Instance.taggedEvents.any { it.name == "sign_in" && it.parameters["email"] == "sara@example.com" })
    }
}
