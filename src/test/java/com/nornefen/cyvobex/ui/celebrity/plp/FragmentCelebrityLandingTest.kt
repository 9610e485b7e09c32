/*
 * Taps Faisal Karam in the Celebrities grid and checks the boutique page that opens. Its header
 * tabs must be named "Boutique" and "TV". Only this celebrity's picks from the backend may be
 * listed. Tapping the Boutique tab must keep those picks on screen.
 */
package com.nornefen.cyvobex.ui.celebrity.plp

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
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

/** A celebrity's boutique shows its header tabs by name and the celebrity's picks from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class FragmentCelebrityLandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun boutiqueShowsTabsAndPicks() = Host.withBackend {
        val home = openHome()
        home.tapTab(2)
        val grid = (home.shown() as FragmentCelebrity).binding!!.gridCelebrity
        Host.idleUntil { "Faisal Karam" in Host.texts(grid) }
        Host.tap(grid, "Faisal Karam")
        val boutique = home.shown() as FragmentCelebrityLanding
        val texts = { boutique.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Grooming Kit" in texts() }
        // The header tabs must show their names as text, not just icons.
        assertTrue(texts().toString(), "Boutique" in texts() && "TV" in texts())
        // One pick of this celebrity must be listed and a product that is not one of them must be
        // absent.
        assertTrue(texts().toString(), "Black Oud Intense" in texts() && "Velvet Matte Lipstick" !in texts())

        // After tapping the Boutique header tab, the test waits again, because the list may be
        // loaded anew before Grooming Kit shows.
        Host.tap(boutique.requireView(), "Boutique")
        Host.idleUntil { "Grooming Kit" in texts() }
        assertTrue(texts().toString(), "Grooming Kit" in texts())
    }
}
