/*
 * Handles the reply to the signed-in cart migration request. On success with updateBadgeCount set,
 * the JSON body is mapped with Gson to CartPlusModel and its item count is shown on HomeActivity's
 * badge. A 401 gives ApiClient.getAuthToken a MigrationLoginAuthTokenValidation built from the
 * same helper, model, flag and activity, so a valid token repeats the call. Other errors, parse or
 * read errors and transport failures end with no message, and no loading state is touched.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.Gson
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.home.HomeActivity

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MigrationLoginResponseCallback(
    private val updateBadgeCount: Boolean,
    private val activity: HomeActivity,
    private val helper: CartPlusHelper, private val addToCartModel: AddToCartModel,
) : Callback<ResponseBody> {
    /**
     * Success is tested before 401, and 401 before the error body, so an expired token leads to a
     * retry rather than being read as an error.
     */
    override fun onResponse(call: Call<ResponseBody>, responseBody: Response<ResponseBody>) {
        try {
            if (responseBody.isSuccessful) {
                if (responseBody.body() != null) {
                    val res = responseBody.body()?.string()
                    val jsonObject = JSONObject(res)
                    if (updateBadgeCount) {
                        val cartPlusModel = Gson().fromJson(
                            jsonObject.toString(), CartPlusModel::class.java
                        )
                        // A null model, a missing data object or a missing itemsCount all give 0,
                        // so the badge is always set on success. For example, {"data":{}} shows 0.
                        val itemsCount = if (cartPlusModel != null && cartPlusModel.data != null) {
                            if (cartPlusModel.data?.itemsCount != null) {
                                cartPlusModel.data?.itemsCount!!
                            } else {
                                0
                            }
                        } else {
                            0
                        }
                        activity.updateBadgeCount(itemsCount)

                    }
                }
            } else if (responseBody.code() == 401) {
                // Auth token expired: refresh it and retry the migration request
                ApiClient.getAuthToken(
                    MigrationLoginAuthTokenValidation(helper, addToCartModel, updateBadgeCount, activity)
                )
            } else if (responseBody.errorBody() != null) {
                val res = responseBody.errorBody()?.string()
                val jsonObject = JSONObject(res)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    }

}
