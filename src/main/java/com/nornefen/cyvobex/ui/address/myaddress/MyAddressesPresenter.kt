/*
 * Presenter that hands address requests to the interactor with itself as the callback. It then
 * relays each success or error callback unchanged to the injected MyAddressesActivity, not to a
 * view attached through BasePresenter.
 */
package com.nornefen.cyvobex.ui.address.myaddress

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.mvp.BasePresenter
import okhttp3.ResponseBody
import javax.inject.Inject

class MyAddressesPresenter @Inject constructor(private val view: MyAddressesActivity, private val interactor: MyAddressesInteractor) : BasePresenter<MyAddressesView>(), MyAddressesInteractor.View {
    fun showShippingAddress(userSharedPreferences: UserSharedPreferences?, token: String?, activity: Context?) {
        // Results come back asynchronously through onSuccessShippingAddress or
        // onErrorShippingAddress, not as a return value.
        interactor.fetchShippingAddress(userSharedPreferences, token, this, activity)
    }

    override fun onSuccessShippingAddress(jsonElement: JsonElement) {
        view.successShippingAddressList(jsonElement)
    }

    override fun onErrorShippingAddress(t: Throwable) {
        view.errorShippingAddressList(t)
    }

    override fun onSuccessAddressSave(body: ResponseBody, address: JsonObject) {
        view.successAddressSave(body, address)
    }

    override fun onErrorAddressSave(t: Throwable) {
        view.errorAddressSave(t)
    }

    fun updateAddress(userSharedPreferences: UserSharedPreferences?, jsonObject: JsonObject?, activity: Context?) {
        // The interactor reports the outcome through onSuccessAddressSave or onErrorAddressSave.
        interactor.updateAddress(userSharedPreferences, this, jsonObject, activity)
    }
}
