/*
 * Welcome-screen presenter that sends the country-list and guest-cart-token requests to the
 * interactor. It passes itself as the callback for both, then relays each success or failure
 * straight to the injected WelcomeActivity. The recommended-visibility request is sent with no
 * callback, so its result does not come back through this class.
 */
package com.nornefen.cyvobex.ui.welcome

import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.mvp.BasePresenter
import javax.inject.Inject

class WelcomePresenter @Inject constructor(
    private val view: WelcomeActivity, private val interator: WelcomeInterator
) : BasePresenter<WelcomeView>(), WelcomeInterator.View {

    /**
     * With null preferences no request is made, so neither country callback fires.
     */
    fun getCountryListServer(preferences: UserSharedPreferences?) {
        if (preferences != null)
            interator.getCountriesList(preferences, this)
    }

    fun getRecommendedVisibility(request: RecommendVisibilityRequest, preferences: UserSharedPreferences) {
        interator.getRecommendedProductsVisibility(
            request, preferences
        )
    }

    override fun onSuccessCountryServer(data: CountryData?) {
        view.onServerSuccessCountryList(data)
    }

    override fun onFailedCountryServer(e: Throwable?) {
        view.onServerFailedCountryList(e)
    }

    override fun onGuestCartTokenApiSuccess(model: CartPlusModel?) {
        view.onGuestCartTokenApiSuccess(model)
    }

    override fun onGuestCartTokenApiFailed(e: Throwable?) {
        view.onGuestCartTokenApiFailed(e)
    }
    /**
     * Returns Unit at once; the token arrives later through onGuestCartTokenApiSuccess or
     * onGuestCartTokenApiFailed.
     */
    fun getGuestToken(): Unit? {
        interator.getGuestCartToken(this)
        return Unit
    }
}
