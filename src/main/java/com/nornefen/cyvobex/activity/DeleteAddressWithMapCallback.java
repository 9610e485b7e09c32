/*
 * Handles the server's answer to a signed-in user's delete on the map-enabled endpoint, with the
 * same flow as the plain delete callback. A transport failure, a null body or a non-success status
 * stops the loader and shows a toast. On "success" the activity's parallel address lists are
 * emptied and refilled, and the activity is marked as changed so that going back returns
 * RESULT_OK.
 */
package com.nornefen.cyvobex.activity;

import android.widget.Toast;

import com.nornefen.cyvobex.helper.GuestUserHelper;
import com.nornefen.cyvobex.model.DeleteAddressResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteAddressWithMapCallback implements Callback<DeleteAddressResponse> {

    final ChooseDeliveryAddressActivity activity;
    final String addressId;

    DeleteAddressWithMapCallback(ChooseDeliveryAddressActivity activity, String addressId) {
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
        activity.stopLoading();
        Toast.makeText(ChooseDeliveryAddressActivity.getContext(activity), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<DeleteAddressResponse> call, Response<DeleteAddressResponse> response) {
        DeleteAddressResponse resp = response.body();
        // Retrofit gives a null body for non-2xx responses; that case is shown as an error.
        if (resp != null) {
            try {
                // Case-insensitive match, so any casing of "success" deletes the rows from view.
                if (resp.getStatus().equalsIgnoreCase("success")) {
                    ChooseDeliveryAddressActivity.getAddressMaps(activity).clear();
                    ChooseDeliveryAddressActivity.getAddressStrings(activity).clear();
                    ChooseDeliveryAddressActivity.getAddressStringsMaxKey(activity).clear();
                    // The adapter is notified right after clearing, so the removed rows vanish
                    // before the reload finishes.
                    activity.addressAdapter.notifyDataSetChanged();
                    activity.stopLoading();
                    // For a signed-in user the guest check is false and the list is fetched from
                    // the server again.
                    if (activity.userPrefs.isGuestUserLogin()
                            && GuestUserHelper.deleteGuestUserAddress(activity.userPrefs, addressId)) {
                        ChooseDeliveryAddressActivity.reloadGuestAddresses(activity);
                    } else {
                        ChooseDeliveryAddressActivity.reloadUserAddresses(activity);
                    }

                    ChooseDeliveryAddressActivity.setAddressChanged(activity, true);
                    Toast.makeText(ChooseDeliveryAddressActivity.getContext(activity), resp.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    activity.stopLoading();
                    Toast.makeText(ChooseDeliveryAddressActivity.getContext(activity), resp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            activity.stopLoading();
            Toast.makeText(ChooseDeliveryAddressActivity.getContext(activity), "ERROR", Toast.LENGTH_SHORT).show();
        }
    }
}
