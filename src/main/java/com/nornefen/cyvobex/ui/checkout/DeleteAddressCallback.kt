/*
 * Handles the reply to a delete-address request on the delivery address screen. If the server
 * reports success, a guest user's locally stored copy of the address is also removed by entityId,
 * and the screen's lists are rebuilt from the server. Otherwise the server's message is shown, or
 * a network alert if the reply was not usable. Both callbacks call stopLoading first, so the
 * spinner ends on every outcome.
 */
package com.nornefen.cyvobex.ui.checkout

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GuestUserHelper
import com.nornefen.cyvobex.model.DeleteAddressResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAddressCallback(private val deliveryAddressActivity : DeliveryAddressActivity, private val entityId : String) :
    Callback<DeleteAddressResponse> {
    override fun onResponse(
        call: Call<DeleteAddressResponse?>,
        response: Response<DeleteAddressResponse?>
    ) {
        deliveryAddressActivity.stopLoading()
        val body = response.body()
        try {
            if (response.isSuccessful && body != null){
                if (body.status.equals("success", ignoreCase = true)) {
                    if (deliveryAddressActivity.userSharedPreferences.isGuestUserLogin()){
                        GuestUserHelper.deleteGuestUserAddress(deliveryAddressActivity.userSharedPreferences, entityId)
                    }
                    // The lists are emptied before getShippingAddress refetches them, so the
                    // reloaded addresses replace the old ones instead of being added to them. If
                    // any of these is null, the !! throws and the catch below only logs it.
                    deliveryAddressActivity.mapList!!.clear()
                    deliveryAddressActivity.spList!!.clear()
                    deliveryAddressActivity.spListMaxKey!!.clear()
                    deliveryAddressActivity.adapter!!.notifyDataSetChanged()
                    deliveryAddressActivity.getShippingAddress()
                    deliveryAddressActivity.showToast(body.message ?: "Something went wrong")
                } else {
                    deliveryAddressActivity.showToast(body.message ?: "Something went wrong")
                }
            } else {
                deliveryAddressActivity.showAlert(deliveryAddressActivity, deliveryAddressActivity.getString(R.string.network_error),"info_alert",null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This runs when no HTTP response arrived at all, and only a generic toast is shown.
     */
    override fun onFailure(call: Call<DeleteAddressResponse?>, t: Throwable) {
        deliveryAddressActivity.stopLoading()
        deliveryAddressActivity.showToast("! ERROR")
    }
}
