package com.nornefen.cyvobex.landing.epoxy

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.nornefen.cyvobex.landing.epoxy.model.CelebrityPromoModel_

/**
 * A fling on a celebrity promo slider moves one promo in the fling's direction, wrapping at both
 * ends, and postpones the next automatic move by restarting the shared promo runnable.
 */
class PromoFlingListener(
    private val widgetHelper: WidgetHelper,
    private val key: String,
    private val snapHelper: SnapHelper,
    private val list: List<CelebrityPromoModel_>,
    private val scroller: PromoSmoothScroller
) : RecyclerView.OnFlingListener() {

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val slider = widgetHelper.getPromoSlider(key) ?: return false
        val layoutManager = slider.layoutManager ?: return false
        if (list.isEmpty()) return false
        val current = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) }
            ?: widgetHelper.getPromoSliderCurrentCount(key)
        var pos = if (velocityX > 0) current + 1 else current - 1
        if (pos >= list.size) pos = 0
        if (pos < 0) pos = list.size - 1
        widgetHelper.updatePromoSliderCurrentCount(key, pos)
        scroller.targetPosition = pos
        layoutManager.startSmoothScroll(scroller)
        widgetHelper.closePromoSliders(false)
        return true
    }
}
