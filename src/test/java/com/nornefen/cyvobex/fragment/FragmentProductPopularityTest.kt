package com.nornefen.cyvobex.fragment

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J43: the Sort button of a listing opens the sort sheet; "price high to low" lists the products again in that order. */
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
        val home = openHome()
        val brand = BrandLandingFragment()
        brand.arguments = Bundle().apply { putString("BrnadID", "100"); putString("BrandName", "Lumiere") }
        home.pushFragments(home.getmCurrentTab(), brand, true, true)
        val names = listOf("Velvet Matte Lipstick", "Silk Foundation", "Volume Mascara", "Desert Eyeshadow Palette")
        val products = { brand.view?.let { v -> Host.texts(v).filter { it in names } } ?: emptyList() }
        Host.idleUntil { products().size >= 2 }
        assertEquals(listOf("Velvet Matte Lipstick", "Silk Foundation"), products())

        brand.requireView().findViewById<View>(R.id.sortBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<FragmentProductPopularity>().single()
        val sheetView = sheet.dialog!!.window!!.decorView
        sheetView.findViewById<View>(R.id.rd_high_to_low).performClick()
        sheetView.findViewById<View>(R.id.btn_show_result).performClick()
        Host.idleUntil { products().firstOrNull() == "Silk Foundation" }
        assertEquals(listOf("Silk Foundation", "Desert Eyeshadow Palette"), products())
    }
}
