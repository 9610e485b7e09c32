/*
 * Connects GlobalDeliveryActivity to GlobalDeliveryInteractor. The activity calls the public
 * methods, and the presenter passes itself to the interactor as the callback View. Each callback
 * is then forwarded unchanged to the matching activity method.
 */
package com.nornefen.cyvobex.ui.globaldelivery

import android.content.Context

import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.mvp.BasePresenter
import javax.inject.Inject

class GlobalDeliveryPresenter @Inject constructor(
    private val view: GlobalDeliveryActivity,
    private val interactor: GlobalDeliveryInteractor
) : GlobalDeliveryInteractor.View, BasePresenter<GlobalDeliveryView>() {

    /**
     * A null preferences argument throws NullPointerException here, before any work starts.
     */
    fun getListData(userSharedPreferences: UserSharedPreferences?) {
        interactor.fetchCommonGlobal(this, userSharedPreferences!!)
    }

    fun getNewRefreshCartItem(
        userSharedPreferences: UserSharedPreferences?,
        request: CartRefreshRequest?,
        newList: List<MyBagItemDetails>?,
        clickedCountryDetails: Country?,
        context: Context?
    ) {
        // Both preferences and context must be non-null. The item list and country are passed
        // through so that they come back with the response.
        interactor.fetchRefreshCart(
            userSharedPreferences!!,
            request,
            this,
            newList,
            clickedCountryDetails,context!!
        )
    }

    /**
     * This callback arrives on the main thread, so the activity can update its lists directly.
     */
    override fun commonGlobalData(
        common: List<Country>?,
        global: List<Country>?
    ) {
        view.commonGlobalList(common, global)
    }

    override fun onSuccessRefreshCart(
        response: CartRefreshResponse?,
        items: List<MyBagItemDetails>?,
        country: Country?
    ) {
        view.onRefreshCartSuccess(response, items, country)
    }

    override fun onErrorRefreshCart(e: Throwable?) {
        view.onRefreshCartError(e)
    }
}
