package com.nornefen.cyvobex.ui.address.myaddress

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J76: the account's address book lists the addresses the server holds for the shopper. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MyAddressesTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun addressBookListsTheSavedAddresses() = Host.withBackend { server ->
        Shopper.signIn()
        Shopper.saveAddress(server, "Gulf Road")
        Shopper.saveAddress(server, "Salem Street")

        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)).setup().get()
        home.pushFragments("tab_account_identifier", MyAddressesActivity(), true, true)
        Host.idleUntil { Host.texts(home.window.decorView).joinToString().let { "Gulf Road" in it && "Salem Street" in it } }
        val texts = Host.texts(home.window.decorView).joinToString()
        assertTrue(texts, "Gulf Road" in texts && "Salem Street" in texts)
    }
}
