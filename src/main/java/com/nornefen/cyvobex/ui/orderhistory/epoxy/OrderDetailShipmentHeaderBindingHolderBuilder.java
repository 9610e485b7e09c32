package com.nornefen.cyvobex.ui.orderhistory.epoxy;

import android.content.Context;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.model.orderdetailnew.Shipments;
import com.nornefen.cyvobex.ui.home.HomeActivity;

/**
 * Model builder for class {@link
 * com.nornefen.cyvobex.ui.orderhistory.epoxy.OrderDetailShipmentHeaderBindingHolder}.
 *
 */
public interface OrderDetailShipmentHeaderBindingHolderBuilder {

  /**
   * Sets the model's id from a key.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder id(CharSequence key);

  /**
   * This updates the cyvobexImageLoader property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader);

  /**
   * This updates the detailsTitle property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder detailsTitle(String detailsTitle);

  /**
   * This updates the flagImgUrl property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder flagImgUrl(String flagImgUrl);

  /**
   * This updates the express_delivery_icon property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder express_delivery_icon(String express_delivery_icon);

  /**
   * This updates the sourceCountryName property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder sourceCountryName(String sourceCountryName);

  /**
   * This updates the ctx property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder ctx(Context ctx);

  /**
   * This updates the shipmentTrackUrl property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder shipmentTrackUrl(String shipmentTrackUrl);

  /**
   * This updates the shipmentTrackMessage property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder shipmentTrackMessage(String shipmentTrackMessage);

  /**
   * This updates the homeActivity property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder homeActivity(HomeActivity homeActivity);

  /**
   * This updates the pushGender property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder pushGender(String pushGender);

  /**
   * This updates the storeValue property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder storeValue(String storeValue);

  /**
   * This updates the shipments property on the model.
   */
  OrderDetailShipmentHeaderBindingHolderBuilder shipments(Shipments shipments);
}
