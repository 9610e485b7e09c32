/*
 * When the animated heart drawable finishes, hides the animation view and shows the static heart
 * image with its selected background, swapping the fragment's two views.
 */
package com.nornefen.cyvobex.ui.pdp

import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.nornefen.cyvobex.R

class HeartAnimationCallback(val fragment: FragmentProductDetails): Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable) {
        fragment.heartImageAnimation!!.visibility = View.GONE
        fragment.heartImage!!.visibility = View.VISIBLE
        fragment.heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
    }
}
