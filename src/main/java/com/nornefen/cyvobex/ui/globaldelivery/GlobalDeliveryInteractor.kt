/*
 * Loads the delivery-country lists and refreshes the cart, reporting results through the nested
 * View callback interface. The country lists are parsed from a JSON string held in
 * UserSharedPreferences off the main thread and handed to CommonGlobalObserver. A cart refresh is
 * a network call started inside a token-validation callback and handed to RefreshCartObserver.
 * Both paths deliver results on the Android main thread.
 */
package com.nornefen.cyvobex.ui.globaldelivery

import android.content.Context

import com.google.gson.Gson
import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.rest.ApiClient

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class GlobalDeliveryInteractor @Inject constructor() {
    fun fetchCommonGlobal(
        view: View,
        preferences: UserSharedPreferences
    ) {
try {
        // Parsing runs inside fromCallable on an IO thread, so a Gson failure goes to the
        // observer's onError rather than to this catch block, which only sees errors raised while
        // building or subscribing the chain.
        Single.fromCallable {
            val countryListData = preferences.countryListData
            Gson().fromJson(countryListData, CountryData::class.java)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CommonGlobalObserver(view))
    } catch (e: Exception) {
    e.printStackTrace()
}

    }

    /**
     * The presenter implements this callback contract. The cart callbacks hand back the item list
     * and country that were given to fetchRefreshCart.
     */
    interface View {
        fun commonGlobalData(
            common: List<Country>?,
            global: List<Country>?
        )

        fun onSuccessRefreshCart(
            response: CartRefreshResponse?,
            items: List<MyBagItemDetails>?,
            country: Country?
        )

        fun onErrorRefreshCart(e: Throwable?)
    }

    fun fetchRefreshCart(
        userSharedPreferences: UserSharedPreferences,
        request: CartRefreshRequest?,
        view: View,
        list: List<MyBagItemDetails>?,
        country: Country?,
        context: Context
    ) {
        ApiClient.validateToken(
            { _ ->
                try {
                    // subscribeOn moves the request onto a new thread wherever it sits in the
                    // chain, while observeOn sends the result back to the main thread.
                    ApiClient.getV2Client(
                        userSharedPreferences.countryCode(),
                        null, false
                    )
                        .create(CyvobexApiServices::class.java)
                        .refershCart(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(RefreshCartObserver(view, list, country))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context.applicationContext
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context.applicationContext
            ), false, context
        )
    }
}
