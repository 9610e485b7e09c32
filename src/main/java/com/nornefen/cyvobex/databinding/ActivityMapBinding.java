/*
 * Binds the fifteen views of the map layout to typed fields under a RelativeLayout root: search
 * controls, a center marker image, a floating action button, address text and a confirm button.
 * inflate creates the layout and delegates to bind, which resolves every child by ID in field
 * order. The first missing view aborts binding with its resource name, so no partly filled binding
 * is ever returned.
 */
package com.nornefen.cyvobex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornefen.cyvobex.R;

public final class ActivityMapBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared only as TextView; bind accepts any view with this ID that is a TextView or a
     * subclass.
     */
    @NonNull
    public final TextView autoCompleteTextView1;

    @NonNull
    public final Button btnConfirmAddress;

    @NonNull
    public final ImageView centerMarker;

    /**
     * clear and imgClear are separate required views with different IDs, and bind fails if either
     * one is absent.
     */
    @NonNull
    public final ImageView clear;

    /**
     * Bound as a plain View, so any view type carrying this ID passes bind's cast.
     */
    @NonNull
    public final View divider;

    /**
     * A Material Components FloatingActionButton; the view with this ID must be that class or a
     * subclass.
     */
    @NonNull
    public final FloatingActionButton fabNav;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgClear;

    @NonNull
    public final ImageView imgSearch;

    @NonNull
    public final LinearLayout rtlDummy;

    @NonNull
    public final RelativeLayout rtlLocBottom;

    @NonNull
    public final LinearLayout searchHolder;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvAddressLabel;

    /**
     * Private, so instances come only from bind once all fifteen lookups have succeeded.
     */
    private ActivityMapBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView autoCompleteTextView1, @NonNull Button btnConfirmAddress,
            @NonNull ImageView centerMarker, @NonNull ImageView clear, @NonNull View divider,
            @NonNull FloatingActionButton fabNav, @NonNull ImageView imgBack,
            @NonNull ImageView imgClear, @NonNull ImageView imgSearch, @NonNull LinearLayout rtlDummy,
            @NonNull RelativeLayout rtlLocBottom, @NonNull LinearLayout searchHolder,
            @NonNull TextView title, @NonNull TextView tvAddress, @NonNull TextView tvAddressLabel) {
        this.rootView = rootView;
        this.autoCompleteTextView1 = autoCompleteTextView1;
        this.btnConfirmAddress = btnConfirmAddress;
        this.centerMarker = centerMarker;
        this.clear = clear;
        this.divider = divider;
        this.fabNav = fabNav;
        this.imgBack = imgBack;
        this.imgClear = imgClear;
        this.imgSearch = imgSearch;
        this.rtlDummy = rtlDummy;
        this.rtlLocBottom = rtlLocBottom;
        this.searchHolder = searchHolder;
        this.title = title;
        this.tvAddress = tvAddress;
        this.tvAddressLabel = tvAddressLabel;
    }

    /**
     * Returns the RelativeLayout root that bind cast from the view it was given.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root; the view
        // is added to parent below only when attachToParent is true, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMapBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id naming the missing view; lookups
        // after it never run.
        missingId: {
            // Lookup order follows field order, so when several views are missing the one earliest
            // in this sequence is the one reported.
            id = R.id.autoCompleteTextView1;
            TextView autoCompleteTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteTextView1 == null) {
                break missingId;
            }

            id = R.id.btn_confirm_address;
            Button btnConfirmAddress = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmAddress == null) {
                break missingId;
            }

            id = R.id.centerMarker;
            ImageView centerMarker = ViewBindings.findChildViewById(rootView, id);
            if (centerMarker == null) {
                break missingId;
            }

            id = R.id.clear;
            ImageView clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.fab_nav;
            FloatingActionButton fabNav = ViewBindings.findChildViewById(rootView, id);
            if (fabNav == null) {
                break missingId;
            }

            id = R.id.img_back;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgClear;
            ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
            if (imgClear == null) {
                break missingId;
            }

            id = R.id.imgSearch;
            ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
            if (imgSearch == null) {
                break missingId;
            }

            id = R.id.rtl_dummy;
            LinearLayout rtlDummy = ViewBindings.findChildViewById(rootView, id);
            if (rtlDummy == null) {
                break missingId;
            }

            id = R.id.rtl_loc_bottom;
            RelativeLayout rtlLocBottom = ViewBindings.findChildViewById(rootView, id);
            if (rtlLocBottom == null) {
                break missingId;
            }

            id = R.id.search_holder;
            LinearLayout searchHolder = ViewBindings.findChildViewById(rootView, id);
            if (searchHolder == null) {
                break missingId;
            }

            // findChildViewById searches the root's children one after another, so if more than
            // one descendant carries this ID, the first one found is bound.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_address;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            id = R.id.tv_address_label;
            TextView tvAddressLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressLabel == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root cast throws ClassCastException if
            // the layout's top view is not a RelativeLayout.
            return new ActivityMapBinding((RelativeLayout) rootView, autoCompleteTextView1,
                    btnConfirmAddress, centerMarker, clear, divider, fabNav, imgBack, imgClear,
                    imgSearch, rtlDummy, rtlLocBottom, searchHolder, title, tvAddress,
                    tvAddressLabel);
        }
        // Example: if tv_address_label is missing, id is R.id.tv_address_label and the message
        // ends with package:id/tv_address_label; every earlier view was found by then.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
