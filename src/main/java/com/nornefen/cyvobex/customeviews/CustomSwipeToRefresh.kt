/*
 * Refresh layout that gives up a gesture once the finger has moved sideways past the touch slop,
 * so horizontal scrolling inside it is not taken over by the pull-to-refresh drag.
 */
package com.nornefen.cyvobex.customeviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class CustomSwipeToRefresh(context: Context?, attrs: AttributeSet?) : SwipeRefreshLayout(context!!, attrs) {
    private var mPrevX = 0f
    /**
     * Stays 0 if the lookup fails, and then any sideways movement at all counts as past the slop.
     */
    private var mTouchSlop = 0

    init {
        try {
            mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.action) {
                // Stores the x position of the press for comparison during later moves.
                MotionEvent.ACTION_DOWN -> mPrevX = MotionEvent.obtain(event).x
                MotionEvent.ACTION_MOVE -> {
                    val eventX = event.x
                    val xDiff = abs(eventX - mPrevX)
                    // With a slop of 24 px and a press at x 100, a move to 130 (difference 30)
                    // returns false so the child keeps the event, while a move to 110 falls
                    // through to the default handling.
                    if (xDiff > mTouchSlop) {
                        return false
                    }
                }
                else -> {}
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return super.onInterceptTouchEvent(event)
    }
}
