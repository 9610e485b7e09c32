/*
 * Handles the reply to a delete-address request using non-null Call and Response type arguments. A
 * success status deletes the guest user's local copy of the address when a guest is logged in,
 * clears the activity's three lists, refreshes the adapter, refetches addresses and shows the
 * server message. A non-success status only shows the message, with a fallback text when it is
 * null. An HTTP error or empty body raises the network-error alert.
 */
package com.nornefen.cyvobex.ui.checkout

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GuestUserHelper
import com.nornefen.cyvobex.model.DeleteAddressResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAddressCallback2(
    private val deliveryAddressActivity: DeliveryAddressActivity,
    private val entityId: String
) :
    Callback<DeleteAddressResponse> {
    override fun onResponse(
        call: Call<DeleteAddressResponse>,
        response: Response<DeleteAddressResponse>
    ) {
        deliveryAddressActivity.stopLoading()
        val body = response.body()
        try {
            if (response.isSuccessful && body != null) {
                if (body.status.equals("success", ignoreCase = true)) {
                    if (deliveryAddressActivity.userSharedPreferences.isGuestUserLogin()) {
                        GuestUserHelper.deleteGuestUserAddress(
                            deliveryAddressActivity.userSharedPreferences,
                            entityId
                        )
                    }
                    // Clearing comes before getShippingAddress so the refetch fills empty lists. A
                    // null list makes !! throw, and the catch then skips the refetch and the
                    // toast.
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
                deliveryAddressActivity.showAlert(
                    deliveryAddressActivity,
                    deliveryAddressActivity.getString(R.string.network_error),
                    "info_alert",
                    null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Transport failures end loading and show a fixed toast, with no retry.
     */
    override fun onFailure(call: Call<DeleteAddressResponse>, t: Throwable) {
        deliveryAddressActivity.stopLoading()
        deliveryAddressActivity.showToast("! ERROR")
    }
}
