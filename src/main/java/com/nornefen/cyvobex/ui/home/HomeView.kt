/*
 * Callbacks HomeActivity receives through HomePresenter for cart price refresh, global category,
 * currency and country lists, force-update data and cart plus items. Each data callback has a
 * matching error callback. The list parameters accept null elements, so they also take the
 * non-null lists the presenter passes in.
 */
package com.nornefen.cyvobex.ui.home

import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.forceupdate.ForceUpdate
import com.nornefen.cyvobex.mvp.BaseView

import org.json.JSONObject

interface HomeView : BaseView {
    fun onRefreshCartSuccess(
        refreshCartResponse: CartRefreshResponse?,
        myBagItemDetails: List<MyBagItemDetails?>?,
        country: Country?
    )

    fun onRefreshCartError(throwable: Throwable?)
    fun commonGlobalList(
        categoryList: List<Country?>?,
        currencyList: List<Country?>?,
        countryList: List<Country?>?
    )

    fun commonGlobalDataError(e: Throwable?)
    fun onSuccessForceUpdate(forceUpdate: ForceUpdate?)
    fun onErrorForceUpdate(error: Throwable?)
    fun onfetchCartPlusItemsSuccess(jsonObject: JSONObject?)
    fun onfetchCartPlusItemsFailed()
}
