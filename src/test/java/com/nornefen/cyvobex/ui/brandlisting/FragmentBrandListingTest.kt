/*
 * Opens the Brands tab (index 1) against the backend stub and checks three things. The brand grid
 * is ordered A-Z, the side index holds one letter per initial, and tapping a brand replaces the
 * shown fragment with BrandLandingFragment carrying that brand's id. The class runs with the
 * tab-host shadows and native graphics mode.
 */
package com.nornefen.cyvobex.ui.brandlisting

import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.model.plp.assertTileButtonsShown
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Brands tab lists the backend's brands A-Z with a letter index; a tap opens that brand's page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FragmentBrandListingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun brandsTabListsBrandsAToZ() = Host.withBackend {
        val home = openHome()
        home.tapTab(1)
        val listing = home.shown() as FragmentBrandListing
        val grid = listing.binding!!.gridCelebrity
        Host.idleUntil { "Oud House" in Host.texts(grid) }
        // Only texts longer than one character are kept, so single letters drawn inside the grid
        // are not taken for brand names.
        val shown = Host.texts(grid).filter { it.length > 1 }
        val all = listOf("Atelier Noor", "Barbier", "Lumiere", "Oud House", "Store Gift", "Tempo", "Verdant")
        // The grid may lay out only some rows, so the shown names are compared with a prefix of
        // the full list of the same length. For example, four shown names must equal the first
        // four, from Atelier Noor to Oud House.
        assertEquals(all.take(shown.size), shown)
        val index = Host.texts(listing.binding!!.sideIndexRcv)
        // The seven brands have seven different initials, so the index holds exactly seven letters
        // in the same order.
        assertEquals(listOf("A", "B", "L", "O", "S", "T", "V"), index)

        Host.tap(grid, "Oud House")
        val page = home.shown()
        assertTrue(page.toString(), page is BrandLandingFragment)
        // The brand page must receive "101" under the "BrnadID" argument as the id of the tapped
        // brand.
        assertEquals("101", page!!.requireArguments().getString("BrnadID"))
        // The brand page's landing list must show tile buttons for these four products.
        page.requireView().findViewById<RecyclerView>(R.id.rcvLanding)
            .assertTileButtonsShown("Rose Oud Eau de Parfum", "Amber Musk 100ml", "Black Oud Intense", "Cedar and Vetiver")
    }
}
