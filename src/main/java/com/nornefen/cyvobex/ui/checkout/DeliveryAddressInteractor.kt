/*
 * Runs the checkout address step's network calls and reports each result through one success and
 * error pair of View. The address list and the address save go through ApiClient.validateToken,
 * which is given two values read by encKey. The pre-scores, delivery slots and slot booking go
 * through checkoutCall, which checks the auth token, builds the guest or login request and
 * enqueues it. Pre-score replies are reduced to one approved flag by preScoreCallback, and slot
 * replies are handed over raw by bodyCallback. In both, a non-2xx answer becomes a Throwable that
 * carries the server's "message" or "Server Error".
 */
package com.nornefen.cyvobex.ui.checkout

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.nornefen.cyvobex.apicalls.request.PreScoreGuestRequest
import com.nornefen.cyvobex.apicalls.request.PreScoreTamaraGuestRequest
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.sortShippingAddressByDefault
import com.nornefen.cyvobex.model.RequestBookSlotDSM
import com.nornefen.cyvobex.model.RequestGuestBookSlotDSM
import com.nornefen.cyvobex.model.RequestGuestDSM
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.checkout.model.Slot
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import javax.inject.Inject

/**
 * Checkout address step: the signed-in user's address list and default-address save (as in
 * MyAddressesInteractor), the Tabby and Tamara pre-scores, and the delivery slots. Guests use the
 * guest checkout client with their guest cart id and e-mail, signed-in users the login checkout
 * client after the auth token check.
 */
class DeliveryAddressInteractor @Inject constructor() {

    /**
     * Callers implement this to receive the results. A null preferences argument to either
     * pre-score method ends without calling any of these methods.
     */
    interface View {
        fun onSuccessPreScoreAPI(success: Boolean)
        fun onErrorPreScoreAPI(e: Throwable?)
        fun onSuccessTamaraPreScoreAPI(success: Boolean)
        fun onErrorPreTamaraScoreAPI(e: Throwable?)
        fun onSuccessDSM(body: ResponseBody?)
        fun onErrorDSMAPI(e: Throwable?)
        fun onSuccessBookSlotData(body: ResponseBody?)
        fun onErrorBookSlotAPI(e: Throwable?)
        fun onSuccessShippingAddress(body: JsonElement?)
        fun onErrorShippingAddress(e: Throwable?)
        fun onSuccessAddressSave(body: ResponseBody?, jsonObject: JsonObject?)
        fun onErrorAddressSave(e: Throwable?)
    }

    /**
     * On a 401 the session token is renewed and the whole fetch starts again once.
     */
    fun fetchShippingAddress(userSharedPreferences: UserSharedPreferences, view: View, context: Context) {
        fetchShippingAddress(userSharedPreferences, view, context, false)
    }

