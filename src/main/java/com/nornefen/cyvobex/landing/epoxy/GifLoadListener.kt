/*
 * Glide calls one of the two callbacks per request; both return false, so Glide still shows the
 * result in its target and the listener only swaps the two views.
 */
package com.nornefen.cyvobex.landing.epoxy

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.nornefen.cyvobex.R

/**
 * Plays the wishlist heart GIF in animationView once, then hides it and shows heartView again as
 * selected. A failed load just shows heartView again.
 */
class GifLoadListener(
    private val animationView: ImageView,
    private val heartView: ImageView
) : RequestListener<GifDrawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The failure path leaves the heart's background untouched, so it keeps whatever look it
        // had before.
        animationView.visibility = View.GONE
        heartView.visibility = View.VISIBLE
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // A finite loop count is what lets onAnimationEnd fire; an endlessly looping GIF would
        // keep the heart hidden.
        resource.setLoopCount(1)
        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                animationView.visibility = View.GONE
                heartView.visibility = View.VISIBLE
                heartView.setBackgroundResource(R.drawable.heart_icon_selected)
            }
        })
        // False lets Glide set and start the drawable in the target, which begins the one
        // playthrough.
        return false
    }
}
