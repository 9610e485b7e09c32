/*
 * Resolves the eleven child views of a header whose root is a ConstraintLayout, holding them in
 * public final fields. bind looks the ids up in a fixed order and stops at the first miss,
 * throwing an exception with that id's resource name. The root is cast only when the binding is
 * built, after every child has been found. Unlike the row bindings, no public field repeats the
 * root; it is reached only through getRoot.
 */
package com.nornefen.cyvobex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.cyvobex.R;

public final class CartSplitHeaderBinding implements ViewBinding {
  /**
   * Set from the cast root in bind; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgExpressIcon;

  @NonNull
  public final ImageView imgFlag;

  /**
   * The narrowest view type here: the view under this id must be an AppCompatImageView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgItemsPaymentScreenHideShow;

  @NonNull
  public final TextView tvCodCharge;

  @NonNull
  public final TextView tvCodChargeLabel;

  @NonNull
  public final TextView tvDeliveryMessage;

  @NonNull
  public final TextView tvDeliveryTime;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvShipmentMessage;

  @NonNull
  public final TextView tvShippingCharge;

  @NonNull
  public final TextView tvShippingChargeLabel;

  /**
   * Checks nothing; bind passes only views it has already found.
   */
  private CartSplitHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgExpressIcon,
      @NonNull ImageView imgFlag, @NonNull AppCompatImageView imgItemsPaymentScreenHideShow,
      @NonNull TextView tvCodCharge, @NonNull TextView tvCodChargeLabel,
      @NonNull TextView tvDeliveryMessage, @NonNull TextView tvDeliveryTime,
      @NonNull TextView tvMore, @NonNull TextView tvShipmentMessage,
      @NonNull TextView tvShippingCharge, @NonNull TextView tvShippingChargeLabel) {
    this.rootView = rootView;
    this.imgExpressIcon = imgExpressIcon;
    this.imgFlag = imgFlag;
    this.imgItemsPaymentScreenHideShow = imgItemsPaymentScreenHideShow;
    this.tvCodCharge = tvCodCharge;
    this.tvCodChargeLabel = tvCodChargeLabel;
    this.tvDeliveryMessage = tvDeliveryMessage;
    this.tvDeliveryTime = tvDeliveryTime;
    this.tvMore = tvMore;
    this.tvShipmentMessage = tvShipmentMessage;
    this.tvShippingCharge = tvShippingCharge;
    this.tvShippingChargeLabel = tvShippingChargeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSplitHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step records its id before searching, so a break leaves id on the missing view. For
    // example, if tv_more is absent, tv_shipment_message and the two later ids are never searched
    // and the message names tv_more.
    missingId: {
      id = R.id.imgExpressIcon;
      ImageView imgExpressIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgExpressIcon == null) {
        break missingId;
      }

      // Ids here use snake_case (img_flag) while fields use camelCase (imgFlag); the lookup goes
      // by the id.
      id = R.id.img_flag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.img_items_payment_screen_hide_show;
      // The generic lookup casts to the variable's type, so a plain view under this id fails with
      // ClassCastException, not with the missing-view message.
      AppCompatImageView imgItemsPaymentScreenHideShow = ViewBindings.findChildViewById(rootView, id);
      if (imgItemsPaymentScreenHideShow == null) {
        break missingId;
      }

      id = R.id.tv_cod_charge;
      TextView tvCodCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCodCharge == null) {
        break missingId;
      }

      id = R.id.tv_cod_charge_label;
      TextView tvCodChargeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCodChargeLabel == null) {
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

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_shipment_message;
      TextView tvShipmentMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvShipmentMessage == null) {
        break missingId;
      }

      id = R.id.tv_shipping_charge;
      TextView tvShippingCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingCharge == null) {
        break missingId;
      }

      // The last lookup; passing it means all eleven children were found.
      id = R.id.tv_shipping_charge_label;
      TextView tvShippingChargeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingChargeLabel == null) {
        break missingId;
      }

      // The root cast happens only here, so a missing child is reported before a root of the wrong
      // type, which throws ClassCastException.
      return new CartSplitHeaderBinding((ConstraintLayout) rootView, imgExpressIcon, imgFlag,
          imgItemsPaymentScreenHideShow, tvCodCharge, tvCodChargeLabel, tvDeliveryMessage,
          tvDeliveryTime, tvMore, tvShipmentMessage, tvShippingCharge, tvShippingChargeLabel);
    }
    // Reached only through a break; getResourceName gives a name such as package:id/tv_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
