/*
 * Binds a category cell whose root ConstraintLayout is exposed twice, as getRoot and as
 * categoryItemCell. bind casts the root first, then requires imgCategory and tvCategoryName. It
 * either returns the binding or throws, naming the first id it could not find.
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

public final class CategoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same instance as rootView, taken from the cast root rather than found as a child.
   */
  @NonNull
  public final ConstraintLayout categoryItemCell;

  @NonNull
  public final ImageView imgCategory;

  @NonNull
  public final TextView tvCategoryName;

  private CategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout categoryItemCell, @NonNull ImageView imgCategory,
      @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.categoryItemCell = categoryItemCell;
    this.imgCategory = imgCategory;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before a missing child could be reported.
      ConstraintLayout categoryItemCell = (ConstraintLayout) rootView;

      // The id is recorded before each search so the throw below can name it; a missing
      // imgCategory skips the tvCategoryName lookup.
      id = R.id.imgCategory;
      ImageView imgCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgCategory == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new CategoryListBinding((ConstraintLayout) rootView, categoryItemCell, imgCategory,
          tvCategoryName);
    }
    // Reached only through a break; the message carries a full name such as
    // package:id/imgCategory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
