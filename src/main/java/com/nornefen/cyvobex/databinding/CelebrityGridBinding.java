/*
 * Binds a celebrity grid cell whose root ConstraintLayout is also exposed as celebItemCell. bind
 * casts the root first, then requires frameLayout, imgCelebrity and tvCelebName in that order. It
 * stops at the first id it cannot find and throws with that id's resource name. It differs from
 * CelebrityListBinding only in also needing frameLayout.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class CelebrityGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout celebItemCell;

  /**
   * The only FrameLayout here; the view under this id must be one, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgCelebrity;

  @NonNull
  public final TextView tvCelebName;

  private CelebrityGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout celebItemCell, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imgCelebrity, @NonNull TextView tvCelebName) {
    this.rootView = rootView;
    this.celebItemCell = celebItemCell;
    this.frameLayout = frameLayout;
    this.imgCelebrity = imgCelebrity;
    this.tvCelebName = tvCelebName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CelebrityGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // A root of the wrong type fails here with ClassCastException before any child is searched.
      ConstraintLayout celebItemCell = (ConstraintLayout) rootView;

      // Checked first, so a layout that lacks this container fails here even when the image and
      // name views exist.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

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

      return new CelebrityGridBinding((ConstraintLayout) rootView, celebItemCell, frameLayout,
          imgCelebrity, tvCelebName);
    }
    // Reached only through a break; id still holds the missing view's id, which getResourceName
    // turns into a readable full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
