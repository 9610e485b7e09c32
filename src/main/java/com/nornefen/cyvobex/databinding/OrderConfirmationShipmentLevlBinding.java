/*
 * Holds typed references to two images and two text views inside an inflated tree whose root is a
 * ConstraintLayout. bind looks up each child by id in a fixed order and returns a fully populated
 * binding, or throws a NullPointerException naming the first child that is absent. Callers read
 * the public fields and attach getRoot() wherever the layout is shown.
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

public final class OrderConfirmationShipmentLevlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgExpressIcon;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView tvDeliveryMessage;

  @NonNull
  public final TextView tvDeliveryTime;

  /**
   * Private, so the only instances are those bind builds after finding all four children.
   */
  private OrderConfirmationShipmentLevlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgExpressIcon, @NonNull ImageView imgFlag,
      @NonNull TextView tvDeliveryMessage, @NonNull TextView tvDeliveryTime) {
    this.rootView = rootView;
    this.imgExpressIcon = imgExpressIcon;
    this.imgFlag = imgFlag;
    this.tvDeliveryMessage = tvDeliveryMessage;
    this.tvDeliveryTime = tvDeliveryTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmationShipmentLevlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgExpressIcon;
      // findChildViewById is generic, so a view with this id that is not an ImageView fails with
      // ClassCastException on assignment rather than returning null.
      ImageView imgExpressIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgExpressIcon == null) {
        break missingId;
      }

      id = R.id.img_flag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.tv_delivery_message;
      TextView tvDeliveryMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryMessage == null) {
        break missingId;
      }

      id = R.id.tv_delivery_time;
      TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTime == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a root of the wrong type.
      return new OrderConfirmationShipmentLevlBinding((ConstraintLayout) rootView, imgExpressIcon,
          imgFlag, tvDeliveryMessage, tvDeliveryTime);
    }
    // With both img_flag and tv_delivery_time absent, the break happens at img_flag, so only that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
