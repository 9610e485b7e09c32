/*
 * Full-width horizontal Epoxy carousel that lays items out in one row and uses pager snapping, so
 * a fling settles on a single item. Every instance takes the same snap helper factory from its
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
class SliderCarousel(context: Context) : Carousel(context) {
    override fun createLayoutManager(): LayoutManager {
        // One span in horizontal orientation gives exactly one row of items.
        return GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * Returning the factory turns on pager snapping for this carousel.
     */
    override fun getSnapHelperFactory(): SnapHelperFactory? {
        return snapperHelper
    }

    companion object {
        /**
         * Shared factory that gives each carousel a pager-style snap helper.
         */
        private val snapperHelper: SnapHelperFactory = object : SnapHelperFactory() {
            // Builds a new PagerSnapHelper on each call, so carousels share the factory but each
            // gets its own helper.
            override fun buildSnapHelper(context: Context): SnapHelper {
                return PagerSnapHelper()
            }
        }
    }
}
