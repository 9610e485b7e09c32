package com.nornefen.cyvobex.ui.dynamiclayeredfilter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.view.brand.openFeaturedBrand
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J42: Filter on a brand page lists its facets; a price band chosen on the right narrows the listing on the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DynamicLayeredFilterTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun aChosenPriceBandNarrowsTheListing() = Host.withBackend {
        val home = openHome()
        val brand = home.openFeaturedBrand("Lumiere")
        val texts = { Host.texts(brand.requireView()) }
        Host.idleUntil { "Silk Foundation" in texts() }
        Host.tap(brand.requireView(), "Filter")
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(DynamicLayeredFilterActivity::class.java.name, request.intent.component!!.className)

        val filter = Robolectric.buildActivity(DynamicLayeredFilterActivity::class.java, request.intent).setup().visible().get()
        val screen = filter.window.decorView
        val facets = { Host.texts(filter.findViewById(R.id.rvLeft)) }
        Host.idleUntil { facets().isNotEmpty() }
        assertEquals(listOf("Brand", "Category", "Price", "Color", "Shade"), facets())

        Host.tap(screen, "Price")
        val values = { Host.texts(filter.findViewById<RecyclerView>(R.id.recyclerView)) }
        Host.idleUntil { values().any { it.startsWith("0.000 - ") } }
        val underTen = values().first { it.startsWith("0.000 - ") }
        assertEquals("0.000 - 10.000 (3)", underTen)
        Host.tap(screen, underTen)
        Host.tap(screen, "Apply")
        assertTrue(filter.isFinishing)

        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        Host.idleUntil { "Volume Mascara" in texts() && "Silk Foundation" !in texts() }
        assertTrue(texts().toString(), "Silk Foundation" !in texts())
        assertTrue(texts().toString(), "Velvet Matte Lipstick" in texts() && "Volume Mascara" in texts())
    }
}
