/*
 * Signs a shopper in and shows RedeemFragment on the home activity's fragment manager, then types
 * a gift-card code and checks the value the sheet shows. Tapping Redeem is verified twice: the
 * server's balance must reach 15.0, and the latest dialog must show the success text. Every step
 * waits through Host.idleUntil, because the sheet's setup, the code check, the balance and the
 * dialog all arrive asynchronously.
 */
package com.nornefen.cyvobex.ui.redeem

import android.view.View
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A signed-in shopper types a gift-card code, sees its value and redeems it into store credit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RedeemTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun giftCardCodeIsRedeemedIntoStoreCredit() = Host.withBackend { server ->
        Shopper.signIn()
        val home = openHome()
        // As the account's gift-card entry does.
        val sheet = RedeemFragment()
        sheet.show(home.supportFragmentManager, "redeem gift fragment")
        // The code is typed only after redeemCodeCountMax turns positive.
        Host.idleUntil { sheet.redeemCodeCountMax > 0 }
        sheet.etRedeemCode.setText("GCKW-1000-AAAA")
        // The value is asserted only after the button is enabled.
        Host.idleUntil { sheet.btnRedeem.isEnabled }
        assertEquals("10.000", sheet.binding?.tvRedeemValue?.text.toString())
        assertEquals(View.VISIBLE, sheet.binding?.tvRedeemValue?.visibility)

        Host.tap(sheet.requireView(), "Redeem")
        // optDouble returns NaN when "balance" is missing, and NaN never equals 15.0, so the wait
        // keeps polling instead of failing early.
        val balance = { Shopper.call(server, "GET", "/rest/V2/carts/mine/balance/current/en-kw").optDouble("balance") }
        Host.idleUntil { balance() == 15.0 }
        assertEquals(15.0, balance(), 0.001)
        // Re-reads the most recently shown dialog on every poll, since the success dialog opens
        // after the redeem call returns.
        val success = { Host.texts(ShadowDialog.getLatestDialog().window!!.decorView) }
        Host.idleUntil { "Gift card redeemed" in success() }
        assertTrue(success().toString(), "Gift card redeemed" in success())
    }
}
