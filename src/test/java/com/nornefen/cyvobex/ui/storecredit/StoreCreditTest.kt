package com.nornefen.cyvobex.ui.storecredit

import android.content.Intent
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.HomeActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J20: a signed-in shopper opens store credit and sees the balance and its history from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StoreCreditTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun storeCreditShowsBalanceAndHistory() = Host.withBackend {
        Shopper.signIn()
        // HomeActivity as a store-credit push starts it (target "BC", id "0" -> deepLinkBranchIO).
        val push = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
            .putExtra("cyvobex_credit", "0").putExtra("launch", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, push).setup().get()
        val credit = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentStoreCredit && it.isVisible } }
        val texts = { credit()?.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { texts().any { "5.000" in it } && texts().any { "Welcome credit" in it } }
        assertTrue(texts().toString(), texts().any { "5.000" in it } && texts().any { "Welcome credit" in it })
    }
}
