/*
 * Wraps an inflated cell whose root is a ConstraintLayout holding one nested cart row. bind casts
 * the root, finds the row by id and hands it to CartItemRowBinding.bind, so the cell and all of
 * its row's views are resolved in a single call.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class CartItemCellNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bagBg;

  @NonNull
  public final CartItemRowBinding cartRow;

  private CartItemCellNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bagBg, @NonNull CartItemRowBinding cartRow) {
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
  public static CartItemCellNewBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // first; bagBg is the same object as rootView.
    ConstraintLayout bagBg = (ConstraintLayout) rootView;

    View cartRow = ViewBindings.findChildViewById(rootView, R.id.cartRow);
    if (cartRow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cartRow)));
    }
    // This can throw even though cartRow was found, naming whichever of the row's own ids is
    // missing.
    CartItemRowBinding binding_cartRow = CartItemRowBinding.bind(cartRow);

    return new CartItemCellNewBinding((ConstraintLayout) rootView, bagBg, binding_cartRow);
  }
}
