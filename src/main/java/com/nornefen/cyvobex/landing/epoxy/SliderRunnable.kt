package com.nornefen.cyvobex.landing.epoxy

import android.os.Handler
import android.util.Log
import com.nornefen.cyvobex.landing.epoxy.model.promo.SliderModelNew

/**
 * Auto-scroll step of one banner slider: advances to the next slide, wrapping to the first after
 * the last, and posts itself again on the same handler every 3000 ms.
 */
class SliderRunnable(
    private val widgetHelper: WidgetHelper,
    private val key: String,
    private val list: List<SliderModelNew>,
    private val slider: SliderCarousel,
    private val handler: Handler
) : Runnable {

    override fun run() {
        try {
            var pos = widgetHelper.getSliderCurrentCount(key) + 1
            if (pos >= list.size) pos = 0
            widgetHelper.updateSliderCurrentCount(key, pos)
            slider.smoothScrollToPosition(pos)
            Log.d("slider", "Key: $key, Pos: $pos")
            handler.postDelayed(this, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
