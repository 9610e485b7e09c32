/*
 * Sends product detail requests from the screen to FragmentProductDetailInteractor and passes the
 * interactor's results back to the injected FragmentProductDetails. Each request method hands the
 * presenter itself to the interactor as the callback. Responses therefore come back through the
 * overridden FragmentProductDetailInteractor.View methods, each of which calls the matching view
 * method. Nullable results are made non-null with !! on the way out, so a null from the interactor
 * throws NullPointerException instead of reaching the view; onErrorWishList is the one exception
 * and substitutes an empty string.
 */
package com.nornefen.cyvobex.ui.pdp.mvp

import android.content.Context
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.AddtoCartResponse
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.CustomerReview
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.mvp.BasePresenter
import org.json.JSONObject
import retrofit2.Response
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import javax.inject.Inject

/**
 * Results go to the constructor-injected fragment; the presenter holds no other state besides this
 * view and the interactor.
 */
class FragmentProductDetailsPresenter @Inject constructor(
    private val view: FragmentProductDetails,
    private val interactor: FragmentProductDetailInteractor
) :
    BasePresenter<FragmentProductDetailView>(),
    FragmentProductDetailInteractor.View {

    /**
     * activity and fromListingPage are asserted non-null, so a null for either throws before the
     * interactor is called; the other arguments pass through as given.
     */
    fun getProductData(
        productId: String?, storeId: String?, userId: String?, sku: String?, uAuth: String?,
        deviceToken: String?, storeviewType: Int, activity: Context?, fromListingPage: String?
    ) {
        interactor.getProductData(
            productId, storeId, userId, sku,
            uAuth, deviceToken, storeviewType, this, activity!!, fromListingPage!!
        )
    }

    /**
     * Only activity is asserted non-null; unlike getProductData, fromListingPage may stay null
     * here.
     */
    fun getUpsellData(
        productId: String?,
        storeId: String?,
        userId: String?,
        uAuth: String?,
        deviceToken: String?,
        activity: Context?,
        fromListingPage: String?
    ) {
        interactor.fetchUpSellData(
            productId, storeId, userId, uAuth,
            deviceToken, this, activity!!, fromListingPage
        )
    }

    /**
     * All three arguments must be non-null; a null throws NullPointerException before any request
     * starts.
     */
    fun getSizeChartData(
        userSharedPreferences: UserSharedPreferences?,
        productDetails: ProductDetail?,
        activity: Context?
    ) {
        interactor.fetchSizeChartData(
            userSharedPreferences!!,
            productDetails!!, this, activity!!
        )
    }

    /**
     * Passes every argument through unchecked; nulls are only rejected later, when
     * onSuccessAddWishList or onFailureRecallWishList asserts them.
     */
    fun addToWishListFromPDP(
        userId: String?,
        deviceToken: String?,
        addWishListRequest: AddWishListRequest?,
        product: ProductDetail?,
        position: Int, screenType: String?, prePage: String?, prePageType: String?
    ) {
        interactor.addToWishListFromPDP(
            userId, deviceToken, addWishListRequest, product,
            position, screenType, prePage, prePageType, this
        )
    }

    /**
     * sku and fromListingPage may be null, while productDetails and activity are asserted
     * non-null.
     */
    fun getReviewData(
        sku: String?,
        productDetails: ProductDetail?,
        activity: Context?,
        fromListingPage: String?
    ) {
        interactor.fetchReviewData(
            sku,
            productDetails!!, this, activity!!, fromListingPage
        )
    }

    fun fetchCartPlusItems(userSharedPreferences: UserSharedPreferences?) {
        interactor.fetchCartPlusItems(userSharedPreferences!!, this)
    }


    fun fetchConfigurableData(
        uAuth: String?,
        configurableProductId: String?,
        userId: String?,
        amount: String?,
        deviceToken: String?,
        productSKU: String?,
        category_id: String?,
        attribute_selected_value_id: String?,
        attribute_id: String?,
        activity: Context?,
        fromListingPage: String?
    ) {
        interactor.attributeApiCall(
            uAuth, configurableProductId, userId, amount,
            deviceToken, productSKU, category_id, attribute_selected_value_id,
            attribute_id, activity!!, this, fromListingPage
        )
    }

    /**
     * A null upsell list throws here instead of reaching onSuccessUpSellResponse.
     */
    override fun onSuccessUpSellData(upsellData: List<BrandProduct>?) {
        view.onSuccessUpSellResponse(upsellData!!)
    }

    override fun onErrorUpSellData(t: Throwable) {
        view.onErrorUpSellResponse(t)
    }

    override fun onSuccessSizeChartData(sizeChartResponse: SizeChartResponse) {
        view.onSuccessSizeChartData(sizeChartResponse)
    }

    override fun onErrorSizeChartData(t: Throwable) {
        view.onErrorSizeChartData(t)
    }

    override fun onSuccessProductData(productDetail: List<ProductDetail>?) {
        view.onSuccessProductData(productDetail!!)
    }

    override fun onErrorProductData(t: Throwable) {
        view.onErrorProductData(t)
    }

    override fun onEmptyProductData() {
        view.onEmptyProductData()
    }

    /**
     * The interactor's response is non-null and the view's parameter is nullable, so it is passed
     * on without a check.
     */
    override fun onFailureActivity(response: Response<List<ProductDetail>>) {
        view.onFailureActivity(response)
    }


    /**
     * body, productDetail and all three page strings are asserted non-null before the view sees
     * them.
     */
    override fun onSuccessAddWishList(
        body: List<AddtoCartResponse>?,
        productDetail: ProductDetail?,
        position: Int, screenType: String?, prePage: String?, prePageType: String?
    ) {
        view.onSuccessAddWishList(body!!, productDetail!!, position, screenType!!, prePage!!, prePageType!!)
    }

    override fun onFailureRecallWishList(
        addWishRequest: AddWishListRequest?,
        productDetail: ProductDetail?,
        position: Int, screenType: String?, prePage: String?, prePageType: String?
    ) {
        view.onFailureRecallWishList(
            addWishRequest!!,
            productDetail!!,
            position,
            screenType!!, prePage!!, prePageType!!
        )
    }


    /**
     * A null message becomes an empty string.
     */
    override fun onErrorWishList(message: String?) {
        view.onErrorWishList(message ?: "")
    }

    override fun onSuccessConfigProductData(
        configProduct: ConfigData?,
        from: String?,
        position: Int
    ) {
        view.onSuccessConfigProductData(configProduct!!, from!!, position)
    }

    override fun onErrorConfigProductData(t: Throwable) {
        view.onErrorConfigProductData(t)
    }

    override fun onfetchCartPlusItemsSuccess(json: JSONObject) {
        view.onfetchCartPlusItemsSuccess(json)
    }

    override fun onfetchCartPlusItemsFailed(t: Throwable) {
        view.onfetchCartPlusItemsFailed(t)
    }

    /**
     * A null review list throws; an empty list is forwarded unchanged.
     */
    override fun onSuccessReviewData(list: List<CustomerReview>?) {
        view.onSuccessReviewData(list!!)
    }

    override fun onErrorReviewData(t: Throwable) {
        view.onErrorReviewData(t)
    }


}
