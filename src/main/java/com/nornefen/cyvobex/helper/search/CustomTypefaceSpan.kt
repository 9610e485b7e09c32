package com.nornefen.cyvobex.helper.search

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Span that draws its text in the given Typeface object, which TypefaceSpan alone can only name by
 * family. The family string is kept for TypefaceSpan; the typeface decides the look.
 */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(paint: TextPaint) {
        applyTypeface(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    /**
     * Keeps any bold or italic the paint already asked for that the typeface lacks, by faking it.
     */
    private fun applyTypeface(paint: Paint) {
        val oldStyle = paint.typeface?.style ?: 0
        val missing = oldStyle and typeface.style.inv()
        if (missing and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (missing and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }
}
