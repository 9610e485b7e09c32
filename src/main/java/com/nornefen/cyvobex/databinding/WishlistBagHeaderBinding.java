/*
 * Gives typed access to a wishlist header: a plain View, a title text and a view-all text inside a
 * RelativeLayout root, which is also exposed as relativeLayout2. bind casts the root first, then
 * checks the three child ids in order. It throws a NullPointerException naming the first missing
 * one; otherwise it returns the populated binding.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class WishlistBagHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The root view under a second name; both fields point to the same object.
     */
    @NonNull
    public final RelativeLayout relativeLayout2;

    /**
     * Typed only as View, so callers get no widget-specific methods from it.
     */
    @NonNull
    public final View tvHomeScreeView;

    @NonNull
    public final TextView tvWishlistTitle;

    @NonNull
    public final TextView tvWishlistViewall;

    private WishlistBagHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout relativeLayout2, @NonNull View tvHomeScreeView,
            @NonNull TextView tvWishlistTitle, @NonNull TextView tvWishlistViewall) {
        this.rootView = rootView;
        this.relativeLayout2 = relativeLayout2;
        this.tvHomeScreeView = tvHomeScreeView;
        this.tvWishlistTitle = tvWishlistTitle;
        this.tvWishlistViewall = tvWishlistViewall;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WishlistBagHeaderBinding bind(@NonNull View rootView) {
        // Cast before the labeled block, so a wrongly typed root fails with ClassCastException
        // before any child is checked.
        RelativeLayout relativeLayout2 = (RelativeLayout) rootView;

        int id;
        missingId: {
            id = R.id.tv_home_scree_view;
            View tvHomeScreeView = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeScreeView == null) {
                break missingId;
            }

            id = R.id.tv_wishlist_title;
            TextView tvWishlistTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWishlistTitle == null) {
                break missingId;
            }

            id = R.id.tv_wishlist_viewall;
            TextView tvWishlistViewall = ViewBindings.findChildViewById(rootView, id);
            if (tvWishlistViewall == null) {
                break missingId;
            }

            return new WishlistBagHeaderBinding((RelativeLayout) rootView, relativeLayout2,
                    tvHomeScreeView, tvWishlistTitle, tvWishlistViewall);
        }
        // id holds the last lookup attempted, the one that returned null; getResourceName expands
        // it for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
