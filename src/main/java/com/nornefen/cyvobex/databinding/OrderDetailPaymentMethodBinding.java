/*
 * Holds typed references to two text views inside an inflated tree whose root is a LinearLayout.
 * bind looks them up by id in order and either returns a binding with both set or throws a
 * NullPointerException naming the first missing id.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final TextView paymentTitle;

  /**
   * Private, so instances come only from bind after both text views have been found.
   */
  private OrderDetailPaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paymentMethod, @NonNull TextView paymentTitle) {
    this.rootView = rootView;
    this.paymentMethod = paymentMethod;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailPaymentMethodBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // payment_method is checked before payment_title, so if both are missing the message names
      // payment_method.
      id = R.id.payment_method;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.payment_title;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException here, after both lookups
      // succeed.
      return new OrderDetailPaymentMethodBinding((LinearLayout) rootView, paymentMethod,
          paymentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
