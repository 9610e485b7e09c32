package com.nornefen.cyvobex.ui.dynamiclayeredfilter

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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J42: the Filter button of a listing opens the facet screen with the listing's facets and counts from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DynamicLayeredFilterTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun filterScreenListsTheListingsFacets() = Host.withBackend {
        val home = openHome()
        val brand = BrandLandingFragment()
        brand.arguments = Bundle().apply { putString("BrnadID", "100"); putString("BrandName", "Lumiere") }
        home.pushFragments(home.getmCurrentTab(), brand, true, true)
        Host.idleUntil { brand.view?.let { "Silk Foundation" in Host.texts(it) } == true }
        brand.requireView().findViewById<View>(R.id.filterBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(DynamicLayeredFilterActivity::class.java.name, intent.component!!.className)

        val filter = Robolectric.buildActivity(DynamicLayeredFilterActivity::class.java, intent).setup().get()
        val facets = { Host.texts(filter.findViewById(R.id.rvLeft)) }
        Host.idleUntil { facets().isNotEmpty() }
        assertEquals(listOf("Brand", "Category", "Price", "Color", "Shade"), facets())
    }
}
