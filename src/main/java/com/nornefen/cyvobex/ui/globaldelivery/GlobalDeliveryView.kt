/*
 * Declares the screen callbacks that the presenter forwards results to: the common and global
 * country lists, and the outcome of a cart refresh together with the items and country that
 * started it.
 */
package com.nornefen.cyvobex.ui.globaldelivery

import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.mvp.BaseView

interface GlobalDeliveryView : BaseView {
    fun commonGlobalList(common: List<Country>?, global: List<Country>?)
    fun onRefreshCartSuccess(
        response: CartRefreshResponse?,
        items: List<MyBagItemDetails>?,
        country: Country?
    )

    fun onRefreshCartError(e: Throwable?)
}
