/*
 * Binds an inflated recommender_bag_header layout: bind finds the tvRecommenderTitle child by id
 * and wraps it with the root LinearLayout, or throws when that child is absent.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

/**
 * View binding of layout recommender_bag_header, written in the form of the given binding classes
 * (no view binding generator runs in this build).
 */
public final class RecommenderBagHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRecommenderTitle;

  private RecommenderBagHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRecommenderTitle) {
    this.rootView = rootView;
    this.tvRecommenderTitle = tvRecommenderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommenderBagHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this labelled block through break, so control reaches the throw below
    // only when a view is missing.
    missingId: {
      id = R.id.tvRecommenderTitle;
      TextView tvRecommenderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommenderTitle == null) {
        break missingId;
      }

      // Casts the passed view itself, so rootView must be the layout's root LinearLayout or a
      // ClassCastException follows.
      return new RecommenderBagHeaderBinding((LinearLayout) rootView, tvRecommenderTitle);
    }
    // The message carries the resource name of the id that failed, not the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
