/*
 * Forwards delivery-address screen requests from the activity to DeliveryAddressInteractor and
 * sends each result back to that activity. Every fetch method passes this presenter as the
 * interactor's callback. The interactor then reports through the override methods, each of which
 * forwards one-to-one to the matching method on the injected DeliveryAddressActivity. Requests
 * cover the address list, address save, two pre-score checks, DSM data and slot booking. No state
 * is kept between calls, so ordering depends only on when the activity calls these methods and the
 * interactor answers.
 */
package com.nornefen.cyvobex.ui.checkout

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.mvp.BasePresenter
import com.nornefen.cyvobex.ui.checkout.model.Slot
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * The view is taken from the constructor, so results go to the activity that Hilt supplies through
 * DeliveryAddressActivityModule.
 */
class DeliveryAddressPresenter @Inject constructor(
    private val interactor: DeliveryAddressInteractor,
    private val view: DeliveryAddressActivity
) :
    BasePresenter<DeliveryAddressView>(), DeliveryAddressInteractor.View {
    fun showShippingAddress(userSharedPreferences: UserSharedPreferences, context: Context) {
        interactor.fetchShippingAddress(userSharedPreferences, this, context)
    }

    fun updateAddress(
        userSharedPreferences: UserSharedPreferences,
        jsonObject: JsonObject?,
        context: Context
    ) {
        interactor.updateAddress(userSharedPreferences, this, jsonObject, context)
    }

    fun getPreScoreAPIData(
        preferences: UserSharedPreferences?,
        value: String?,
        context: Context,
        userProfilePreferences: UserProfileSharedPreferences?
    ) {
        // With null preferences no request is made, and neither onSuccessPreScoreAPI nor
        // onErrorPreScoreAPI fires, so the view receives no result at all.
        preferences?.let {
            interactor.fetchPreScoreAPIData(preferences, value, this,
                context, userProfilePreferences)
        }
    }

    fun getTamaraPreScoreAPIData(
        preferences: UserSharedPreferences?,
        value: String?,
        context: Context
    ) {
       // The same null guard applies here: a null preferences silently skips the Tamara check and
       // no Tamara callback reaches the view.
       preferences?.let {
           interactor.fetchTamaraPreScoreAPIData(preferences, value, this, context)
       }

    }

    override fun onSuccessPreScoreAPI(success: Boolean) {
        view.successPreScoreAPI(success)
    }

    override fun onErrorPreScoreAPI(e: Throwable?) {
        view.onServerFailedPreScoreAPI(e)
    }

    override fun onSuccessTamaraPreScoreAPI(success: Boolean) {
        view.successTamaraPreScoreAPI(success)
    }

    override fun onErrorPreTamaraScoreAPI(e: Throwable?) {
        view.onServerFailedTamaraPreScoreAPI(e)
    }

    override fun onSuccessDSM(body: ResponseBody?) {
        view.onSuccessDSM(body)
    }

    override fun onErrorDSMAPI(e: Throwable?) {
        view.onErrorDSMAPI(e)
    }

    override fun onSuccessBookSlotData(body: ResponseBody?) {
        view.onSuccessBookSlot(body)
    }

    override fun onErrorBookSlotAPI(e: Throwable?) {
        view.onErrorBookSlotAPI(e)
    }

    override fun onSuccessShippingAddress(body: JsonElement?) {
        view.successShippingAddressList(body)
    }

    override fun onErrorShippingAddress(e: Throwable?) {
        view.errorShippingAddressList(e)
    }

    /**
     * The JsonObject the interactor passes back is handed to the view along with the response
     * body.
     */
    override fun onSuccessAddressSave(body: ResponseBody?, jsonObject: JsonObject?) {
        view.successAddressSave(body, jsonObject)
    }

    override fun onErrorAddressSave(e: Throwable?) {
        view.errorAddressSave(e)
    }

    fun getDSMData(
        userSharedPreferences: UserSharedPreferences,
        context: Context,
        userProfileSharedPreferences: UserProfileSharedPreferences
    ) {
        interactor.fetchDSMData(userSharedPreferences,this,
            context, userProfileSharedPreferences)
    }

    /**
     * Unlike the pre-score methods, null slot and preferences values are passed straight to the
     * interactor without a guard.
     */
    fun getBookSlotData(
        slot: Slot?,
        preferences: UserSharedPreferences?,
        preferences1: UserProfileSharedPreferences?
    ) {
        interactor.fetchBookSlotData(slot, this, preferences, preferences1)
    }
}
