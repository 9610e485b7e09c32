/*
 * Declares the callbacks that the product detail screen receives when each remote request
 * finishes: product data, size chart, upsell, wish list, configurable options, cart items and
 * reviews. Each request has a success path and a failure path. Only onSuccessProductData,
 * onErrorSizeChartData and onEmptyProductData must be implemented. Every other method has an empty
 * default body, so an implementer that does not override one ignores that result.
 */
package com.nornefen.cyvobex.ui.pdp.mvp

import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.AddtoCartResponse
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.CustomerReview
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.mvp.BaseView
import org.json.JSONObject
import retrofit2.Response

interface FragmentProductDetailView : BaseView {


    fun onSuccessProductData(productDetails: List<ProductDetail>)

    fun onErrorProductData(t: Throwable) {}


    fun onSuccessSizeChartData(sizeChartResponse: SizeChartResponse) {}

    fun onErrorSizeChartData(t: Throwable)

    fun onSuccessUpSellResponse(products: List<BrandProduct>) {}

    fun onErrorUpSellResponse(t: Throwable) {}


    fun onEmptyProductData()

    /**
     * The Retrofit response may be null here, so an implementer reading its status or error body
     * has to check it first.
     */
    fun onFailureActivity(response: Response<List<ProductDetail>>?) {}

    fun onSuccessAddWishList(
        body: List<AddtoCartResponse>,
        productDetail: ProductDetail,
        position: Int, screenType: String, prePage: String, prePageType: String
    ) {}


    fun onFailureRecallWishList(
        addWishRequest: AddWishListRequest?,
        productDetail: ProductDetail,
        position: Int, screenType: String, prePage: String, prePageType: String
    ) {}

    fun onErrorWishList(message: String) {}

    fun onSuccessConfigProductData(configProduct: ConfigData, from: String, position: Int) {}


    fun onErrorConfigProductData(t: Throwable) {}


    fun onfetchCartPlusItemsSuccess(jsonObject: JSONObject) {}


    fun onfetchCartPlusItemsFailed(t: Throwable) {}

    fun onSuccessReviewData(reviews: List<CustomerReview>) {

    }

    fun onErrorReviewData(t: Throwable) {
    }

}
