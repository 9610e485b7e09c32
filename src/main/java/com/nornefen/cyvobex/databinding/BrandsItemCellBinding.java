/*
 * Binds a ConstraintLayout cell whose root is exposed again as brandItemCell and which needs one
 * tvBrandName text view. bind casts the root first, then looks up the text view. It throws a
 * NullPointerException naming tvBrandName if that view is missing.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class BrandsItemCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so either field can be used to reach the cell's root.
   */
  @NonNull
  public final ConstraintLayout brandItemCell;

  @NonNull
  public final TextView tvBrandName;

  private BrandsItemCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout brandItemCell, @NonNull TextView tvBrandName) {
    this.rootView = rootView;
    this.brandItemCell = brandItemCell;
    this.tvBrandName = tvBrandName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandsItemCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of another type fails with a ClassCastException before
      // tvBrandName is searched.
      ConstraintLayout brandItemCell = (ConstraintLayout) rootView;

      id = R.id.tvBrandName;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      return new BrandsItemCellBinding((ConstraintLayout) rootView, brandItemCell, tvBrandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
