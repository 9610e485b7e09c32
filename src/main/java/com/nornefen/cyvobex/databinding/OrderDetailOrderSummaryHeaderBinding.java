/*
 * Holds typed references to a nested LinearLayout and a text view inside an inflated tree whose
 * root is also a LinearLayout. bind looks both up by id in order and either returns a complete
 * binding or throws naming the first id it could not find.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailOrderSummaryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout priceLl;

  @NonNull
  public final TextView txtPriceDetails;

  private OrderDetailOrderSummaryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout priceLl, @NonNull TextView txtPriceDetails) {
    this.rootView = rootView;
    this.priceLl = priceLl;
    this.txtPriceDetails = txtPriceDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailOrderSummaryHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.price_ll;
      // findChildViewById casts to the declared type, so a view with this id that is not a
      // LinearLayout fails with ClassCastException instead of the missing-view error.
      LinearLayout priceLl = ViewBindings.findChildViewById(rootView, id);
      if (priceLl == null) {
        break missingId;
      }

      id = R.id.txt_price_details;
      TextView txtPriceDetails = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceDetails == null) {
        break missingId;
      }

      // Reached only when both children are found; a root of another type fails here with
      // ClassCastException.
      return new OrderDetailOrderSummaryHeaderBinding((LinearLayout) rootView, priceLl,
          txtPriceDetails);
    }
    // id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
