/*
 * Holds typed references to six text views, three label and value pairs, inside an inflated tree
 * whose root is a LinearLayout. bind looks them up by id in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException carrying that id's resource name; when all
 * six are found it casts the root and returns a binding whose fields are all non-null. Callers
 * write into the public fields directly, and getRoot() returns the view passed to bind.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailOrderNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGrandTotalLbl;

  @NonNull
  public final TextView tvGrandTotalVal;

  @NonNull
  public final TextView tvOrderNumber;

  @NonNull
  public final TextView tvOrderNumberLbl;

  @NonNull
  public final TextView tvPlaceOrder;

  @NonNull
  public final TextView tvPlaceOrderLbl;

  /**
   * Private, so instances come only from bind once all six text views have been found.
   */
  private OrderDetailOrderNoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGrandTotalLbl, @NonNull TextView tvGrandTotalVal,
      @NonNull TextView tvOrderNumber, @NonNull TextView tvOrderNumberLbl,
      @NonNull TextView tvPlaceOrder, @NonNull TextView tvPlaceOrderLbl) {
    this.rootView = rootView;
    this.tvGrandTotalLbl = tvGrandTotalLbl;
    this.tvGrandTotalVal = tvGrandTotalVal;
    this.tvOrderNumber = tvOrderNumber;
    this.tvOrderNumberLbl = tvOrderNumberLbl;
    this.tvPlaceOrder = tvPlaceOrder;
    this.tvPlaceOrderLbl = tvPlaceOrderLbl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailOrderNoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that a break leaves id pointing at the lookup
      // that failed.
      id = R.id.tv_grand_total_lbl;
      TextView tvGrandTotalLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotalLbl == null) {
        break missingId;
      }

      id = R.id.tv_grand_total_val;
      TextView tvGrandTotalVal = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotalVal == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      // The number is checked before its label, so with tv_order_number and tv_order_number_lbl
      // both missing, tv_order_number is the one reported.
      id = R.id.tv_order_number_lbl;
      TextView tvOrderNumberLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumberLbl == null) {
        break missingId;
      }

      id = R.id.tv_place_order;
      TextView tvPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOrder == null) {
        break missingId;
      }

      id = R.id.tv_place_order_lbl;
      TextView tvPlaceOrderLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceOrderLbl == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root of another type fails here with
      // ClassCastException.
      return new OrderDetailOrderNoBinding((LinearLayout) rootView, tvGrandTotalLbl,
          tvGrandTotalVal, tvOrderNumber, tvOrderNumberLbl, tvPlaceOrder, tvPlaceOrderLbl);
    }
    // getResourceName turns the numeric id into a readable name, so the message identifies the
    // child that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
