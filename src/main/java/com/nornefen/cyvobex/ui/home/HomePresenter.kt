/*
 * Connects HomeActivity to HomeInteractor for cart price refresh, global country, currency and
 * category lists, force-update data and cart plus items. For each request it passes itself as the
 * interactor callback and relays every result or error to the activity unchanged. Requests are
 * skipped silently when the preferences are null, or the context where one is needed.
 * Recommended-products visibility is fetched without a callback, so its result never comes back
 * through this presenter.
 */
package com.nornefen.cyvobex.ui.home

import android.content.Context

import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.forceupdate.ForceUpdate
import com.nornefen.cyvobex.mvp.BasePresenter

import org.json.JSONObject
import javax.inject.Inject

class HomePresenter @Inject constructor(private val mainView: HomeActivity, private val homeInteractor: HomeInteractor) :
    BasePresenter<HomeView>(), HomeInteractor.View {
    override fun commonGlobalData(
        categoryList: List<Country>?,
        currencyList: List<Country>?,
        countryList: List<Country>?
    ) {
        // The three lists are passed through in the same order, unchanged.
        mainView.commonGlobalList(categoryList, currencyList, countryList)
    }

    override fun commonGlobalDataFailed(e: Throwable?) {
        mainView.commonGlobalDataError(e)
    }

    override fun onSuccessRefreshCart(
        refreshCartResponse: CartRefreshResponse?,
        myBagItemDetailses: List<MyBagItemDetails?>?,
        country: Country?
    ) {
        mainView.onRefreshCartSuccess(refreshCartResponse, myBagItemDetailses, country)
    }

    override fun onErrorRefreshCart(e: Throwable?) {
        mainView.onRefreshCartError(e)
    }

    // refresh cart prices.
    fun getNewRefreshCartItem(
        sharedPreferences: UserSharedPreferences?, cartRefreshRequest: CartRefreshRequest?,
        myBagItemDetails: List<MyBagItemDetails>?, country: Country?, context: Context?
    ) {
        // A null request, item list or country is still passed on, and only null preferences or a
        // null context block the call.
        if (sharedPreferences != null && context != null) {
            homeInteractor.fetchRefreshCart(
                sharedPreferences, cartRefreshRequest,
                this, myBagItemDetails, country, context
            )
        }
    }

    fun fetchCountryList(preferences: UserSharedPreferences?) {
        if (preferences != null) {
            homeInteractor.fetchCommonGlobal(this, preferences)
        }
    }

    // Get Recommended products visibility
    fun getRecommendedVisibility(
        request: RecommendVisibilityRequest?,
        sharedPreferences: UserSharedPreferences?
    ) {
        // No callback is passed, so the outcome of this request is not reported back through this
        // presenter.
        if (sharedPreferences != null) {
            homeInteractor.getRecommendedProductsVisibility(request, sharedPreferences)
        }
    }

    // fetch update data for app update
    fun fetchForceUpdateData(sharedPreferences: UserSharedPreferences?, context: Context?) {
        if (sharedPreferences != null && context != null) {
            homeInteractor.fetchForceUpdate(sharedPreferences, this, context)
        }
    }

    override fun onSuccessForceUpdate(forceUpdate: ForceUpdate?) {
        mainView.onSuccessForceUpdate(forceUpdate)
    }

    override fun onErrorForceUpdate(error: Throwable?) {
        mainView.onErrorForceUpdate(error)
    }

    /**
     * The JSON object reaches the activity as is; any parsing happens on the activity side.
     */
    override fun onfetchCartPlusItemsSuccess(jsonObject: JSONObject?) {
        mainView.onfetchCartPlusItemsSuccess(jsonObject)
    }

    override fun onfetchCartPlusItemsFailed() {
        mainView.onfetchCartPlusItemsFailed()
    }

    fun fetchCartPlusItems(sharedPreferences: UserSharedPreferences?) {
        if (sharedPreferences != null) {
            homeInteractor.fetchCartPlusItems(sharedPreferences, this)
        }
    }
}
