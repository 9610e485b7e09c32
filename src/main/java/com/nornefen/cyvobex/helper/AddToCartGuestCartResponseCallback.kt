/*
 * Handles the server reply to a guest add-to-cart request. A successful body is parsed as JSON and
 * passed, with the carried item details, to CartPlusHelper.onAddToCartPlusApiSuccess. An
 * unsuccessful reply's error body goes to onAddToCartPlusApiFailure. The loading state is stopped
 * on every path, including parse errors, read errors and transport failure.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.AddToCartModel

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddToCartGuestCartResponseCallback(
    var helper: CartPlusHelper,
    var caller: CartOperationListner,
    var myBagItemDetails: MyBagItemDetails,
    var pushGender: String,
    var productId: String,
    var isComapignProduct: Boolean,
    var recommender: String,
    var addToCartModel: AddToCartModel,
    var categoryTree: MutableList<CategoryTree>?,
    private val mcelebname: String
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
        try {
            // Stopped first, so every later branch leaves the screen out of its loading state,
            // even one that does nothing more.
            helper.baseActivity?.stopLoading()
            if (response?.isSuccessful!!) {
                // A successful reply with no body ends here, with only the loading state cleared.
                if (response.body() != null) {
                    // string() reads and closes the body, so it is read once. Text that is not a
                    // JSON object throws JSONException, which is caught below without the listener
                    // being called.
                    val res = response.body()?.string()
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
            } else if (response.errorBody() != null) {
                // An error body is parsed and passed on only when present; a failed reply without
                // one is ignored.
                val res = response.errorBody()?.string()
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

    override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
        helper.baseActivity?.stopLoading()
    }

}
