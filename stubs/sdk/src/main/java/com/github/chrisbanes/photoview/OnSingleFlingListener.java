// Stand-in for PhotoView 2's OnSingleFlingListener (com.github.chrisbanes:PhotoView is not served); written from this app's callers.
package com.github.chrisbanes.photoview;

import android.view.MotionEvent;

/** Told of a fling on a PhotoView that is not zoomed in. */
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
