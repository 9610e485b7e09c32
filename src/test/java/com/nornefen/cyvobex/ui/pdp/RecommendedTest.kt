package com.nornefen.cyvobex.ui.pdp

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J57: the lower product page shows the recommender's rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RecommendedTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun productPageShowsRecommendedProducts() = Host.withBackend {
        val root = openHome().openProduct("1003").requireView()
        val rows = root.findViewById<ViewGroup>(R.id.linear_layout_recommender)
        Host.idleUntil { "similar" in Host.texts(rows) }
        // the recommender's row: products of the same department, beyond the brand's own
        val similar = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "similar" in Host.texts(it) }
        val list = similar.findViewById<RecyclerView>(R.id.list_recommend_products)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Host.idleUntil { "Evening Clutch" in Host.texts(similar) }
        assertTrue(Host.texts(similar).contains("Evening Clutch"))
    }
}
