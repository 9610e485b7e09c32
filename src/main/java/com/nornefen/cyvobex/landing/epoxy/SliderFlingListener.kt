package com.nornefen.cyvobex.landing.epoxy

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.nornefen.cyvobex.landing.epoxy.model.promo.SliderModelNew

/**
 * A fling on the banner slider moves exactly one slide, forward or back by the fling's direction,
 * wrapping at both ends. The position is stored in WidgetHelper so the auto-scroll runnable goes
 * on from the slide the user chose.
 */
class SliderFlingListener(
    private val slider: SliderCarousel,
    private val snapHelper: SnapHelper,
    private val widgetHelper: WidgetHelper,
    private val key: String,
    private val list: List<SliderModelNew>,
    private val scroller: SliderSmoothScroller
) : RecyclerView.OnFlingListener() {

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val layoutManager = slider.layoutManager ?: return false
        if (list.isEmpty()) return false
        // The slide that is snapped now; the stored position when nothing is snapped.
        val current = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) }
            ?: widgetHelper.getSliderCurrentCount(key)
        var pos = if (velocityX > 0) current + 1 else current - 1
        if (pos >= list.size) pos = 0
        if (pos < 0) pos = list.size - 1
        widgetHelper.updateSliderCurrentCount(key, pos)
        scroller.targetPosition = pos
        layoutManager.startSmoothScroll(scroller)
        return true
    }
}
