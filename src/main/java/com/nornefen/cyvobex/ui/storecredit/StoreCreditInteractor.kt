/*
 * Fetches the customer's store-credit balance and transaction history, and reports each result
 * only to the View passed with that call. Both methods read the country and language codes from
 * the given preferences, create a V2 client with the country code, and send the language code as
 * the only request argument. The two requests share no state and can be made in either order.
 * Exceptions thrown while building a call are reported through the same error callback as a
 * network failure.
 */
package com.nornefen.cyvobex.ui.storecredit

import android.content.Context
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.model.storecredit.StoreCreditHistory
import com.nornefen.cyvobex.rest.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import javax.inject.Inject

/**
 * Loads the signed-in customer's store-credit balance and history. Both calls need a valid session
 * token, so each is sent only after validateToken has checked or renewed it.
 */
class StoreCreditInteractor @Inject constructor() {

    /**
     * Results of the two store-credit requests.
     */
    interface View {
        /**
         * Only called with a non-null body that has a balance.
         */
        fun onSuccessStoreCreditData(storeCredit: StoreCreditCurrentBalance)
        fun onErrorStoreCreditData(t: Throwable)
        fun onEmptyStoreCreditData()
        /**
         * The only caller here passes the decoded list, or an empty list when the body is null.
         */
        fun onSuccessStoreCreditHistoryData(storeCreditHistory: List<StoreCreditHistory?>)
        fun onErrorStoreCreditHistoryData(t: Throwable)
    }

    /**
     * userId is not sent: the balance belongs to the customer of the session token. A body
     * without a balance counts as empty.
     */
    fun fetchStoreCreditCurrentBalanceData(
        prefs: UserSharedPreferences,
        userId: String?,
        view: View,
        context: Context
    ) {
        // Both store-credit calls pass true as validateToken's second argument, followed by the
        // two decrypted preference values.
        ApiClient.validateToken({
            try {
                ApiClient.getV2Client(prefs.countryCode(), null, false)
                    .create(CyvobexApiServices::class.java)
                    .getCustomerCurrentBalance(prefs.countryLanguageCode())
                    .enqueue(object : Callback<StoreCreditCurrentBalance> {
                        override fun onResponse(
                            call: Call<StoreCreditCurrentBalance>,
                            response: Response<StoreCreditCurrentBalance>
                        ) {
                            val body = response.body()
                            // The order of tests matters. A 500 is an error even though its body
                            // is null, while a 200 whose body or balance is null counts as empty.
                            if (!response.isSuccessful) {
                                view.onErrorStoreCreditData(HttpException(response))
                            } else if (body?.balance == null) {
                                view.onEmptyStoreCreditData()
                            } else {
                                view.onSuccessStoreCreditData(body)
                            }
                        }

                        override fun onFailure(call: Call<StoreCreditCurrentBalance>, t: Throwable) {
                            view.onErrorStoreCreditData(t)
                        }
                    })
            } catch (e: Exception) {
                // Only failures while creating the client or enqueueing the call reach here.
                e.printStackTrace()
                view.onErrorStoreCreditData(e)
            }
        }, true,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext),
            false, context
        )
    }

    /**
     * A successful response without a body is an empty history.
     */
    fun fetchStoreCreditHistoryData(
        prefs: UserSharedPreferences,
        userId: String?,
        view: View,
        context: Context
    ) {
        // Same token check and arguments as the balance request, so the two can run side by side.
        ApiClient.validateToken({
            try {
                ApiClient.getV2Client(prefs.countryCode(), null, false)
                    .create(CyvobexApiServices::class.java)
                    .getCustomerStoreCreditHistory(prefs.countryLanguageCode())
                    .enqueue(object : Callback<List<StoreCreditHistory>> {
                        override fun onResponse(
                            call: Call<List<StoreCreditHistory>>,
                            response: Response<List<StoreCreditHistory>>
                        ) {
                            if (response.isSuccessful) {
                                // A 2xx answer with a null body becomes an empty list instead of
                                // an error.
                                view.onSuccessStoreCreditHistoryData(response.body() ?: emptyList())
                            } else {
                                // The HttpException keeps the status code and message of the
                                // failed answer for the view.
                                view.onErrorStoreCreditHistoryData(HttpException(response))
                            }
                        }

                        override fun onFailure(call: Call<List<StoreCreditHistory>>, t: Throwable) {
                            view.onErrorStoreCreditHistoryData(t)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.onErrorStoreCreditHistoryData(e)
            }
        }, true,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext),
            false, context
        )
    }
}
