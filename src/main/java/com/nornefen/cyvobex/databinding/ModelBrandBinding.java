/*
 * Binds a brand item whose root is a LinearLayout containing one ShapeableImageView. bind finds
 * that image by id and returns the binding, or throws if the image is absent. Unlike most of the
 * bindings alongside it, the root has no public field of its own and is reached only through
 * getRoot.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.nornefen.cyvobex.R;

public final class ModelBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imgHomeScreenFeatureBrandItem;

  private ModelBrandBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imgHomeScreenFeatureBrandItem) {
    this.rootView = rootView;
    this.imgHomeScreenFeatureBrandItem = imgHomeScreenFeatureBrandItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelBrandBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so the exception path always names
    // img_home_screen_feature_brand_item.
    missingId: {
      id = R.id.img_home_screen_feature_brand_item;
      ShapeableImageView imgHomeScreenFeatureBrandItem = ViewBindings.findChildViewById(rootView, id);
      if (imgHomeScreenFeatureBrandItem == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the image was found, so a wrong root type fails here
      // with ClassCastException.
      return new ModelBrandBinding((LinearLayout) rootView, imgHomeScreenFeatureBrandItem);
    }
    // Converts the id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
