package com.nornefen.cyvobex.helper

import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Moves a view along a quadratic Bezier curve from (fromX, fromY) to (toX, toY), bending towards
 * the control point (controlX, controlY). All values are pixel offsets from the view's laid-out
 * position, as in TranslateAnimation.
 */
class BezierTranslationAnimation(
    private val fromX: Int,
    private val toX: Int,
    private val fromY: Int,
    private val toY: Int,
    private val controlX: Int,
    private val controlY: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val x = bezier(interpolatedTime, fromX, controlX, toX)
        val y = bezier(interpolatedTime, fromY, controlY, toY)
        t.matrix.setTranslate(x, y)
    }

    /**
     * B(t) = (1-t)^2 * start + 2(1-t)t * control + t^2 * end, so t = 0 gives start and t = 1 end.
     */
    private fun bezier(t: Float, start: Int, control: Int, end: Int): Float {
        val u = 1 - t
        return u * u * start + 2 * u * t * control + t * t * end
    }
}
