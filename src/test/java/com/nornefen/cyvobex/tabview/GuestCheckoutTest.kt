package com.nornefen.cyvobex.tabview

import android.view.View
import android.widget.EditText
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.openBag
import com.nornefen.cyvobex.ui.checkout.started
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the bag's checkout, the guest tab signs in with just an email and goes on to the delivery address. */
@RunWith(RobolectricTestRunner::class)
class GuestCheckoutTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun guestEmailStartsAGuestSessionAndGoesOnToTheDeliveryAddress() = Host.withBackend { server ->
        freshInstall()
        val home = openHome()
        Host.idleUntil { !UserSharedPreferences().guestCartId.isNullOrEmpty() }
        Shopper.call(server, "POST", "/cart/v1/cart?locale=en-kw&guestCartId=" + UserSharedPreferences().guestCartId, """{"productId":"1003","qty":1}""")
        val bag = home.openBag("Black volume mascara.")
        Host.tap(bag.window.decorView, "Checkout")
        val toLogin = bag.started()
        val screen = Robolectric.buildActivity(TabActivityLoginSignup::class.java, toLogin).setup().get()
        assertEquals(3, screen.tabLayout.tabCount)
        Host.tap(screen.tabLayout, "Guest checkout")
        var guest: View? = null
        Host.idleUntil { guest = screen.supportFragmentManager.findFragmentByTag("f2")?.view; guest?.isShown == true }

        guest!!.findViewById<EditText>(R.id.edtEmail).setText("walkin@example.com")
        Host.tap(guest!!, "Continue")

        Host.idleUntil { screen.isFinishing && UserProfileSharedPreferences().emailId == "walkin@example.com" && UserSharedPreferences().isGuestUserLogin }
        assertTrue(screen.isFinishing)
        assertTrue(UserSharedPreferences().isUserLogin)
        assertTrue(UserSharedPreferences().isGuestUserLogin)
        assertEquals("walkin@example.com", UserProfileSharedPreferences().emailId)

        shadowOf(bag).receiveResult(toLogin, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val next = bag.started()
        assertEquals(DeliveryAddressActivity::class.java.name, next.component?.className)
        assertEquals("4.750", next.getStringExtra("grandtotal"))
    }
}
