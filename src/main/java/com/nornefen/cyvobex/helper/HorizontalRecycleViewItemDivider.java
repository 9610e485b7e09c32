/*
 * RecyclerView decoration that draws a divider drawable just right of each visible child. It draws
 * in onDrawOver, after the children, so the divider sits on top of them. Each divider is inset 15
 * pixels inside the parent's top and bottom padding.
 */
package com.nornefen.cyvobex.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;

public class HorizontalRecycleViewItemDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public HorizontalRecycleViewItemDivider(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.horizontal_list_item_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop() + 15;
        // Example: height 200 with padding 10 top and bottom gives top 25 and bottom 175.
        int bottom = parent.getHeight() - parent.getPaddingBottom() - 15;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            // Width comes from getIntrinsicHeight; a value of 2 gives a strip from left to left +
            // 2. No item offsets are reserved, so the strip overlaps whatever lies past the
            // child's right margin.
            int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
