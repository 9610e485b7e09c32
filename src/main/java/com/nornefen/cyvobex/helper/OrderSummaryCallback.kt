/*
 * Retrofit callback for an order summary request that turns the HTTP result into calls on a
 * PaymentOptionListner. A successful response with a body is passed on as success. A 401 for a
 * signed-in user starts a token refresh carrying all of the original request's parameters. A 400
 * with a FAILED status is split into time slot and bag failures by its result code, and all other
 * outcomes are reported as a plain failure.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.model.cartplus.RequestGiftCardOrderSummary
import com.nornefen.cyvobex.model.cartplus.RequestPreorderSummaryModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.checkout.model.Slot

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Apart from caller and helper, the constructor values are only used to rebuild the request after
 * a 401.
 */
class OrderSummaryCallback(
    private val caller: PaymentOptionListner?,
    private val helper: CartPlusHelper,
    private val isGiftCard: Boolean,
    private val requestGiftCard: RequestGiftCardOrderSummary,
    private val isPreScore: Boolean,
    private val isTamaraPreScore: Boolean,
    private val subTotal: Float,
    private val couponCode: String,
    private val isPreOrder: Boolean,
    private val preorderData: RequestPreorderSummaryModel,
    private val selectedSlot: Slot?
) : Callback<ResponseBody?> {

    /**
     * A successful status with a null body falls to the last else branch, and so does a 401 for a
     * guest user; both report a failure.
     */
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        try {
            if (response.isSuccessful && response.body() != null) {
                BTQLogger.d(response.body().toString())

                caller?.paymentOptionsFetched2(true, response.body())
            } else if (response.code() == 401 && !helper.preferences.isGuestUserLogin()) {
                // Refresh the auth token and retry the order summary request
                ApiClient.getAuthToken(
                    OrderSummaryAuthTokenValidation(
                        helper, caller!!,
                        isGiftCard, requestGiftCard, isPreScore, isTamaraPreScore,
                        subTotal, couponCode, isPreOrder, preorderData, selectedSlot
                    )
                )
            } else if (response.code() == 400) {

                // Any JSON problem here, such as a missing status, result, message or code key,
                // throws and ends in the catch block, which reports a plain failure.
                val jObj = JSONObject(response.errorBody()?.string())
                val status = jObj.getString("status")

                if (status != null && status == "FAILED") {
                    val message = jObj.getJSONObject("result").getString("message")
                    val code = jObj.getJSONObject("result").getString("code")
                    // Code "1011" means a time slot failure; any other code in a FAILED result is
                    // reported as a bag failure with the server's message.
                    if (code != null && code.length != 0 && code == "1011") {
                        caller?.orderCreatedFailedTimeSlot(false, message)
                    } else {
                        caller?.orderCreatedFailedBag(false, message)
                    }
                } else {
                    caller?.paymentOptionsFetched2(false, null)
                }


            } else {
                caller?.paymentOptionsFetched2(false, null)
            }
        } catch (e: Exception) {
            caller?.paymentOptionsFetched2(false, null)
        }
    }

    /**
     * Network or conversion failures carry no body, so they are reported the same way as an
     * unusable response.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        caller?.paymentOptionsFetched2(false, null)
    }
}
