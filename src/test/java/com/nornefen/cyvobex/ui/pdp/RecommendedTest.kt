/*
 * Opens product 1003 from home and waits for the "More in Women" row to appear in the page's
 * recommender container. It then scrolls that row's horizontal list to its end, taps the "Evening
 * Clutch" tile and expects a second visible product page with that product's price. The row and
 * the new page are both found by their text and fragment type, not by position.
 */
package com.nornefen.cyvobex.ui.pdp

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The lower product page shows the recommender's rows, and a recommended tile opens its product. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RecommendedTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun recommendedTileOpensItsProduct() = Host.withBackend {
        val home = openHome()
        val page = home.openProduct("1003")
        val rows = page.requireView().findViewById<ViewGroup>(R.id.linear_layout_recommender)
        Host.idleUntil { "More in Women" in Host.texts(rows) }
        // the recommender's row, titled by the product's department: products of that department
        val similar = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "More in Women" in Host.texts(it) }
        val list = similar.findViewById<RecyclerView>(R.id.list_recommend_products)
        // A RecyclerView only binds views for positions it has laid out, so a tile beyond the
        // screen's width has no text to find until the list is scrolled to the last adapter
        // position.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Host.idleUntil { "Evening Clutch" in Host.texts(similar) }
        Host.tap(similar, "Evening Clutch")
        // Both pages are FragmentProductDetails, so the identity check against page excludes the
        // one the test started from.
        val opened = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentProductDetails && it.isVisible && it !== page }?.view }
        val price = { opened()?.findViewById<TextView>(R.id.product_detail_price_view)?.text?.toString() }
        Host.idleUntil { price() == "17.600 KWD" }
        assertEquals("17.600 KWD", price())
        assertTrue(Host.texts(opened()!!).contains("Evening Clutch"))
    }
}
