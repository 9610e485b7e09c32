// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout is not served); written from this app's callers.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row whose last child (the main view) slides sideways on a horizontal drag to reveal the child
 * under it (the secondary view), which sits at the end edge: the right, or the left in a
 * right-to-left layout. Released past half way it opens, else it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Lets ViewBinderHelper follow the state without taking the app's SwipeListener. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    StateListener stateListener;
    private boolean lockDrag;
    private int offset;
    private boolean opened;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private View mainView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private View secondaryView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private boolean revealsLeft() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    private int range() {
        View secondary = secondaryView();
        return secondary == null ? 0 : secondary.getMeasuredWidth();
    }

    private int openOffset() {
        return revealsLeft() ? range() : -range();
    }

    private void moveTo(boolean open, boolean animation) {
        View main = mainView();
        if (main == null) return;
        int target = open ? openOffset() : 0;
        if (animation && isLaidOut() && dragHelper.smoothSlideViewTo(main, getPaddingLeft() + target, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        dragHelper.abort();
        offset = target;
        requestLayout();
        dispatchSlide();
        setOpened(open);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        View secondary = secondaryView();
        if (main == null) return;
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) offset = opened ? openOffset() : 0;
        int edgeLeft = revealsLeft() ? getPaddingLeft() : right - left - getPaddingRight() - secondary.getMeasuredWidth();
        secondary.layout(edgeLeft, secondary.getTop(), edgeLeft + secondary.getMeasuredWidth(), secondary.getBottom());
        main.offsetLeftAndRight(getPaddingLeft() + offset - main.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || mainView() == null) return super.onInterceptTouchEvent(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    private void dispatchSlide() {
        if (swipeListener != null && range() > 0) swipeListener.onSlide(this, Math.abs(offset) / (float) range());
    }

    /** Reports a change between closed and open. */
    private void setOpened(boolean open) {
        if (open == opened) return;
        opened = open;
        if (swipeListener != null) {
            if (open) swipeListener.onOpened(this);
            else swipeListener.onClosed(this);
        }
        if (stateListener != null) stateListener.onStateChanged(this, open);
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !lockDrag && child == mainView() && range() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            return revealsLeft() ? Math.max(start, Math.min(start + range(), left))
                    : Math.max(start - range(), Math.min(start, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = left - getPaddingLeft();
            dispatchSlide();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float towardOpen = revealsLeft() ? xvel : -xvel;
            int minVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
            boolean open = towardOpen > minVelocity || (towardOpen > -minVelocity && Math.abs(offset) > range() / 2);
            dragHelper.settleCapturedViewAt(getPaddingLeft() + (open ? openOffset() : 0), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                View main = mainView();
                if (main == null) return;
                offset = main.getLeft() - getPaddingLeft();
                if (offset == 0) setOpened(false);
                else if (Math.abs(offset) >= range()) setOpened(true);
            }
        }
    }
}
