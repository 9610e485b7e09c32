package com.nornefen.cyvobex.helper

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Picasso transformation that clips the image to a rectangle with corners of the given radius in
 * pixels, inset by margin pixels on every side. The inset area stays transparent.
 */
class RoundedCornersTransformation(private val radius: Int, private val margin: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(
            margin.toFloat(), margin.toFloat(),
            (width - margin).toFloat(), (height - margin).toFloat()
        )
        Canvas(bitmap).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle()
        return bitmap
    }

    /**
     * Cache key, so equal radius and margin share cached results.
     */
    override fun key(): String {
        return "RoundedCornersTransformation(radius=$radius, margin=$margin)"
    }
}
