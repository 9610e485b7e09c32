/*
 * Wraps a drop-down row whose root ConstraintLayout holds a single TextView, tvData. bind casts
 * the root and finds that child. It then either returns the binding or throws, naming the absent
 * id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class ListItemDropDownAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An alias of the root, exposed publicly while rootView stays private behind getRoot.
   */
  @NonNull
  public final ConstraintLayout row;

  @NonNull
  public final TextView tvData;

  private ListItemDropDownAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout row, @NonNull TextView tvData) {
    this.rootView = rootView;
    this.row = row;
    this.tvData = tvData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDropDownAddressBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the block exits early only when tvData is missing; otherwise it
    // returns.
    missingId: {
      ConstraintLayout row = (ConstraintLayout) rootView;

      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      return new ListItemDropDownAddressBinding((ConstraintLayout) rootView, row, tvData);
    }
    // For example, the message reads "Missing required view with ID:" followed by a name of the
    // form package:id/tvData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
