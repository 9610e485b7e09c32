/*
 * Checks that addresses already held by the stub server show up in the account's address book. The
 * test starts from freshInstall, signs in and stores two streets through Shopper.saveAddress
 * before openHome. Only then does it open the account tab at index 4 and tap "My addresses".
 * Because the addresses are stored first, the list the screen loads must already hold both.
 */
package com.nornefen.cyvobex.ui.address.myaddress

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.freshInstall
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account's address book lists the addresses the server holds for the shopper. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class MyAddressesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun addressBookListsTheSavedAddresses() = Host.withBackend { server ->
        freshInstall()
        Shopper.signIn()
        Shopper.saveAddress(server, "Gulf Road")
        Shopper.saveAddress(server, "Salem Street")

        val home = openHome()
        home.tapTab(4)
        Host.tap(home.shown()!!.requireView(), "My addresses")
        // Both streets are looked for in a single joined string of all visible texts, so the wait
        // ends only once the two rows are drawn together.
        Host.idleUntil { Host.texts(home.window.decorView).joinToString().let { "Gulf Road" in it && "Salem Street" in it } }
        val texts = Host.texts(home.window.decorView).joinToString()
        assertTrue(texts, "Gulf Road" in texts && "Salem Street" in texts)
    }
}
