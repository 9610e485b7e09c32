/*
 * Wraps a RelativeLayout row so callers reach its text child through a typed field instead of
 * repeated lookups. Instances come only from the static bind method, because the constructor is
 * private. bind casts the given view, looks up tvAttributeValue, and either returns the wrapper or
 * throws a NullPointerException naming the missing id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class PdpmultiviewitemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as the root: bind casts the passed view once and stores it both here and in
     * rootView.
     */
    @NonNull
    public final RelativeLayout celebItemCell;

    @NonNull
    public final TextView tvAttributeValue;

    private PdpmultiviewitemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout celebItemCell, @NonNull TextView tvAttributeValue) {
        this.rootView = rootView;
        this.celebItemCell = celebItemCell;
        this.tvAttributeValue = tvAttributeValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpmultiviewitemBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException before the missing-view check.
        RelativeLayout celebItemCell = (RelativeLayout) rootView;

        int id;
        missingId: {
            id = R.id.tvAttributeValue;
            TextView tvAttributeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAttributeValue == null) {
                break missingId;
            }

            return new PdpmultiviewitemBinding((RelativeLayout) rootView, celebItemCell,
                    tvAttributeValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
