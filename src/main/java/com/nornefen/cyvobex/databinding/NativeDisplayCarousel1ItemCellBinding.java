/*
 * Binds a carousel cell: a root ConstraintLayout with one ImageView inside. bind resolves the
 * image by id, keeps the root as both rootView and simpleNativeDisplayView, and throws a
 * NullPointerException if the image is absent.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class NativeDisplayCarousel1ItemCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * An alias of the root, not a looked-up child, so it is the same view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout simpleNativeDisplayView;

  private NativeDisplayCarousel1ItemCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull ConstraintLayout simpleNativeDisplayView) {
    this.rootView = rootView;
    this.image = image;
    this.simpleNativeDisplayView = simpleNativeDisplayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeDisplayCarousel1ItemCellBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the only break, so it is always set when the code after the block
    // runs.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Runs only after the image is found. A root of another type throws ClassCastException here.
      ConstraintLayout simpleNativeDisplayView = (ConstraintLayout) rootView;

      return new NativeDisplayCarousel1ItemCellBinding((ConstraintLayout) rootView, image,
          simpleNativeDisplayView);
    }
    // Turns R.id.image into its full name, of the form package:id/image, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
