package com.nornefen.cyvobex.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class FragmentHomeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Scrolling the storefront shows every section of the backend's first page and the page that follows it. */
    @Test
    fun scrollingTheFeedShowsBothPagesOfSections() = Host.withBackend {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.rcv_home_screen)
        val seen = LinkedHashSet<String>()
        Host.idleUntil {
            for (p in 0 until (feed.adapter?.itemCount ?: 0)) {
                feed.scrollToPosition(p)
                feed.measure(0, 0)
                feed.layout(0, 0, 320, 470)
                seen += Host.texts(feed)
            }
            "Gift cards" in seen
        }
        for (title in listOf("Featured brands", "Shop by category", "New in", "Top brands", "Celebrity picks", "Trending", "Gift cards"))
            assertTrue("$title in $seen", title in seen)
    }

    /** The feed fills the start screen above the tab bar; each "Featured brands" row starts with its own brand; the second row's tile opens that brand. */
    @Test
    fun featuredBrandTileOpensItsBrand() = Host.withBackend {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.rcv_home_screen)
        fun tiles(v: View): List<String> = listOfNotNull(v.contentDescription?.toString().takeIf { v.id == R.id.image && v.isShown }) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tiles(g.getChildAt(it)) } } ?: emptyList())
        assertEquals(listOf("Lumiere", "Verdant"), tiles(feed))
        fun View.bottomInWindow() = IntArray(2).also { getLocationInWindow(it) }[1] + height
        assertEquals("the feed fills the space above the tab bar", home.findViewById<View>(R.id.realtabcontent).bottomInWindow(), feed.bottomInWindow())

        Host.tap(feed, "Verdant")
        val page = home.shown() as BrandLandingFragment
        assertEquals("102", page.requireArguments().getString("BrnadID"))
        assertEquals("Verdant", page.requireArguments().getString("BrandName"))
        Host.idleUntil { "Vitamin C Serum" in Host.texts(page.requireView()) }
        assertTrue(Host.texts(page.requireView()).toString(), "Clay Face Mask" in Host.texts(page.requireView()))
    }

    /** A product carousel split over rows ("New in": two rows) opens the product of the tapped tile, not the first row's. */
    @Test
    fun aTileInASecondRowOpensItsOwnProduct() = Host.withBackend {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.rcv_home_screen)
        // Scrolls the feed as a finger does until the second "New in" row shows.
        Host.idleUntil { (Host.shown(feed, "Volume Mascara") != null).also { if (!it) feed.scrollBy(0, 200) } }
        Host.tap(feed, "Volume Mascara")
        val pdp = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentProductDetails && it.isVisible } }
        val price = { pdp()?.view?.findViewById<TextView>(R.id.product_detail_price_view)?.text?.toString() }
        Host.idleUntil { !price().isNullOrEmpty() }
        assertEquals("4.750 KWD", price())
    }
}
