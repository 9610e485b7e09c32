/*
 * Handles the server reply to a signed-in add-to-cart request. A successful body is parsed as JSON
 * and handed, with the carried item details, to CartPlusHelper.onAddToCartPlusApiSuccess. A 401
 * passes an AddToCartAuthTokenValidation holding the same details to ApiClient.getAuthToken, which
 * on a valid token calls addItemToCart again. Any other error body goes to
 * onAddToCartPlusApiFailure. The loading state is stopped before branching, on parse or read
 * errors, and on transport failure.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.rest.ApiClient

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddToCartResponseCallback(
    private val helper: CartPlusHelper,
    private val caller: CartOperationListner,
    private val myBagItemDetails: MyBagItemDetails,
    private val pushGender: String,
    private val productId: String,
    private val isComapignProduct: Boolean,
    private val recommender: String,
    private val addToCartModel: AddToCartModel,
    private val categoryTree: MutableList<CategoryTree>?,
    private val mcelebname: String
) : Callback<ResponseBody> {
    /**
     * The checks run in order: success, then 401, then any other error body. So a 401 reply is
     * retried through the token refresh and never reaches onAddToCartPlusApiFailure, even when it
     * carries an error body.
     */
    override fun onResponse(call: Call<ResponseBody>, responseBody: Response<ResponseBody>) {
        try {
            helper.baseActivity?.stopLoading()
            if (responseBody.isSuccessful) {
                if (responseBody.body() != null) {
                    // string() consumes the body, so it can be read only once. Non-JSON text
                    // throws JSONException and ends in the catch below, so no listener callback is
                    // made.
                    val res = responseBody.body()?.string()
                    val jsonObject = JSONObject(res)
                    helper.onAddToCartPlusApiSuccess(
                        jsonObject,
                        caller,
                        myBagItemDetails,
                        pushGender,
                        productId,
                        isComapignProduct,
                        recommender,
                        addToCartModel,
                        categoryTree, mcelebname
                    )
                }
            } else if (responseBody.code() == 401) {
                // Auth token expired: refresh it and retry the add-to-cart request
                ApiClient.getAuthToken(
                    AddToCartAuthTokenValidation(
                        helper,
                        addToCartModel,
                        caller,
                        myBagItemDetails,
                        pushGender,
                        productId,
                        isComapignProduct,
                        categoryTree, mcelebname
                    )
                )
            } else if (responseBody.errorBody() != null) {
                // Only a non-401 failure with an error body is reported to the listener; without
                // an error body, nothing beyond stopping the loading state happens.
                val res = responseBody.errorBody()?.string()
                val jsonObject = JSONObject(res)
                helper.onAddToCartPlusApiFailure(jsonObject, caller)

            }
        } catch (e: JSONException) {
            helper.baseActivity?.stopLoading()
            e.printStackTrace()
        } catch (e: IOException) {
            helper.baseActivity?.stopLoading()
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        helper.baseActivity?.stopLoading()
    }

}
