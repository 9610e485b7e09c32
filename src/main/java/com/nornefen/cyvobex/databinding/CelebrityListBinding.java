/*
 * Binds a celebrity list cell whose root ConstraintLayout is also exposed as celebItemCell. bind
 * casts the root first, then requires imgCelebrity and tvCelebName. It either returns the binding
 * or throws, naming the first absent id. It is the grid binding without frameLayout, so a layout
 * lacking that container binds here.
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

public final class CelebrityListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout celebItemCell;

  @NonNull
  public final ImageView imgCelebrity;

  @NonNull
  public final TextView tvCelebName;

  private CelebrityListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout celebItemCell, @NonNull ImageView imgCelebrity,
      @NonNull TextView tvCelebName) {
    this.rootView = rootView;
    this.celebItemCell = celebItemCell;
    this.imgCelebrity = imgCelebrity;
    this.tvCelebName = tvCelebName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CelebrityListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // first.
      ConstraintLayout celebItemCell = (ConstraintLayout) rootView;

      // The id is set before searching; if imgCelebrity is absent, tvCelebName is never looked up
      // and the message names imgCelebrity.
      id = R.id.imgCelebrity;
      ImageView imgCelebrity = ViewBindings.findChildViewById(rootView, id);
      if (imgCelebrity == null) {
        break missingId;
      }

      id = R.id.tvCelebName;
      TextView tvCelebName = ViewBindings.findChildViewById(rootView, id);
      if (tvCelebName == null) {
        break missingId;
      }

      return new CelebrityListBinding((ConstraintLayout) rootView, celebItemCell, imgCelebrity,
          tvCelebName);
    }
    // Reached only through a break; getResourceName gives the full name of the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
