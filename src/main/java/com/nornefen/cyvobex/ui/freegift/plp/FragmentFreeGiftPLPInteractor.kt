/*
 * Runs the network calls behind the free-gift product listing: loading the listing, adding a gift
 * to the cart and removing one. Each method builds a Retrofit service, enqueues one asynchronous
 * call and reports the outcome only through the View callbacks it is given: a success carries the
 * raw response, a failure carries a Throwable. Loading and removing build their request inside a
 * block passed to ApiClient.validateToken along with two decrypted preference strings, while
 * adding calls the service directly. Add and remove use the same login test to choose between the
 * logged-in cart client and endpoint, or the guest client and endpoint with the stored guest cart
 * id. Every non-2xx response goes through one JSON error-body pattern that picks either the
 * server's message or a generic "Server error.".
 */
package com.nornefen.cyvobex.ui.freegift.plp

import android.content.Context
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.freegift.AddToCartGiftModel
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import javax.inject.Inject

class FragmentFreeGiftPLPInteractor @Inject constructor() {


    /**
     * Each enqueued call ends in exactly one of its operation's two callbacks, either success or
     * failure; the presenter implements this interface and passes itself in.
     */
    interface View {
        fun onGiftPlpSuccess(response: Response<ResponseBody>)
        fun onGiftApiFailed(error: Throwable?)
        fun giftAdded(response: Response<ResponseBody>)
        fun giftAddingFailed(error: Throwable?)
        fun giftRemoveSuccess(response: Response<ResponseBody>)
        fun giftRemoveFailed(error: Throwable?)

    }

    /**
     * Sends searchModel2 to the search client built for pushGender, then reports through
     * onGiftPlpSuccess or onGiftApiFailed.
     */
    fun getGiftPlpData(
        context: Context,
        view: View,
        req: FreeGiftPLPRequest,
        pushGender: String,
        searchModel2: SearchPlusGenericAPI
    ) {
        // Nothing is sent until validateToken runs this block; the arguments after it are two
        // fixed false flags, two decrypted preference strings and the context.
        ApiClient.validateToken({
            try {
                val client =
                    ApiClient.getSearchPlusClient(pushGender).create(ApiInterface::class.java)

                client.getFreeGiftPLP(searchModel2)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            responseBody: Response<ResponseBody>
                        ) {
                            // isSuccessful is true only for HTTP 2xx codes; other codes still
                            // arrive in onResponse, not in onFailure.
                            if (responseBody.isSuccessful) {
                                view.onGiftPlpSuccess(responseBody)

                            } else {
                                try {
                                    val errorBody = responseBody.errorBody()

                                    // A missing or empty error body becomes "", which JSONObject
                                    // rejects with JSONException, so the user sees "Server
                                    // error.".
                                    val jsonObject =
                                        JSONObject(errorBody?.string() ?: "")

                                    // For example, {"status":"400","error":"Out of stock"} yields
                                    // "Out of stock". A body with no status, or with status "200",
                                    // falls back to the generic text. A status with no error key
                                    // makes getString throw, and that is caught below.
                                    if (jsonObject.has("status")
                                        && jsonObject.getString("status") != "200"
                                    ) {
                                        val errorMsg = jsonObject.getString("error")
                                        view.onGiftApiFailed(Throwable(errorMsg))

                                    } else view.onGiftApiFailed(Throwable("Server error."))

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    view.onGiftApiFailed(Throwable("Server error."))
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    view.onGiftApiFailed(Throwable("Server error."))
                                }
                            }
                        }

                        // Transport failures such as no connection or a timeout come here, and the
                        // Throwable is passed on unchanged.
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            view.onGiftApiFailed(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context
            ), Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context
            ), false, context
        )
    }

    /**
     * Adds a gift to the cart without the validateToken wrapper and reports through giftAdded or
     * giftAddingFailed.
     */
    fun addFreeGiftToUser(
        data: AddToCartGiftModel,
        locale: String,
        preference: UserSharedPreferences,
        view: View
    ) {
        try {
            val client: CyvobexApiServices
            // This test is repeated below to pick the endpoint, and both copies must match so the
            // guest endpoint is never called on the logged-in client.
            client = if (preference.isUserLogin && !preference.isGuestUserLogin) {
                ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
            } else {
                ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
            }
            val request: Call<ResponseBody>
            if (preference.isUserLogin && !preference.isGuestUserLogin) {
                request = client.addGiftItem(locale, data)
            } else {
                // Guest requests also carry preference.guestCartId, which the logged-in endpoint
                // does not take.
                request = client.addGiftItemGuest(locale, preference.guestCartId, data)
            }
            request.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    responseBody: Response<ResponseBody>
                ) {
                    if (responseBody.isSuccessful) {
                        view.giftAdded(responseBody)

                    } else {
                        // Same error-body parsing as the listing call, reported through
                        // giftAddingFailed.
                        try {
                            val errorBody = responseBody.errorBody()
                            val jsonObject =
                                JSONObject(errorBody?.string() ?: "")


                            if (jsonObject.has("status") && jsonObject.getString("status") != "200"

                            ) {
                                val errorMsg = jsonObject.getString("error")
                                view.giftAddingFailed(Throwable(errorMsg))

                            } else view.giftAddingFailed(Throwable("Server error."))


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            view.giftAddingFailed(Throwable("Server error."))
                        } catch (e: IOException) {
                            e.printStackTrace()
                            view.giftAddingFailed(Throwable("Server error."))
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    view.giftAddingFailed(t)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Removes a gift inside validateToken, like the listing call, and passes a fixed true together
     * with ruleId and ruleType to either delete endpoint.
     */
    fun removeGiftItem(
        productId: String,
        locale: String,
        preference: UserSharedPreferences,
        context: Context,
        view: View, ruleId: String, ruleType: String
    ) {
        ApiClient.validateToken({
            try {
                val client: CyvobexApiServices
                client = if (preference.isUserLogin && !preference.isGuestUserLogin) {
                    ApiClient.getLoginCartPlus().create(CyvobexApiServices::class.java)
                } else {
                    ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                }
                // Both branches assign request, so the safe call below always enqueues.
                var request: Call<ResponseBody>? = null
                if (preference.isUserLogin && !preference.isGuestUserLogin) {
                    request = client.deleteGiftItem(productId, locale, true, ruleId, ruleType)
                } else {
                    request = client.deleteGuestGiftItem(
                        productId, locale, preference.guestCartId,
                        true, ruleId, ruleType
                    )
                }
                request?.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        responseBody: Response<ResponseBody>
                    ) {
                        if (responseBody.isSuccessful) {
                            view.giftRemoveSuccess(responseBody)

                        } else {
                            // Same error-body parsing as the listing call, reported through
                            // giftRemoveFailed.
                            try {
                                val errorBody = responseBody.errorBody()
                                val jsonObject =
                                    JSONObject(errorBody?.string() ?: "")


                                if (jsonObject.has("status") &&
                                    jsonObject.getString("status") != "200"

                                ) {
                                    val errorMsg = jsonObject.getString("error")
                                    view.giftRemoveFailed(Throwable(errorMsg))

                                } else view.giftRemoveFailed(Throwable("Server error."))


                            } catch (e: JSONException) {
                                e.printStackTrace()
                                view.giftRemoveFailed(Throwable("Server error."))
                            } catch (e: IOException) {
                                e.printStackTrace()
                                view.giftRemoveFailed(Throwable("Server error."))
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.giftRemoveFailed(t)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context)
            , false, context
        )
    }

}
