package com.nornefen.cyvobex.landing.epoxy

import android.util.Log
import com.nornefen.cyvobex.landing.epoxy.model.CelebrityPromoModel_

/**
 * Auto-scroll step of the celebrity promo slider registered under key: next promo, wrapping after
 * the last, then posts itself again on WidgetHelper.handlerPromo every 3000 ms.
 */
class PromoRunnable(
    private val widgetHelper: WidgetHelper,
    private val key: String,
    private val list: List<CelebrityPromoModel_>
) : Runnable {

    override fun run() {
        try {
            var pos = widgetHelper.getPromoSliderCurrentCount(key) + 1
            if (pos >= list.size) pos = 0
            widgetHelper.updatePromoSliderCurrentCount(key, pos)
            widgetHelper.getPromoSlider(key)?.smoothScrollToPosition(pos)
            Log.d("slider-promo", "Key: $key, Pos: $pos")
            widgetHelper.handlerPromo?.postDelayed(this, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
