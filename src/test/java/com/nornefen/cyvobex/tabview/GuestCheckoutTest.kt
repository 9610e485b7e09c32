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
import androidx.datastore.preferences.core.edit
import com.selmera.appdata.getDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J10: from the bag's checkout, the guest tab signs in with just an email and returns to the bag. */
@RunWith(RobolectricTestRunner::class)
class GuestCheckoutTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun guestEmailStartsAGuestSessionAndReturnsToTheBag() = Host.withBackend {
        // A fresh install: the app's data store outlives one test in this JVM.
        runBlocking { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }
        val intent = Intent(ApplicationProvider.getApplicationContext(), TabActivityLoginSignup::class.java)
            .putExtra("source", "mybag").putExtra("count", "1").putExtra("grandtotal", "12.000")
        val screen = Robolectric.buildActivity(TabActivityLoginSignup::class.java, intent).setup().get()
        assertEquals(3, screen.tabLayout.tabCount)
        screen.tabLayout.getTabAt(2)!!.select()
        var guest: View? = null
        Host.idleUntil { guest = screen.supportFragmentManager.findFragmentByTag("f2")?.view; guest?.isShown == true }

        guest!!.findViewById<EditText>(R.id.edtEmail).setText("walkin@example.com")
        guest!!.findViewById<View>(R.id.btnLogin).performClick()

        Host.idleUntil { screen.isFinishing && UserProfileSharedPreferences().emailId == "walkin@example.com" }
        assertTrue(screen.isFinishing)
        assertTrue(UserSharedPreferences().isUserLogin)
        assertTrue(UserSharedPreferences().isGuestUserLogin)
        assertEquals("walkin@example.com", UserProfileSharedPreferences().emailId)
    }
}
