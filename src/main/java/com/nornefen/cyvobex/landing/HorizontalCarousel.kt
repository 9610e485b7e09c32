/*
 * Horizontal Epoxy carousel that fills the parent's width, wraps its height and lays its items out
 * in a single left-to-right row.
 */
package com.nornefen.cyvobex.landing

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class HorizontalCarousel(context: Context) : Carousel(context) {

    init {
        // Takes it out of nested scrolling with its parents.
        setNestedScrollingEnabled(false)
    }

    override fun createLayoutManager(): LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

}
