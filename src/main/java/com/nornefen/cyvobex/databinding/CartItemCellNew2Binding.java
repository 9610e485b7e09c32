/*
 * Binds a ConstraintLayout cell, exposed again as bagBg, that contains one nested row bound
 * through CartItemRow2Binding. bind casts the root, finds the row by id, and leaves the row's own
 * child checks to that class.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class CartItemCellNew2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bagBg;

  /**
   * Holds the nested binding object for the row, not the raw row view.
   */
  @NonNull
  public final CartItemRow2Binding cartRow;

  private CartItemCellNew2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bagBg, @NonNull CartItemRow2Binding cartRow) {
    this.rootView = rootView;
    this.bagBg = bagBg;
    this.cartRow = cartRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartItemCellNew2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout bagBg = (ConstraintLayout) rootView;

      id = R.id.cartRow;
      View cartRow = ViewBindings.findChildViewById(rootView, id);
      if (cartRow == null) {
        break missingId;
      }
      // A failure inside the nested bind comes out as that class's own exception, not through the
      // missingId path here.
      CartItemRow2Binding binding_cartRow = CartItemRow2Binding.bind(cartRow);

      return new CartItemCellNew2Binding((ConstraintLayout) rootView, bagBg, binding_cartRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
