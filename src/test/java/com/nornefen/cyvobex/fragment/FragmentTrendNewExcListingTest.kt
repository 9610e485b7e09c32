/*
 * Opens the app from a trending push and checks that the visible trending grid lists the backend's
 * trending products, leaves out a product not marked trending, and offers Sort and Filter.
 */
package com.nornefen.cyvobex.fragment

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.openFromPush
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A "trending" push opens the trending grid with the products the backend marks trending. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FragmentTrendNewExcListingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun trendingPushShowsTheTrendingGrid() = Host.withBackend {
        val home = openFromPush("TR", "1")
        // Only a visible grid counts, so a hidden one left in the manager is ignored.
        val grid = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentTrendNewExcListing && it.isVisible } }
        val texts = { grid()?.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Silk Foundation" in texts() }
        assertTrue(texts().toString(), "Silk Foundation" in texts() && "Desert Eyeshadow Palette" in texts())
        assertTrue(texts().toString(), "Volume Mascara" !in texts())
        assertTrue(texts().toString(), "Sort" in texts() && "Filter" in texts())
    }
}
