/*
 * Binds a RelativeLayout root and two of its children, div_giftcard and tv_exchange_and_return.
 * bind checks for them in that order and throws a NullPointerException naming the first one
 * absent. When both are present, it returns an instance whose getRoot gives back the root view.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailViewInvoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divGiftcard;

  @NonNull
  public final TextView tvExchangeAndReturn;

  /**
   * Private, so only bind, after both lookups succeed, can build an instance.
   */
  private OrderDetailViewInvoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull View divGiftcard, @NonNull TextView tvExchangeAndReturn) {
    this.rootView = rootView;
    this.divGiftcard = divGiftcard;
    this.tvExchangeAndReturn = tvExchangeAndReturn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailViewInvoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.div_giftcard;
      // Only a generic View is required here, so any view type carrying this id is accepted.
      View divGiftcard = ViewBindings.findChildViewById(rootView, id);
      if (divGiftcard == null) {
        break missingId;
      }

      id = R.id.tv_exchange_and_return;
      TextView tvExchangeAndReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeAndReturn == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both children are found, so a root of another type
      // fails here with a ClassCastException.
      return new OrderDetailViewInvoiceBinding((RelativeLayout) rootView, divGiftcard,
          tvExchangeAndReturn);
    }
    // Runs only after a break. id names whichever of the two lookups failed, with div_giftcard
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
