/*
 * Fluent setters for the order-confirmation shipment model: an image loader, split-cart data, a
 * context, an id key, a three-argument listener, a selected slot and user preferences. Each setter
 * returns the builder so calls can be chained. OrderConfirmationShipmentLevel_ implements the
 * interface and narrows each return type to itself.
 */
package com.nornefen.cyvobex.activity.orderconfirmation;

import android.content.Context;

import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.ui.checkout.model.Slot;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface OrderConfirmationShipmentLevelBuilder {
    OrderConfirmationShipmentLevelBuilder cyvobexImageLoader(CyvobexImageLoader cyvobexImageLoader);

    OrderConfirmationShipmentLevelBuilder cartSplitData(CartSplitOrderPage cartSplitData);

    OrderConfirmationShipmentLevelBuilder ctx(Context ctx);

    /**
     * Only the CharSequence form of id is exposed here, although the implementing model offers
     * several id overloads.
     */
    OrderConfirmationShipmentLevelBuilder id(CharSequence key);

    OrderConfirmationShipmentLevelBuilder listener(
            Function3<? super Integer, ? super String, ? super Integer, Unit> listener);

    OrderConfirmationShipmentLevelBuilder selectedSlot(Slot selectedSlot);

    OrderConfirmationShipmentLevelBuilder userSharedPreferences(UserSharedPreferences userSharedPreferences);
}
