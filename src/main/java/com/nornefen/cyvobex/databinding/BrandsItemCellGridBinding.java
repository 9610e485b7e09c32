/*
 * Binds a ConstraintLayout cell, exposed again as brandItemCell, that holds an imgBrand image and
 * a tvBrandName text view. bind requires both children, checking the image first. It reports the
 * first absent one by resource name in a NullPointerException.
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

public final class BrandsItemCellGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, cast once at the start of bind.
   */
  @NonNull
  public final ConstraintLayout brandItemCell;

  @NonNull
  public final ImageView imgBrand;

  @NonNull
  public final TextView tvBrandName;

  private BrandsItemCellGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout brandItemCell, @NonNull ImageView imgBrand,
      @NonNull TextView tvBrandName) {
    this.rootView = rootView;
    this.brandItemCell = brandItemCell;
    this.imgBrand = imgBrand;
    this.tvBrandName = tvBrandName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandsItemCellGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout brandItemCell = (ConstraintLayout) rootView;

      // The image is checked before the text, so a cell missing both reports imgBrand. A cell
      // missing only tvBrandName passes this check and reports tvBrandName.
      id = R.id.imgBrand;
      ImageView imgBrand = ViewBindings.findChildViewById(rootView, id);
      if (imgBrand == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      return new BrandsItemCellGridBinding((ConstraintLayout) rootView, brandItemCell, imgBrand,
          tvBrandName);
    }
    // id here is whichever lookup returned null last, since each successful step overwrites it
    // before the next search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
