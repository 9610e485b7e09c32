/*
 * Provides typed fields for a banner cell: play and share icons, a player section container, a
 * name text and an image. All sit under a ConstraintLayout root that also serves as tvItemCell.
 * bind looks the five child ids up in order and either builds the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class TvBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView player;

    /**
     * A nested container found by id, unlike tvItemCell, which is the root itself.
     */
    @NonNull
    public final ConstraintLayout plySection;

    @NonNull
    public final ImageView share;

    @NonNull
    public final TextView tvCelebName;

    @NonNull
    public final ImageView tvImage;

    @NonNull
    public final ConstraintLayout tvItemCell;

    private TvBannerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView player,
            @NonNull ConstraintLayout plySection, @NonNull ImageView share,
            @NonNull TextView tvCelebName, @NonNull ImageView tvImage,
            @NonNull ConstraintLayout tvItemCell) {
        this.rootView = rootView;
        this.player = player;
        this.plySection = plySection;
        this.share = share;
        this.tvCelebName = tvCelebName;
        this.tvImage = tvImage;
        this.tvItemCell = tvItemCell;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TvBannerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.player;
            ImageView player = ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missingId;
            }

            id = R.id.ply_section;
            ConstraintLayout plySection = ViewBindings.findChildViewById(rootView, id);
            if (plySection == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.tvCelebName;
            TextView tvCelebName = ViewBindings.findChildViewById(rootView, id);
            if (tvCelebName == null) {
                break missingId;
            }

            id = R.id.tv_image;
            ImageView tvImage = ViewBindings.findChildViewById(rootView, id);
            if (tvImage == null) {
                break missingId;
            }

            // The cast comes after all five lookups, so a wrongly typed root passes the checks and
            // then throws ClassCastException.
            ConstraintLayout tvItemCell = (ConstraintLayout) rootView;

            return new TvBannerBinding((ConstraintLayout) rootView, player, plySection, share,
                    tvCelebName, tvImage, tvItemCell);
        }
        // Reached only via break; id holds the failed lookup's id, for example R.id.share when
        // player and ply_section were found but share was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
