/*
 * Handles the reply to the guest putItemGuest request sent for HomeActivity. On success, and only
 * when updateBadgeCount is set, the body is mapped with Gson to CartPlusModel. Its item count is
 * then sent to HomeActivity.updateBadgeCount. Error bodies, parse or read errors and transport
 * failures are not shown to the user.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.Gson
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.ui.home.HomeActivity

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MigrationCartResponseCallback(
    private val updateBadgeCount: Boolean,
    private val activity: HomeActivity
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
        try {
            if (response?.isSuccessful!!) {
                if (response.body() != null) {
                    val res = response.body()?.string()
                    val jsonObject = JSONObject(res)
                    // With updateBadgeCount false, a successful body is parsed but nothing is
                    // changed.
                    if (updateBadgeCount) {
                        val cartPlusModel = Gson().fromJson(
                            jsonObject.toString(), CartPlusModel::class.java
                        )
                        // A missing data object and a missing itemsCount both yield 0, so the
                        // badge is set rather than left at its old value. For example, a body with
                        // data but no itemsCount shows 0.
                        val itemsCount = if (cartPlusModel.data != null) {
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
            } else if (response.errorBody() != null) {
                val res = response.errorBody()?.string()
                val jsonObject = JSONObject(res)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * A transport failure is dropped with no badge change.
     */
    override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
    }

}
