package com.nornefen.cyvobex.ui.address.add

import android.content.Context
import com.google.gson.JsonObject
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.rest.ApiClient
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

/**
 * Loads the address form layout and saves a new or edited shipping address. The map flag picks
 * the V3 endpoints, guests use the guest endpoints without a token check, as in
 * MyAddressesInteractor.
 */
class AddNewAddressInteractor @Inject constructor() {

    /**
     * Layout results arrive on the main thread through observeOn, save results on Retrofit's
     * callback thread.
     */
    interface View {
        fun addressDataGeneric(addressLayout: ResponseBody)
        fun addressDataFailed(t: Throwable)
        fun onErrorAddressSave(t: Throwable)
        fun onSuccessAddressSave(body: ResponseBody, address: JsonObject)
    }

    fun getAddressLayout(preferences: UserSharedPreferences, view: View, context: Context) {
        ApiClient.validateToken({
            try {
                ApiClient.getV2ClientAddress().create(CyvobexApiServices::class.java)
                    .getAddressDataMap(preferences.countryLanguageCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(object : SingleObserver<ResponseBody> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(body: ResponseBody) {
                            view.addressDataGeneric(body)
                        }

                        override fun onError(e: Throwable) {
                            view.addressDataFailed(e)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                view.addressDataFailed(e)
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext),
            false, context
        )
    }

    fun addNewAddress(
        preferences: UserSharedPreferences,
        view: View,
        address: JsonObject,
        context: Context
    ) {
        sendAddress(preferences, view, address, context) { service, guest, map ->
            if (guest) {
                if (map) service.addNewAddressGuestMap(address) else service.addNewAddressGuest(address)
            } else {
                if (map) service.addNewAddressMap(address) else service.addNewAddress(address)
            }
        }
    }

    fun updateAddress(
        preferences: UserSharedPreferences,
        view: View,
        address: JsonObject,
        context: Context
    ) {
        sendAddress(preferences, view, address, context) { service, guest, map ->
            if (guest) {
                if (map) service.updateShippingAddressGuestMap(address) else service.updateShippingAddressGuest(address)
            } else {
                if (map) service.updateShippingAddressMap(address) else service.updateShippingAddress(address)
            }
        }
    }

    /**
     * Guests send at once; signed-in users after validateToken. Any non-2xx code or an empty body
     * becomes "Server Error".
     */
    private fun sendAddress(
        preferences: UserSharedPreferences,
        view: View,
        address: JsonObject,
        context: Context,
        request: (CyvobexApiServices, Boolean, Boolean) -> Call<ResponseBody>
    ) {
        val guest = preferences.isGuestUserLogin()
        val send = {
            try {
                val service = ApiClient.getV2ClientAddress().create(CyvobexApiServices::class.java)
                request(service, guest, preferences.getMapEnable())
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            val body = response.body()
                            if (response.isSuccessful && body != null) {
                                view.onSuccessAddressSave(body, address)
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
                view.onErrorAddressSave(Throwable(e.message))
            }
        }
        if (guest) {
            send()
        } else {
            ApiClient.validateToken({ send() }, true,
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.applicationContext),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.applicationContext),
                false, context
            )
        }
    }
}
