/*
 * Retrofit callback for an order-creation request that turns the HTTP outcome into calls on a
 * CreateOrderListener. onResponse checks, in order, for a success status in the body, any body
 * message, a 401 with an error body, and then a JSON error body whose result code chooses between
 * a time-slot failure and a bag failure. Every other outcome, including transport failures in
 * onFailure, is reported as "server error".
 */
package com.nornefen.cyvobex.helper

import android.util.Log
import com.nornefen.cyvobex.model.CreateOrderResponse
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyBagCreateOrderNewCallback(
        private val caller: CreateOrderListener?
) : Callback<CreateOrderResponse> {
    override fun onResponse(call: Call<CreateOrderResponse>, response: Response<CreateOrderResponse>) {

        try {
            Log.d("vs_1", "" + response.body())
            // The status is compared case-insensitively, so "SUCCESS" and "Success" both count;
            // the listener receives the message and the whole body.
            if (caller != null && response.body() != null && response.body()!!.status != null && response.body()!!.status.equals("success", ignoreCase = true)) {
                caller.orderCreated(true, response.body()!!.message, response.body())
            } else if (response.body() != null && response.body()!!.message != null) {
                caller!!.orderCreated(false, response.body()!!.message, response.body())
            } else if (response.errorBody() != null && response.code() == 401) {
                caller!!.orderCreated(false, "invalid_token", null)
            } else if (response.errorBody() != null) {
                val errorText = response.errorBody()!!.string()
                // The body must hold "status", and for FAILED a "result" with "message" and
                // "code"; otherwise a JSON exception is thrown and reported as a server error
                // by the catch below.
                val errorJson = JSONObject(errorText)
                val error = errorJson.getString("status")
                // Any status other than "FAILED", for example "ERROR", falls through to the
                // generic server error.
                if (error != null && error == "FAILED") {
                    val errormsg = errorJson.getJSONObject("result").getString("message")
                    val errorCode = errorJson.getJSONObject("result").getString("code")
                    // code 1011 means the chosen delivery time slot is no longer available
                    if (!errorCode.isNullOrEmpty() && errorCode == "1011") {
                        caller?.orderCreatedFailedTimeSlot(false, errormsg)
                    } else {
                        caller?.orderCreatedFailedBag(false, errormsg)
                    }
                } else {
                    caller!!.orderCreated(false, "server error", null)
                }
            } else {
                caller!!.orderCreated(false, "server error", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            caller?.orderCreated(false, "server error", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailure(call: Call<CreateOrderResponse>, t: Throwable) {
        try {
            caller?.orderCreated(false, "server error", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
