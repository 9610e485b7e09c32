/*
 * Wraps the network requests of the app shell and reports each outcome through the View callbacks;
 * the one exception is the recommendation visibility request, which only writes
 * UserSharedPreferences. The country list and the cart refresh are RxJava Singles, subscribed on a
 * new thread and observed on the main thread. The update check, recommendation visibility and bag
 * badge are Retrofit enqueue calls. Cart refresh and the update check run ApiClient.validateToken
 * first and build their client only inside its callback, and the badge load first runs an auth
 * token or guest cart id check. The class keeps no fields, so each method works only with the View
 * and preferences handed to it.
 */
package com.nornefen.cyvobex.ui.home

import android.content.Context

import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.apicalls.response.RecommendVisibilityResponse
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.GuestCartIdValidation
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.forceupdate.ForceUpdate
import com.nornefen.cyvobex.rest.ApiClient

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Requests of the app shell: country list, cart re-pricing after a country change, app-update
 * commands, recommendation widget visibility and the bag badge.
 */
class HomeInteractor @Inject constructor() {

    /**
     * Callbacks of the requests above. Rx results arrive on the main thread through observeOn,
     * Retrofit results on its callback thread.
     */
    interface View {
        /**
         * Receives the common, gcc and global lists from the response's countries object, in that
         * order; any of them is null when the response lacks it.
         */
        fun commonGlobalData(
            categoryList: List<Country>?,
            currencyList: List<Country>?,
            countryList: List<Country>?
        )

        /**
         * Receives both the Rx error of the request and any exception thrown while the client or
         * request was being built.
         */
        fun commonGlobalDataFailed(e: Throwable?)
        fun onSuccessRefreshCart(
            refreshCartResponse: CartRefreshResponse?,
            myBagItemDetailses: List<MyBagItemDetails?>?,
            country: Country?
        )

        fun onErrorRefreshCart(e: Throwable?)
        fun onSuccessForceUpdate(forceUpdate: ForceUpdate?)
        /**
         * error is the transport failure, an HttpException wrapping a non-2xx response, or an
         * exception raised while building the call.
         */
        fun onErrorForceUpdate(error: Throwable?)
        /**
         * Receives the parsed body of a 2xx cart response. A failed token check, a failed HTTP
         * call and a JSON parse error all end in onfetchCartPlusItemsFailed, which carries no
         * cause.
         */
        fun onfetchCartPlusItemsSuccess(jsonObject: JSONObject?)
        fun onfetchCartPlusItemsFailed()
    }

