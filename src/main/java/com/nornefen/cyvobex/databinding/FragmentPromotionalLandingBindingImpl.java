/*
 * Builds the promotional landing binding by collecting five views from the inflated tree into a
 * slot array. Four go to the parent constructor and the tagged root is kept privately. There are
 * no variables or observed fields, so the dirty-flag cycle only sets one bit in invalidateAll and
 * clears it in executeBindings.
 */
package com.nornefen.cyvobex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.customeviews.CustomSwipeToRefresh;

public class FragmentPromotionalLandingBindingImpl extends FragmentPromotionalLandingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 are found by view id; slot 0 is the tagged root and needs no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.floating_layout, 1);
        sViewsWithIds.put(R.id.divThin, 2);
        sViewsWithIds.put(R.id.swiperefresh, 3);
        sViewsWithIds.put(R.id.rcv_home_screen, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentPromotionalLandingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPromotionalLandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 2 feeds divThin and slot 1 feeds
        // floatingLayout, matching the id map above.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (View) bindings[1]
            , (RecyclerView) bindings[4]
            , (CustomSwipeToRefresh) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the lookup tag from the root once the root has been captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one dirty bit set so that a rebind is scheduled for the first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