    /**
     * The retried flag allows only one renewal, so a second 401 after a fresh token goes to the
     * view as an error.
     */
    private fun fetchShippingAddress(userSharedPreferences: UserSharedPreferences, view: View, context: Context, retried: Boolean) {
        ApiClient.validateToken({
            try {
                val api = ApiClient.getV2ClientAddress().create(CyvobexApiServices::class.java)
                val lang = userSharedPreferences.countryLanguageCode()
                // With the map setting on, the map variant of the address-list endpoint is used;
                // both variants take the country-language code.
                val request: Single<JsonElement> = if (userSharedPreferences.getMapEnable())
                    api.getCustomerAddressListNewMap(lang) else api.getCustomerAddressListNew(lang)
                // The request runs on a new thread and the observer below is called on the main
                // thread.
                request.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(object : SingleObserver<JsonElement> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(body: JsonElement) {
                            // The reply is read as a JSON object and passed through
                            // sortShippingAddressByDefault with the "shipping_address" key before
                            // it reaches the view.
                            view.onSuccessShippingAddress(body.asJsonObject.sortShippingAddressByDefault("shipping_address"))
                        }

                        override fun onError(e: Throwable) {
                            if (e is HttpException && e.code() == 401 && !retried) {
                                // The lambda is told whether a new session token was obtained.
                                // Only then is the whole fetch, token check included, repeated
                                // with retried set.
                                ApiClient.getSessionToken({ isValid ->
                                    if (isValid) fetchShippingAddress(userSharedPreferences, view, context, true)
                                    else view.onErrorShippingAddress(e)
                                }, encKey(Helper.ENC_KEY_1, context), encKey(Helper.ENC_KEY_2, context), false, context)
                            } else {
                                view.onErrorShippingAddress(e)
                            }
                        }
                    })
            } catch (e: Exception) {
                // A failure while building the request, such as one from creating the client,
                // reaches the view through the same error method.
                e.printStackTrace()
                view.onErrorShippingAddress(e)
            }
        }, true, encKey(Helper.ENC_KEY_1, context), encKey(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Guests save without a token check. Any non-2xx code becomes "Server Error".
     */
    fun updateAddress(
        userSharedPreferences: UserSharedPreferences,
        view: View,
        jsonObject: JsonObject?,
        context: Context
    ) {
        // The guest flag is read once, so the endpoint choice and the token check below use the
        // same value.
        val guest = userSharedPreferences.isGuestUserLogin()
        val send = {
            try {
                val service = ApiClient.getV2ClientAddress().create(CyvobexApiServices::class.java)
                val map = userSharedPreferences.getMapEnable()
                // There are four endpoints: guest or customer, each with and without the map
                // variant. For example, a guest with the map on uses
                // updateShippingAddressGuestMap.
                val call = if (guest) {
                    if (map) service.updateShippingAddressGuestMap(jsonObject) else service.updateShippingAddressGuest(jsonObject)
                } else {
                    if (map) service.updateShippingAddressMap(jsonObject) else service.updateShippingAddress(jsonObject)
                }
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            // The jsonObject that was sent is handed back together with the reply.
                            view.onSuccessAddressSave(response.body(), jsonObject)
                        } else {
                            view.onErrorAddressSave(Throwable("Server Error"))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.onErrorAddressSave(t)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is wrapped in a new Throwable that keeps only its message.
                view.onErrorAddressSave(Throwable(e.message))
            }
        }
        // Signed-in users send only after validateToken calls back.
        if (guest) send() else ApiClient.validateToken({ send() }, true,
            encKey(Helper.ENC_KEY_1, context), encKey(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Tabby pre-score for the chosen address (value is its entity_id). The result is true when
     * the customer is pre-approved.
     */
    fun fetchPreScoreAPIData(
        preferences: UserSharedPreferences?,
        value: String?,
        view: View,
        context: Context,
        userProfilePreferences: UserProfileSharedPreferences?
    ) {
        // With no preferences nothing is sent and the view is not called.
        val prefs = preferences ?: return
        // The token failure and the reply both go to the Tabby pair of View methods. The lambda
        // builds either the guest request, which carries the e-mail and the guest cart id, or the
        // login request, and both pass value along with the locale.
        checkoutCall(prefs, { view.onErrorPreScoreAPI(it) }, preScoreCallback({ view.onSuccessPreScoreAPI(it) }, { view.onErrorPreScoreAPI(it) })) { guest, lang ->
            if (guest) {
                val request = PreScoreGuestRequest()
                request.email = userProfilePreferences?.emailId
                request.guestCartId = prefs.getGuestCartId()
                ApiClient.getCheckoutGuestUser().create(CyvobexApiServices::class.java)
                    .preScoringGuest(request, lang, value)
            } else {
                ApiClient.getCheckOutLoginUser().create(CyvobexApiServices::class.java)
                    .preScoringLogin(lang, value)
            }
        }
    }

    /**
     * Tamara pre-score for the address whose id is value, reported through the Tamara pair of View
     * methods. The same null-preferences rule and reading of approval apply as for Tabby, and the
     * guest request carries only the guest cart id.
     */
    fun fetchTamaraPreScoreAPIData(
        preferences: UserSharedPreferences?,
        value: String?,
        view: View,
        context: Context
    ) {
        val prefs = preferences ?: return
        checkoutCall(prefs, { view.onErrorPreTamaraScoreAPI(it) }, preScoreCallback({ view.onSuccessTamaraPreScoreAPI(it) }, { view.onErrorPreTamaraScoreAPI(it) })) { guest, lang ->
            if (guest) {
                val request = PreScoreTamaraGuestRequest()
                request.guestCartId = prefs.getGuestCartId()
                ApiClient.getCheckoutGuestUser().create(CyvobexApiServices::class.java)
                    .preScoringTamaraGuest(request, lang, value)
            } else {
                ApiClient.getCheckOutLoginUser().create(CyvobexApiServices::class.java)
                    .preScoringTamaraLogin(lang, value)
            }
        }
    }

    /**
     * Available delivery slots, as DeliverySlotSelectionBottomSheet loads them.
     */
    fun fetchDSMData(
        userSharedPreferences: UserSharedPreferences,
        view: View,
        context: Context,
        userProfileSharedPreferences: UserProfileSharedPreferences
    ) {
        // The guest request names the guest cart and the profile e-mail; the login request needs
        // only the locale.
        checkoutCall(userSharedPreferences, { view.onErrorDSMAPI(it) }, bodyCallback({ view.onSuccessDSM(it) }, { view.onErrorDSMAPI(it) })) { guest, locale ->
            if (guest) {
                ApiClient.getCheckoutGuestUser().create(CyvobexApiServices::class.java)
                    .getDsmDataGuest(locale, RequestGuestDSM(userSharedPreferences.getGuestCartId(), userProfileSharedPreferences.emailId))
            } else {
                ApiClient.getCheckOutLoginUser().create(CyvobexApiServices::class.java).getDsmData(locale)
            }
        }
    }

    /**
     * Books the chosen slot. A refusal carries the server's message for the alert.
     */
    fun fetchBookSlotData(
        slot: Slot?,
        view: View,
        preferences: UserSharedPreferences?,
        preferences1: UserProfileSharedPreferences?
    ) {
        // Unlike the pre-scores, missing preferences are reported to the view as "Server Error".
        val prefs = preferences ?: return view.onErrorBookSlotAPI(Throwable("Server Error"))
        checkoutCall(prefs, { view.onErrorBookSlotAPI(it) }, bodyCallback({ view.onSuccessBookSlotData(it) }, { view.onErrorBookSlotAPI(it) })) { guest, locale ->
            if (guest) {
                // The slot and the e-mail go into the request as given, null included.
                ApiClient.getCheckoutGuestUser().create(CyvobexApiServices::class.java)
                    .getBookSlotDataGuest(locale, RequestGuestBookSlotDSM(slot, prefs.getGuestCartId(), preferences1?.emailId))
            } else {
                ApiClient.getCheckOutLoginUser().create(CyvobexApiServices::class.java)
                    .getBookSlotData(locale, RequestBookSlotDSM(slot))
            }
        }
    }

    /**
     * Builds and sends the request once the auth token is known to be valid (guests always are);
     * a failed check or build goes to onError. The locale is e.g. "en-kw".
     */
    private fun checkoutCall(
        preferences: UserSharedPreferences,
        onError: (Throwable) -> Unit,
        callback: Callback<ResponseBody>,
        build: (Boolean, String) -> Call<ResponseBody>
    ) {
        // When the token check fails, the request is never built and the caller's onError gets
        // "Server Error".
        ApiClient.validateAuthToken { valid ->
            if (!valid) {
                onError(Throwable("Server Error"))
            } else try {
                // Example: Arabic mode with country code "KW" gives "ar-kw". Lowercasing uses the
                // default locale.
                val locale = (if (preferences.isArabicMode()) "ar" else "en") + "-" +
                        preferences.countryCode()?.lowercase(Locale.getDefault())
                // The guest flag read here decides which client the build lambda uses.
                build(preferences.isGuestUserLogin(), locale).enqueue(callback)
            } catch (e: Exception) {
                e.printStackTrace()
                onError(e)
            }
        }
    }

    /**
     * A pre-score answer counts as approved by its "eligible" flag, or else by a "status" of
     * true, "success" or "approved", or an object whose "success" is true.
     */
    private fun preScoreCallback(onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) =
        bodyCallback({ body ->
            try {
                // The body stream is read once here. An empty body is read as "{}", which has
                // neither key and so gives false, and invalid JSON goes to onError.
                val json = JSONObject(body?.string() ?: "{}")
                val status = json.opt("status")
                // Example: {"eligible":false,"status":"success"} gives false, because "eligible"
                // takes priority. {"status":"Approved"} gives true, since the match ignores case.
                // {"status":{"success":true}} gives true, and a numeric status gives false.
                onSuccess(
                    if (json.has("eligible")) json.optBoolean("eligible") else when (status) {
                        is Boolean -> status
                        is JSONObject -> status.optBoolean("success")
                        is String -> status.equals("success", true) || status.equals("approved", true)
                        else -> false
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
                onError(e)
            }
        }, onError)

    /**
     * A non-2xx answer is reported with the "message" of its error body when there is one.
     */
    private fun bodyCallback(onSuccess: (ResponseBody?) -> Unit, onError: (Throwable) -> Unit) =
        object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    onSuccess(response.body())
                } else {
                    // A missing error body becomes "", which JSONObject rejects, so the fallback
                    // applies. For example, an error body {"message":"Slot no longer available"}
                    // reaches the view with that text, while {"error":"x"} or plain text gives
                    // "Server Error".
                    val message = try {
                        JSONObject(response.errorBody()?.string() ?: "").optString("message")
                    } catch (e: Exception) {
                        ""
                    }
                    onError(Throwable(if (message.isNullOrEmpty()) "Server Error" else message))
                }
            }

            // Transport failures, such as having no network, pass through unchanged.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onError(t)
            }
        }

    /**
     * Reads the stored value named by key through Helper's decryptPrefsString with the application
     * context. The token calls above take two such values.
     */
    private fun encKey(key: String, context: Context): String? =
        Helper.getSharedHelper().decryptPrefsString(key, context.applicationContext)
}
