/*
 * Binds a cell with a single text view. The root ConstraintLayout is kept both as rootView and as
 * InfluencerItemCell. bind looks up only tvInfluencerName beneath the root and throws if that
 * child is absent.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class InfluencerItemCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the private root, assigned by casting rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout InfluencerItemCell;

  @NonNull
  public final TextView tvInfluencerName;

  private InfluencerItemCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout InfluencerItemCell, @NonNull TextView tvInfluencerName) {
    this.rootView = rootView;
    this.InfluencerItemCell = InfluencerItemCell;
    this.tvInfluencerName = tvInfluencerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfluencerItemCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of another type fails with ClassCastException before any
      // lookup runs. id needs no initial value, because every break follows its assignment.
      ConstraintLayout InfluencerItemCell = (ConstraintLayout) rootView;

      id = R.id.tvInfluencerName;
      TextView tvInfluencerName = ViewBindings.findChildViewById(rootView, id);
      if (tvInfluencerName == null) {
        break missingId;
      }

      return new InfluencerItemCellBinding((ConstraintLayout) rootView, InfluencerItemCell,
          tvInfluencerName);
    }
    // Reachable only when tvInfluencerName was missing, so the reported name is always that id's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
