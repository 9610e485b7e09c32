/*
 * Binds a layout with a RelativeLayout root that contains a nested RelativeLayout under
 * PDPMultiColorItemCell, a ShapeableImageView and a plain ImageView. Bind resolves the three IDs
 * below the root in that order. It then either builds the binding or throws a NullPointerException
 * naming the first absent ID.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.nornefen.cyvobex.R;

public final class PdpmulticolorviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout PDPMultiColorItemCell;

  @NonNull
  public final ShapeableImageView imgColor;

  @NonNull
  public final ImageView imgSoldoutSwatch;

  private PdpmulticolorviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout PDPMultiColorItemCell, @NonNull ShapeableImageView imgColor,
      @NonNull ImageView imgSoldoutSwatch) {
    this.rootView = rootView;
    this.PDPMultiColorItemCell = PDPMultiColorItemCell;
    this.imgColor = imgColor;
    this.imgSoldoutSwatch = imgSoldoutSwatch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpmulticolorviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike celebItemCell in PdpMultiindexHeaderSecondBinding, this ID is searched for below
      // the root. A layout where only the root carries it therefore fails here.
      id = R.id.PDPMultiColorItemCell;
      RelativeLayout PDPMultiColorItemCell = ViewBindings.findChildViewById(rootView, id);
      if (PDPMultiColorItemCell == null) {
        break missingId;
      }

      id = R.id.imgColor;
      // ShapeableImageView extends ImageView, so a plain ImageView under imgColor fails the
      // assignment with a ClassCastException.
      ShapeableImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.img_soldout_swatch;
      ImageView imgSoldoutSwatch = ViewBindings.findChildViewById(rootView, id);
      if (imgSoldoutSwatch == null) {
        break missingId;
      }

      return new PdpmulticolorviewBinding((RelativeLayout) rootView, PDPMultiColorItemCell,
          imgColor, imgSoldoutSwatch);
    }
    // For example, when imgColor is found but img_soldout_swatch is not, id is
    // R.id.img_soldout_swatch and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
