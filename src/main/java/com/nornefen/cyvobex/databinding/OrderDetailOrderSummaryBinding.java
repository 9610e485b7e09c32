/*
 * Holds typed references to three text views inside an inflated tree whose root is a LinearLayout.
 * bind looks them up by id in order, throws a NullPointerException naming the first id that is
 * absent, and otherwise returns a binding with every field set.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtLable;

  @NonNull
  public final TextView txtValue;

  @NonNull
  public final TextView txtVat;

  /**
   * Private, so every instance comes from bind after each text view has been found.
   */
  private OrderDetailOrderSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtLable, @NonNull TextView txtValue, @NonNull TextView txtVat) {
    this.rootView = rootView;
    this.txtLable = txtLable;
    this.txtValue = txtValue;
    this.txtVat = txtVat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailOrderSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // txt_lable is checked first, so if all three children are missing the message names only
      // txt_lable.
      id = R.id.txt_lable;
      TextView txtLable = ViewBindings.findChildViewById(rootView, id);
      if (txtLable == null) {
        break missingId;
      }

      id = R.id.txt_value;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      id = R.id.txt_vat;
      TextView txtVat = ViewBindings.findChildViewById(rootView, id);
      if (txtVat == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new OrderDetailOrderSummaryBinding((LinearLayout) rootView, txtLable, txtValue,
          txtVat);
    }
    // id holds the lookup that returned null when the block was left by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
