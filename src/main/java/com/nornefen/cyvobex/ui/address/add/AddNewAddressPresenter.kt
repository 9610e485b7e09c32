/*
 * Relays the address screen's requests to AddNewAddressInteractor and routes the interactor's
 * results back to the injected activity. Each request method passes the presenter itself as the
 * interactor's callback. The interactor then reports through the overridden View callbacks, and
 * each of these forwards its result to the activity unchanged.
 */
package com.nornefen.cyvobex.ui.address.add

import android.content.Context
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.mvp.BasePresenter
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * The view is injected as the concrete activity, so results go straight to AddNewAddressActivity.
 */
class AddNewAddressPresenter @Inject constructor(
    private val view: AddNewAddressActivity,
    private val interactor: AddNewAddressInteractor
) : BasePresenter<AddNewAddressView>(), AddNewAddressInteractor.View {

    fun showAddressLayout(
        preferences: UserSharedPreferences,
        context: Context
    ) {
        interactor.getAddressLayout(preferences, this, context)
    }

    fun addAddress(
            preferences: UserSharedPreferences,
            address: JsonObject,
            context: Context) {
        // The same JsonObject given here is expected back in onSuccessAddressSave, so the activity
        // learns which address was stored.
        interactor.addNewAddress(preferences, this, address, context)
    }

    fun updateAddress(
        userSharedPreferences: UserSharedPreferences,
        addressJson: JsonObject,
        context: Context
    ) {
        interactor.updateAddress(userSharedPreferences, this, addressJson, context)
    }

    override fun addressDataGeneric(addressLayout: ResponseBody) {
        view.onSuccessAddressLayoutGeneric(addressLayout)

    }

    override fun addressDataFailed(t: Throwable) {
        view.onErrorAddressLayout(t)
    }

    override fun onErrorAddressSave(t: Throwable) {
        view.onSaveAddressFailed(t)
    }

    /**
     * The response body and the submitted address are both passed on, so the activity has the
     * server reply and its own data.
     */
    override fun onSuccessAddressSave(body: ResponseBody, address: JsonObject) {
        view.onSaveAddressSuccessfully(body,address)
    }


}
