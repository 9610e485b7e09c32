/*
 * Callbacks the welcome screen implements to receive the country-list and guest-cart-token
 * results, one success and one failure method for each.
 */
package com.nornefen.cyvobex.ui.welcome

import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.mvp.BaseView

interface WelcomeView : BaseView {
    fun onServerSuccessCountryList(data: CountryData?)
    fun onServerFailedCountryList(e: Throwable?)
    fun onGuestCartTokenApiSuccess(model: CartPlusModel?)
    fun onGuestCartTokenApiFailed(e: Throwable?)
}
