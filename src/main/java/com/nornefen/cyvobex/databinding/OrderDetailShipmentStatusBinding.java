/*
 * Binds the four views of an order-detail shipment status entry to typed fields. bind searches
 * under the root for img_base, ivStatus, tvStatusDate and tvStatusName in that order. It throws a
 * NullPointerException naming the first id not found, and otherwise wraps the root, cast to
 * ConstraintLayout, together with the four views; getRoot returns that root.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class OrderDetailShipmentStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBase;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvStatusDate;

  @NonNull
  public final TextView tvStatusName;

  /**
   * The fields are final and set once here, so a binding keeps pointing to the views it was built
   * with.
   */
  private OrderDetailShipmentStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBase, @NonNull ImageView ivStatus, @NonNull TextView tvStatusDate,
      @NonNull TextView tvStatusName) {
    this.rootView = rootView;
    this.imgBase = imgBase;
    this.ivStatus = ivStatus;
    this.tvStatusDate = tvStatusDate;
    this.tvStatusName = tvStatusName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailShipmentStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_base;
      // The lookup order decides which id is reported. If both img_base and tvStatusName are
      // absent, only img_base appears in the message.
      ImageView imgBase = ViewBindings.findChildViewById(rootView, id);
      if (imgBase == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvStatusDate;
      TextView tvStatusDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDate == null) {
        break missingId;
      }

      id = R.id.tvStatusName;
      TextView tvStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusName == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The root is cast here, so a root
      // that is not a ConstraintLayout fails with a ClassCastException rather than the
      // missing-view error.
      return new OrderDetailShipmentStatusBinding((ConstraintLayout) rootView, imgBase, ivStatus,
          tvStatusDate, tvStatusName);
    }
    // Skipped on success because of the return above. On a break, id still holds the failing
    // lookup's id, which is turned into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
