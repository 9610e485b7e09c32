/*
 * Full-width horizontal Epoxy carousel for promos that lays items out in one row and snaps like a
 * pager, settling on one item per fling. All instances take the same snap helper factory from the
 * companion object.
 */
package com.nornefen.cyvobex.landing.epoxy

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, fullSpan = true)
class SliderPromoCarousal(context: Context) : Carousel(context) {
    protected override fun createLayoutManager(): LayoutManager {
        // A grid with one span in horizontal orientation makes a single row.
        return GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false)
    }

    protected override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * The non-null return type means this carousel always snaps.
     */
    override fun getSnapHelperFactory(): SnapHelperFactory {
        return snapperHelper
    }

    companion object {
        /**
         * Shared factory that gives each carousel a pager-style snap helper.
         */
        private val snapperHelper: SnapHelperFactory = object : SnapHelperFactory() {
            // Creates a fresh PagerSnapHelper per call, so the shared factory never hands one
            // helper to two carousels.
            override fun buildSnapHelper(context: Context): SnapHelper {
                return PagerSnapHelper()
            }
        }
    }
}
