/*
 * Scales an image so its longer side matches the maximum size, then clips it to the shape of a
 * drawable mask, for use as a Picasso Transformation. The mask is drawn first, and the scaled
 * bitmap is drawn over it with SRC_IN, so image pixels remain only where the mask is opaque. The
 * source and the intermediate bitmap are recycled, and key gives Picasso a cache identity per mask
 * and size.
 */
package com.nornefen.cyvobex.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.squareup.picasso.Transformation

class MaskTransformation (
    context: Context,
    @DrawableRes maskId: Int,
    maxWidth: Int,
    maxHeight: Int
) : Transformation {

    /**
     * The application context is kept so the transformation holds no Activity.
     */
    private val mContext: Context = context.applicationContext

    @DrawableRes
    private val mMaskId: Int = maskId

    private val maxWidth: Int = maxWidth
    private val maxHeight: Int = maxHeight

    /**
     * For example, a 400×200 source with maxWidth 100 gives ratio 0.5 and a 100×50 result. A
     * square source takes the else branch and becomes maxHeight on each side. Smaller sources are
     * scaled up.
     */
    override fun transform(source: Bitmap): Bitmap {
        val width: Int
        val height: Int
        if (source.width > source.height) {
            val ratio = source.height.toDouble() / source.width
            width = maxWidth
            height = (width * ratio).toInt()
        } else {
            val ratio = source.width.toDouble() / source.height
            height = maxHeight
            width = (height * ratio).toInt()
        }
        val scaled = Bitmap.createScaledBitmap(source, width, height, false)
        // ARGB_8888 keeps the alpha channel that SRC_IN needs.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val maskDrawable: Drawable = getMaskDrawable(mContext, mMaskId)
        val canvas = Canvas(bitmap)
        maskDrawable.setBounds(0, 0, width, height)
        maskDrawable.draw(canvas)
        canvas.drawBitmap(scaled, 0f, 0f, mMaskingPaint)
        // createScaledBitmap can return the source itself, so it is recycled only once.
        if (scaled !== source) {
            scaled.recycle()
        }
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle()
        return bitmap
    }

    override fun key(): String {
        // Cache key built from the mask resource name and the maximum sizes.
        return "MaskTransformation(maskId=" + mContext.resources.getResourceEntryName(mMaskId) +
                ", maxWidth=" + maxWidth + ", maxHeight=" + maxHeight + ")"
    }

    companion object {

        /**
         * A single Paint is shared by all instances.
         */
        private val mMaskingPaint = Paint()

        init {
            mMaskingPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Throws IllegalArgumentException when the resource resolves to no drawable.
     */
    fun getMaskDrawable(context: Context?, maskId: Int): Drawable {
        val drawable =
                ContextCompat.getDrawable(context!!, maskId)
                        ?: throw IllegalArgumentException("maskId is invalid")
        return drawable
    }
}
