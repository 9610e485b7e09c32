/*
 * Concrete binding for the order-history-dev layout. At construction it walks the inflated view
 * tree once, collects views into a 20-slot array by id or tag, and passes them to the abstract
 * parent's constructor. The layout has no variables or observed fields, so the rebind cycle only
 * sets and clears one dirty flag. invalidateAll marks the flag, requestRebind schedules
 * executeBindings, and executeBindings resets the flag to zero.
 */
package com.nornefen.cyvobex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.customeviews.CustomSwipeToRefresh;

public class FragmentOrderHistoryDevBindingImpl extends FragmentOrderHistoryDevBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0, 1 and 2 are absent because
        // those views are found by their binding tags instead, and those tags are cleared later.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchbar, 3);
        sViewsWithIds.put(R.id.floating_layout, 4);
        sViewsWithIds.put(R.id.message_layout, 5);
        sViewsWithIds.put(R.id.txt_message, 6);
        sViewsWithIds.put(R.id.filter_layout_new, 7);
        sViewsWithIds.put(R.id.rcv_filter, 8);
        sViewsWithIds.put(R.id.filter_layout, 9);
        sViewsWithIds.put(R.id.txt_filterLeft, 10);
        sViewsWithIds.put(R.id.txt_filter_option, 11);
        sViewsWithIds.put(R.id.txt_filterMessage, 12);
        sViewsWithIds.put(R.id.ivcross, 13);
        sViewsWithIds.put(R.id.tvEmptyMessage, 14);
        sViewsWithIds.put(R.id.swiperefresh, 15);
        sViewsWithIds.put(R.id.rcv, 16);
        sViewsWithIds.put(R.id.llBottom, 17);
        sViewsWithIds.put(R.id.progressBar1, 18);
        sViewsWithIds.put(R.id.tv_text_msg_listing, 19);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView2;

    public FragmentOrderHistoryDevBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 20 entries, one for each slot from 0 to 19, before the
        // private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentOrderHistoryDevBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unpacks slots by position into the parent's parameters. Slot 1 becomes searchHolder.
        // Slot 3 holds the included search bar root, which SearchBarAllScreenBinding.bind wraps
        // when it is present; otherwise the field is null.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[7]
            , (View) bindings[4]
            , (ImageView) bindings[13]
            , (RelativeLayout) bindings[17]
            , (LinearLayout) bindings[5]
            , (ProgressBar) bindings[18]
            , (RecyclerView) bindings[16]
            , (RecyclerView) bindings[8]
            , (RelativeLayout) bindings[1]
            , bindings[3] != null ? SearchBarAllScreenBinding.bind((View) bindings[3]) : null
            , (CustomSwipeToRefresh) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[19]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding marker used to find this view, now that the view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.searchHolder.setTag(null);
        // Records this binding on the root, so later lookups on the same root return this
        // instance.
        setRootTag(root);
        // Marks the binding dirty so that executeBindings runs before the first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes 0x1 under the instance lock, the only flag bit this layout uses, so pending-state
        // checks see queued work.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored, and every id reports success.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so execution only clears the flag. hasPendingBindings then
            // returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
