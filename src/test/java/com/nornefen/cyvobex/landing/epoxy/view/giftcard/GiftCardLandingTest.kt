/*
 * One test signs in, opens the account tab, goes through the gift-card page to "Buy a gift card"
 * and waits for the GiftCardLanding fragment to list the backend's gift cards and nothing from the
 * product catalogue.
 */
package com.nornefen.cyvobex.landing.epoxy.view.giftcard

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the account's gift-card page, "Buy a gift card" lists the backend's gift cards. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class GiftCardLandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun buyAGiftCardListsTheGiftCards() = Host.withBackend {
        // Signed in before home opens, so the account tab shows the signed-in entries.
        Shopper.signIn()
        val home = openHome()
        home.tapTab(4)
        Host.tap(home.shown()!!.requireView(), "Cyvobex gift card")
        // Each tap searches the fragment shown at that moment, so the second reaches the gift-card
        // page the first opened.
        Host.tap(home.shown()!!.requireView(), "Buy a gift card")
        val cards = home.shown() as GiftCardLanding
        // Empty while the view is not yet created, so the wait keeps polling.
        val texts = { cards.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Gift Card 25" in texts() }
        assertTrue(texts().toString(), "Gift Card 10" in texts() && "Silk Foundation" !in texts())
    }
}
