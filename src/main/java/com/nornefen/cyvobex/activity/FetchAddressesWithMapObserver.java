/*
 * Receives the map-enabled shipping-address response for a signed-in user and refills the
 * activity's parallel address lists from its "shipping_address" array. It then shows the list with
 * the first row selected and stops the loader. Callbacks arrive on the main thread through the
 * activity's observeOn, so adapter updates are done in place. On error the throwable's message is
 * shown as a toast and loading stops.
 */
package com.nornefen.cyvobex.activity;

import android.text.SpannableStringBuilder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornefen.cyvobex.helper.DynamicAddressHelper;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Map;

class FetchAddressesWithMapObserver implements SingleObserver<JsonElement> {

    final ChooseDeliveryAddressActivity activity;

    FetchAddressesWithMapObserver(ChooseDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    /**
     * The subscription handle is not kept.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(JsonElement addressJsonElement) {
        try {
            // Clearing first, with an adapter notification, keeps repeat loads from duplicating
            // rows.
            if (ChooseDeliveryAddressActivity.getAddressMaps(activity).size() > 0) {
                ChooseDeliveryAddressActivity.getAddressMaps(activity).clear();
                ChooseDeliveryAddressActivity.getAddressStrings(activity).clear();
                ChooseDeliveryAddressActivity.getAddressStringsMaxKey(activity).clear();
                activity.addressAdapter.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        JsonObject addressObject = addressJsonElement.getAsJsonObject();
        JsonArray addressArray = addressObject.getAsJsonArray("shipping_address");

        // Without a "shipping_address" array the list stays empty and only the loader stops.
        if (addressArray == null) {
            activity.stopLoading();
            return;
        }

        for (int i = 0; i < addressArray.size(); i++) {
            Map<String, JsonObject> addressMap = DynamicAddressHelper.toMap(addressArray.get(i).getAsJsonObject());
            SpannableStringBuilder addressString = DynamicAddressHelper.getAddressStringBuilder(addressMap, activity.userPrefs);
            // The compact text uses a key limit of 4; all three lists grow together so their
            // indices stay aligned.
            SpannableStringBuilder addressStringMaxKey = DynamicAddressHelper.getAddressStringBuilderMaxKey(addressMap, activity.userPrefs, 4);
            ChooseDeliveryAddressActivity.getAddressMaps(activity).add(addressMap);
            ChooseDeliveryAddressActivity.getAddressStrings(activity).add(addressString);
            ChooseDeliveryAddressActivity.getAddressStringsMaxKey(activity).add(addressStringMaxKey);
        }

        ChooseDeliveryAddressActivity.populateList(activity, 0);
        activity.stopLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.showToast(e.getMessage());
        activity.stopLoading();
    }
}
