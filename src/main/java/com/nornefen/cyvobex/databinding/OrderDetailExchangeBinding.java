/*
 * Holds typed references to a divider and a text view inside an inflated tree whose root is a
 * LinearLayout. bind looks up both by id in order and either returns a complete binding or throws
 * naming the first missing id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any kind of view with this id is accepted.
   */
  @NonNull
  public final View divGiftcard;

  @NonNull
  public final TextView tvExchangeAndReturn;

  private OrderDetailExchangeBinding(@NonNull LinearLayout rootView, @NonNull View divGiftcard,
      @NonNull TextView tvExchangeAndReturn) {
    this.rootView = rootView;
    this.divGiftcard = divGiftcard;
    this.tvExchangeAndReturn = tvExchangeAndReturn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailExchangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.div_giftcard;
      // Because the target type is View, only a missing view can stop this step; no
      // ClassCastException can arise from the lookup.
      View divGiftcard = ViewBindings.findChildViewById(rootView, id);
      if (divGiftcard == null) {
        break missingId;
      }

      id = R.id.tv_exchange_and_return;
      TextView tvExchangeAndReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeAndReturn == null) {
        break missingId;
      }

      // The root is cast last; a root of another type fails here with ClassCastException.
      return new OrderDetailExchangeBinding((LinearLayout) rootView, divGiftcard,
          tvExchangeAndReturn);
    }
    // id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