    /**
     * The lists go out as common, gcc, global, the order HomeActivity.commonGlobalList takes. The
     * list is cached for the screens that read countryListData.
     */
    fun fetchCommonGlobal(view: View, preferences: UserSharedPreferences) {
        try {
            // getVerifyProduct is called with two nulls. The outer catch turns an exception from
            // building the client or subscribing into commonGlobalDataFailed, so a failure before
            // the request starts still reaches the View.
            ApiClient.getVerifyProduct(null, null).create(CyvobexApiServices::class.java)
                .countryList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(object : SingleObserver<CountryData> {
                    // The Disposable is not kept, so nothing here cancels the request once it is
                    // subscribed.
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(countryData: CountryData) {
                        try {
                            // Caching is best-effort: a serialisation or storage error is printed,
                            // and the lists are still delivered to the View below.
                            preferences.setCountryListData(Gson().toJson(countryData))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Because countries is read with a safe call, a response without it gives
                        // the View three null lists rather than an exception.
                        view.commonGlobalData(
                            countryData.countries?.common,
                            countryData.countries?.gcc,
                            countryData.countries?.global
                        )
                    }

                    override fun onError(e: Throwable) {
                        view.commonGlobalDataFailed(e)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            view.commonGlobalDataFailed(e)
        }
    }

    /**
     * Same request as GlobalDeliveryInteractor.fetchRefreshCart. The items and country come back
     * unchanged with the response.
     */
    fun fetchRefreshCart(
        userSharedPreferences: UserSharedPreferences,
        request: CartRefreshRequest?,
        view: View,
        list: List<MyBagItemDetails>?,
        country: Country?,
        context: Context
    ) {
        // The refresh is built and sent only inside the callback given to validateToken. That
        // callback ignores its argument, so the refresh goes out each time validateToken invokes
        // it. The two values after the first false come from decryptPrefsString with ENC_KEY_1 and
        // ENC_KEY_2 and the application context.
        ApiClient.validateToken(
            { _ ->
                try {
                    // The client takes its country code from preferences, not from the country
                    // argument; that argument is only echoed back to the View with the response.
                    ApiClient.getV2Client(userSharedPreferences.countryCode(), null, false)
                        .create(CyvobexApiServices::class.java)
                        .refershCart(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(object : SingleObserver<CartRefreshResponse> {
                            override fun onSubscribe(d: Disposable) {}

                            override fun onSuccess(response: CartRefreshResponse) {
                                view.onSuccessRefreshCart(response, list, country)
                            }

                            override fun onError(e: Throwable) {
                                view.onErrorRefreshCart(e)
                            }
                        })
                } catch (e: Exception) {
                    // An exception while building the request goes to the same onErrorRefreshCart
                    // as a request failure, so the View cannot tell the two apart.
                    e.printStackTrace()
                    view.onErrorRefreshCart(e)
                }
            }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext),
            false, context
        )
    }

    /**
     * Stores the widget list as JSON under recommendedVisibilityData, which the product page
     * reads; a failed request keeps the stored value.
     */
    fun getRecommendedProductsVisibility(
        request: RecommendVisibilityRequest?,
        sharedPreferences: UserSharedPreferences
    ) {
        try {
            // Enqueued with no View: the preference write below is the only result, and it happens
            // on Retrofit's callback thread.
            ApiClient.getRecommendedClient().create(CyvobexApiServices::class.java)
                .getRecommendVisibility(request)
                .enqueue(object : Callback<List<RecommendVisibilityResponse>> {
                    override fun onResponse(
                        call: Call<List<RecommendVisibilityResponse>>,
                        response: Response<List<RecommendVisibilityResponse>>
                    ) {
                        val body = response.body()
                        // Only this branch writes, so a non-2xx status or an empty 2xx body leaves
                        // the stored value in place, just as a transport failure does.
                        if (response.isSuccessful && body != null) {
                            sharedPreferences.recommendedVisibilityData = Gson().toJson(body)
                        }
                    }

                    override fun onFailure(call: Call<List<RecommendVisibilityResponse>>, t: Throwable) {
                        t.printStackTrace()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the update command after the same validateToken step as fetchRefreshCart, on the
     * getKSAClient client for the stored country code. Every non-2xx status is wrapped in an
     * HttpException, so onErrorForceUpdate receives a Throwable on every error path.
     */
    fun fetchForceUpdate(sharedPreferences: UserSharedPreferences, view: View, context: Context) {
        ApiClient.validateToken({ _ ->
            try {
                ApiClient.getKSAClient(sharedPreferences.countryCode(), null, false)
                    .create(CyvobexApiServices::class.java)
                    .getForceUpdateData()
                    .enqueue(object : Callback<ForceUpdate> {
                        override fun onResponse(call: Call<ForceUpdate>, response: Response<ForceUpdate>) {
                            if (response.isSuccessful) {
                                // Any 2xx counts as success even when body() is null, so the View
                                // may receive a null ForceUpdate.
                                view.onSuccessForceUpdate(response.body())
                            } else {
                                view.onErrorForceUpdate(HttpException(response))
                            }
                        }

                        override fun onFailure(call: Call<ForceUpdate>, t: Throwable) {
                            view.onErrorForceUpdate(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onErrorForceUpdate(e)
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext),
            false, context
        )
    }

    /**
     * Loads the cart for the bag badge: a signed-in user's cart after the auth token check, else
     * the guest cart once a guest cart id is known (CartPlusHelper.getCartApi picks the call).
     */
    fun fetchCartPlusItems(sharedPreferences: UserSharedPreferences, view: View) {
        // Both branches below share fetch. When a check reports false, it calls
        // onfetchCartPlusItemsFailed without sending any request; when the check reports true, it
        // builds and enqueues the cart call.
        val fetch = { valid: Boolean ->
            if (!valid) {
                view.onfetchCartPlusItemsFailed()
            } else try {
                // A new CartPlusHelper builds the call only after the check has answered, so the
                // call reads preferences as they stand at that moment.
                CartPlusHelper().getCartApi(sharedPreferences).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            val body = response.body()
                            if (response.isSuccessful && body != null) {
                                // body.string() consumes the response stream. A body that is not a
                                // JSON object throws here, and the catch below reports it as a
                                // failure.
                                view.onfetchCartPlusItemsSuccess(JSONObject(body.string()))
                            } else {
                                view.onfetchCartPlusItemsFailed()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view.onfetchCartPlusItemsFailed()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.onfetchCartPlusItemsFailed()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onfetchCartPlusItemsFailed()
            }
        }
        // Uses the same login test as MyBagFragmentNewInteractor.isLoginCart: a guest login takes
        // the guest path even when isUserLogin is true.
        if (sharedPreferences.isUserLogin && !sharedPreferences.isGuestUserLogin()) {
            // The Boolean from validateAuthToken goes straight into fetch, so false ends in the
            // failed callback without a cart request.
            ApiClient.validateAuthToken { fetch(it) }
        } else {
            CartPlusHelper().validateGuestCartId(object : GuestCartIdValidation {
                override fun guestCartIdValidationResult(result: Boolean) {
                    fetch(result)
                }
            })
        }
    }
}
