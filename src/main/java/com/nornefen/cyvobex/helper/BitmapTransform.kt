/*
 * A Picasso transformation that scales an image so its longer side equals maxWidth for landscape
 * or maxHeight for portrait or square images, keeping the aspect ratio. Smaller images are
 * enlarged. Example: 2000x1000 with limits of 800x600 gives 800x400.
 */
package com.nornefen.cyvobex.helper

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

class BitmapTransform(private val maxWidth: Int, private val maxHeight: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val targetWidth: Int
        val targetHeight: Int
        val aspectRatio: Double

        if (source.width > source.height) {
            targetWidth = maxWidth
            aspectRatio = source.height.toDouble() / source.width.toDouble()
            targetHeight = (targetWidth * aspectRatio).toInt()
        } else {
            targetHeight = maxHeight
            aspectRatio = source.width.toDouble() / source.height.toDouble()
            targetWidth = (targetHeight * aspectRatio).toInt()
        }

        val result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false)
        // Picasso requires the source to be recycled when a different bitmap is returned.
        if (result != source) {
            source.recycle()
        }
        return result
    }

    override fun key(): String {
        return maxWidth.toString() + "x" + maxHeight
    }
}
