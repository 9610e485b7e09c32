/*
 * Turns a PhotoView fling into one of four swipe callbacks on SingleFlingHandle. The axis with the
 * larger travel from the down event e1 to the final event e2 decides between horizontal and
 * vertical. A swipe counts only when both the distance and the velocity along that axis exceed
 * 100. Otherwise false is returned and the fling is not marked as handled.
 */
package com.nornefen.cyvobex.ui.imagepreview

import android.view.MotionEvent
import com.github.chrisbanes.photoview.OnSingleFlingListener
import kotlin.math.abs

class SingleFlingListener(private val handle: SingleFlingHandle) : OnSingleFlingListener {

    companion object

    interface SingleFlingHandle {
        fun onSwipeTop()
        fun onSwipeLeft()
        fun onSwipeRight()
        fun onSwipeBottom()
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        try {
            val diffY = e2.y - e1.y
            val diffX = e2.x - e1.x
            // Equal travel on both axes goes to the vertical branch. For example, diffX -150,
            // diffY 40 and velocityX -800 give onSwipeLeft, while diffX -80 gives nothing.
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > 100 && abs(velocityX) > 100) {
                    if (diffX > 0) {
                        handle.onSwipeRight()
                    } else {
                        // left
                        handle.onSwipeLeft()
                    }
                    return true
                }
            } else {
                if (abs(diffY) > 100 && abs(velocityY) > 100) {
                    // Screen y grows downward, so a positive diffY is a downward swipe.
                    if (diffY > 0) {
                        handle.onSwipeBottom()
                    } else {
                        handle.onSwipeTop()
                    }
                    return true
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return false
    }
}
