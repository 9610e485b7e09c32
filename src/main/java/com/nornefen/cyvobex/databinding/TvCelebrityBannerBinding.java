/*
 * Wraps a LinearLayout banner row with typed references to its play icon, image, share menu icon
 * and name text. bind looks up the four child ids in order and takes the root itself as
 * tvItemCell. It throws a NullPointerException naming the first absent id instead of returning a
 * partial binding.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class TvCelebrityBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgPlayicon;

    @NonNull
    public final ImageView imgTvImg;

    @NonNull
    public final ImageView menuShare;

    /**
     * Alias of the root view, filled by cast in bind rather than by lookup.
     */
    @NonNull
    public final LinearLayout tvItemCell;

    @NonNull
    public final TextView tvTvname;

    private TvCelebrityBannerBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgPlayicon, @NonNull ImageView imgTvImg,
            @NonNull ImageView menuShare, @NonNull LinearLayout tvItemCell,
            @NonNull TextView tvTvname) {
        this.rootView = rootView;
        this.imgPlayicon = imgPlayicon;
        this.imgTvImg = imgTvImg;
        this.menuShare = menuShare;
        this.tvItemCell = tvItemCell;
        this.tvTvname = tvTvname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvCelebrityBannerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img_playicon;
            ImageView imgPlayicon = ViewBindings.findChildViewById(rootView, id);
            if (imgPlayicon == null) {
                break missingId;
            }

            id = R.id.img_tv_img;
            ImageView imgTvImg = ViewBindings.findChildViewById(rootView, id);
            if (imgTvImg == null) {
                break missingId;
            }

            id = R.id.menu_share;
            ImageView menuShare = ViewBindings.findChildViewById(rootView, id);
            if (menuShare == null) {
                break missingId;
            }

            // Sits between the menu_share and tv_tvname lookups. If the root is not a
            // LinearLayout, the ClassCastException here is thrown before tv_tvname is checked.
            LinearLayout tvItemCell = (LinearLayout) rootView;

            id = R.id.tv_tvname;
            TextView tvTvname = ViewBindings.findChildViewById(rootView, id);
            if (tvTvname == null) {
                break missingId;
            }

            return new TvCelebrityBannerBinding((LinearLayout) rootView, imgPlayicon, imgTvImg,
                    menuShare, tvItemCell, tvTvname);
        }
        // Converts the id left by the failed step into its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
