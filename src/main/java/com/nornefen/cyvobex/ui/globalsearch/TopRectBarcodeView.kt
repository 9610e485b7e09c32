/*
 * Barcode view whose scan frame is fixed in dp from screen metrics: inset 26dp from each side and
 * spanning 198dp to 402dp from the top, whatever the container or surface passed in. Sizes come
 * from the system display metrics, not from the view's own measurements.
 */
package com.nornefen.cyvobex.ui.globalsearch

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.Size
import kotlin.math.roundToInt

class TopRectBarcodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BarcodeView(context, attrs, defStyleAttr) {
    private fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
    }

    override fun getFramingRectSize(): Size {
        return Size(Resources.getSystem().displayMetrics.widthPixels, dpToPx(212))
    }
    override fun calculateFramingRect(container: Rect?, surface: Rect?): Rect {

        val rect = Rect(container)
        rect.left=dpToPx(26)
        rect.top=dpToPx(198)
        rect.right=framingRectSize.width - dpToPx(26)
        // Bottom is 212dp + 190dp = 402dp. At density 2 the frame spans y 396 to 804 px, which is
        // 408 px tall.
        rect.bottom=framingRectSize.height + dpToPx(190)
        return rect
    }

}
