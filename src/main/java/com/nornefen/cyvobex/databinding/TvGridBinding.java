/*
 * Binds a grid cell's RelativeLayout root to typed fields for two images, a share icon and a name
 * text. bind resolves the four child ids in the order imageView4, imgTv, share, tvTvName and
 * reuses the root as tvItemCell. It throws a NullPointerException with the resource name of the
 * first id it cannot find.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class TvGridBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imgTv;

    @NonNull
    public final ImageView share;

    /**
     * Refers to the root itself; getRoot and this field return the same object.
     */
    @NonNull
    public final RelativeLayout tvItemCell;

    @NonNull
    public final TextView tvTvName;

    private TvGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView4,
            @NonNull ImageView imgTv, @NonNull ImageView share,
            @NonNull RelativeLayout tvItemCell, @NonNull TextView tvTvName) {
        this.rootView = rootView;
        this.imageView4 = imageView4;
        this.imgTv = imgTv;
        this.share = share;
        this.tvItemCell = tvItemCell;
        this.tvTvName = tvTvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvGridBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.imgTv;
            ImageView imgTv = ViewBindings.findChildViewById(rootView, id);
            if (imgTv == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            // No lookup for the root: it is cast directly, which throws ClassCastException if the
            // passed view is not a RelativeLayout.
            RelativeLayout tvItemCell = (RelativeLayout) rootView;

            id = R.id.tvTvName;
            TextView tvTvName = ViewBindings.findChildViewById(rootView, id);
            if (tvTvName == null) {
                break missingId;
            }

            return new TvGridBinding((RelativeLayout) rootView, imageView4, imgTv, share,
                    tvItemCell, tvTvName);
        }
        // For example, a layout lacking both share and tvTvName reports only share, since lookups
        // stop at the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
