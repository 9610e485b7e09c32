/*
 * Binds a time-section header whose only tracked child is the tvSelectTime text view under a
 * ConstraintLayout root. bind finds that child, casts the root, and returns both. When the child
 * is absent it throws a NullPointerException naming tvSelectTime.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class DsmSelectTimeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSelectTime;

  private DsmSelectTimeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSelectTime) {
    this.rootView = rootView;
    this.tvSelectTime = tvSelectTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsmSelectTimeHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.tvSelectTime;
      TextView tvSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTime == null) {
        break missingId;
      }

      // The cast is reached only after tvSelectTime is found, and throws ClassCastException if the
      // root is some other layout type.
      return new DsmSelectTimeHeaderBinding((ConstraintLayout) rootView, tvSelectTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
