/*
 * Horizontal Epoxy carousel that snaps to one item at a time. It lays out children with a one-row
 * horizontal GridLayoutManager and supplies a PagerSnapHelper through a factory shared by every
 * instance.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT, fullSpan = true)
class SliderExtendedCarousel(
    context: Context?,
) : Carousel(context) {

    override fun createLayoutManager(): LayoutManager {
        return GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false)
    }

    companion object {
        /**
         * One factory object is kept in the companion, but each call to it builds a new
         * PagerSnapHelper.
         */
        private val snapperHelper = object : SnapHelperFactory() {
            override fun buildSnapHelper(context: Context): SnapHelper {
                return PagerSnapHelper()
            }
        }
    }

    override fun getSnapHelperFactory(): SnapHelperFactory? = snapperHelper

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

    }
}
