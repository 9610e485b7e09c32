/*
 * Opens a featured brand's listing, checks its first two products, then picks "High to low" in the
 * sort sheet and waits for the listing to be reloaded in the new order.
 */
package com.nornefen.cyvobex.fragment

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.landing.epoxy.view.brand.openFeaturedBrand
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Sort button of a listing opens the sort sheet; "price high to low" lists the products again in that order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FragmentProductPopularityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun sortByPriceReordersTheListing() = Host.withBackend {
        val brand = openHome().openFeaturedBrand("Lumiere")
        val names = listOf("Velvet Matte Lipstick", "Silk Foundation", "Volume Mascara", "Desert Eyeshadow Palette")
        // Keeps only the known product names, in the order they appear on screen, so other labels
        // do not affect the order checks.
        val products = { brand.view?.let { v -> Host.texts(v).filter { it in names } } ?: emptyList() }
        Host.idleUntil { products().size >= 2 }
        assertEquals(listOf("Velvet Matte Lipstick", "Silk Foundation"), products().take(2))

        Host.tap(brand.requireView(), "Sort")
        // single() fails unless exactly one sort sheet was added.
        val sheet = brand.requireActivity().supportFragmentManager.fragments.filterIsInstance<FragmentProductPopularity>().single()
        val sheetView = sheet.dialog!!.window!!.decorView
        Host.tap(sheetView, "High to low")
        Host.tap(sheetView, "Show result")
        // The reorder arrives after a new request, so the test waits until the first product
        // changes.
        Host.idleUntil { products().firstOrNull() == "Silk Foundation" }
        assertEquals(listOf("Silk Foundation", "Desert Eyeshadow Palette"), products().take(2))
    }
}
