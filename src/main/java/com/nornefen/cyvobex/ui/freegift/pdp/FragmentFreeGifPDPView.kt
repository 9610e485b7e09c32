/*
 * Callbacks the free-gift product fragment implements. The presenter calls them with the results
 * of the product, gift-add, configurable-data and size-chart requests, keeping the interactor's
 * arguments, including a null productDetail or throwable where one is given.
 */
package com.nornefen.cyvobex.ui.freegift.pdp

import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.mvp.BaseView
import okhttp3.ResponseBody
import retrofit2.Response

interface FragmentFreeGifPDPView:BaseView {
    fun onSuccessFreeGiftPDPData(productDetail :ProductDetail?)
    fun onFailedFreeGiftPDPData(throwable: Throwable)
    fun giftAddedForUser(response: Response<ResponseBody?>)
    fun giftAddingFailedUser(throwable: Throwable?)
    fun onSuccessConfigProductData(
        data: ConfigData?,
        value: String?,
        index: Int
    )
    fun onErrorConfigProductData(throwable: Throwable?)
    fun onSuccessSizeChart(sizeResponse: SizeChartResponse)
    fun onFailedSizeChart(throwable: Throwable)
}
