/*
 * Runs the payment screen's two network calls, coupon application and the first-time purchase
 * check, and reports results through the nested View callback interface. Each method first goes
 * through an ApiClient token check, then builds a Retrofit service and enqueues the call, so
 * results arrive asynchronously. Coupon server errors and network failures both map to the coupon
 * error callback. After a 401, the purchase check calls itself again once a refreshed token is
 * obtained.
 */
package com.nornefen.cyvobex.ui.paymentnew

import android.content.Context

import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.FirstTimePurchaseCheckResponse
import com.nornefen.cyvobex.model.coupon.CouponRequest
import com.nornefen.cyvobex.model.coupon.CouponResponse
import com.nornefen.cyvobex.rest.ApiClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class PaymentInteractorNew @Inject constructor() {
    /**
     * Applies a coupon through the versioned client for the stored country code; the token check
     * receives two values decrypted from preferences under ENC_KEY_1 and ENC_KEY_2. Only a 200
     * with a body is a success; any other reply, such as a 400 or a 200 without a body, becomes
     * onCouponFailed with a "Server error." Throwable.
     */
    fun fetchApplyCouponCode(userSharedPreferences: UserSharedPreferences, request: CouponRequest?, view: View, context: Context) {
        ApiClient.validateToken({
            try {
                val couponRestService = ApiClient.getV2Client(userSharedPreferences.countryCode(), null, false).create(
                    CyvobexApiServices::class.java
                )
                val call = couponRestService.getApplyCouponData(request)
                call.enqueue(object : Callback<CouponResponse?> {
                    override fun onResponse(call: Call<CouponResponse?>, response: Response<CouponResponse?>) {
                        if (response.body() != null && response.isSuccessful && response.code() == 200) {
                            view.onSuccessCouponApplied(response.body())
                        } else {
                            view.onCouponFailed(Throwable("Server error."))
                        }
                    }

                    override fun onFailure(call: Call<CouponResponse?>, t: Throwable) {
                        view.onCouponFailed(t)
                    }
                })
            } catch (e: Exception) {
                // Exceptions while building the call are only printed, and the view gets no
                // callback in that case.
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext), false, context)
    }

    /**
     * Checks whether the stored email has purchased before, using the guest or the logged-in
     * checkout client according to isGuestUserLogin. When the auth token check reports invalid,
     * nothing is sent and the view gets no callback.
     */
    fun fetchFirstTimePurchaseCheckData(userSharedPreferences: UserSharedPreferences?, userProfileSharedPreferences: UserProfileSharedPreferences?, view: View, context: Context) {
        try {
            ApiClient.validateAuthToken({ isValid ->
                if (isValid) {
                    // The logged-in service is built even for guests, but only the logged-in
                    // branch uses it.
                    val restServicesLogin = ApiClient.getCheckOutLoginUser().create(CyvobexApiServices::class.java)
                    val call: Call<FirstTimePurchaseCheckResponse?>
                    if (userSharedPreferences!!.isGuestUserLogin()) {
                        val guestRestService = ApiClient.getCheckoutGuestUser().create(CyvobexApiServices::class.java)
                        call = guestRestService.firstTimePurchaseCheckGuest(userProfileSharedPreferences!!.emailId)
                    } else {
                        call = restServicesLogin.firstTimePurchaseCheckLogin(userProfileSharedPreferences!!.emailId)
                    }
                    call.enqueue(object : Callback<FirstTimePurchaseCheckResponse?> {
                        override fun onResponse(call: Call<FirstTimePurchaseCheckResponse?>, response: Response<FirstTimePurchaseCheckResponse?>) {
                            try {
                                // Success accepts any 2xx code with a body; unlike the coupon
                                // call, the exact code is not checked.
                                if (response.isSuccessful && response.body() != null) {
                                    BTQLogger.d(response.body().toString())
                                    view.onnSuccessFirstTimePurchaseCheckData(response.body())
                                } else if (response.code() == 401) {
                                    // Refresh the token for logged-in users and retry
                                    if (!userSharedPreferences.isGuestUserLogin()) {
                                        // On a logged-in 401, a new token is fetched and the whole
                                        // method runs again, so the view's callbacks come from the
                                        // new call; guests, and any other error code, get no
                                        // callback.
                                        ApiClient.getAuthToken(object : ApiClient.AuthTokenValidation {
                                            override fun authTokenValidationResult(isValid: Boolean) {
                                                if (isValid) {
                                                    fetchFirstTimePurchaseCheckData(userSharedPreferences, userProfileSharedPreferences, view, context)
                                                }
                                            }
                                        })
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Only transport failures reach onErrorFirstTimePurchaseCheckData; HTTP
                        // error replies never do.
                        override fun onFailure(call: Call<FirstTimePurchaseCheckResponse?>, t: Throwable) {
                            view.onErrorFirstTimePurchaseCheckData(t)
                        }
                    })
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callbacks implemented by the payment screen; each enqueued call triggers at most one success
     * or error callback from its pair.
     */
    interface View {
        fun onSuccessCouponApplied(couponResponse: CouponResponse?)
        fun onCouponFailed(throwable: Throwable?)

        fun onnSuccessFirstTimePurchaseCheckData(firstTimePurchaseCheckResponse: FirstTimePurchaseCheckResponse?)
        fun onErrorFirstTimePurchaseCheckData(throwable: Throwable?)
    }
}
