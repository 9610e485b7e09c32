/*
 * Binds the four views of an order-detail shipment header to typed fields. bind looks up img_flag,
 * ivExpressDelivery, tv_shipment_title and txt_track in that order under the root and throws on
 * the first one that is absent. Otherwise it builds the instance around the root cast to
 * ConstraintLayout, which getRoot returns.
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

public final class OrderDetailShipmentHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final ImageView ivExpressDelivery;

  @NonNull
  public final TextView tvShipmentTitle;

  @NonNull
  public final TextView txtTrack;

  /**
   * Only bind calls this, and only after confirming that each view exists.
   */
  private OrderDetailShipmentHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFlag, @NonNull ImageView ivExpressDelivery,
      @NonNull TextView tvShipmentTitle, @NonNull TextView txtTrack) {
    this.rootView = rootView;
    this.imgFlag = imgFlag;
    this.ivExpressDelivery = ivExpressDelivery;
    this.tvShipmentTitle = tvShipmentTitle;
    this.txtTrack = txtTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailShipmentHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_flag;
      // For example, if img_flag is found but ivExpressDelivery is not, id already holds
      // R.id.ivExpressDelivery when the block is left, so that entry's name is reported.
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.ivExpressDelivery;
      ImageView ivExpressDelivery = ViewBindings.findChildViewById(rootView, id);
      if (ivExpressDelivery == null) {
        break missingId;
      }

      id = R.id.tv_shipment_title;
      TextView tvShipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShipmentTitle == null) {
        break missingId;
      }

      id = R.id.txt_track;
      TextView txtTrack = ViewBindings.findChildViewById(rootView, id);
      if (txtTrack == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all four lookups succeed. A root of
      // another type that contains all four views fails with a ClassCastException.
      return new OrderDetailShipmentHeaderBinding((ConstraintLayout) rootView, imgFlag,
          ivExpressDelivery, tvShipmentTitle, txtTrack);
    }
    // Runs only after a break, since the success path returns inside the block. id is the failing
    // view's id and is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
