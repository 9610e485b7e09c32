/*
 * Relays the result of a cart-refresh network call to the interactor's View, passing on either the
 * response or the error.
 */
package com.nornefen.cyvobex.ui.globaldelivery

import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.data.MyBagItemDetails

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class RefreshCartObserver(
    private val view: GlobalDeliveryInteractor.View,
    private val items: List<MyBagItemDetails>?,
    private val country: Country?
) : SingleObserver<CartRefreshResponse> {

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The items and country come from the constructor and are returned unchanged, so the receiver
     * can relate the response to its request.
     */
    override fun onSuccess(cartRefreshResponse: CartRefreshResponse) {
        view.onSuccessRefreshCart(cartRefreshResponse, items, country)
    }

    override fun onError(e: Throwable) {
        view.onErrorRefreshCart(e)
    }

}
