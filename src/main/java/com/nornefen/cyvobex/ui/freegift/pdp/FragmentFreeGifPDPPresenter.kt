/*
 * Connects the free-gift product fragment to FragmentFreeGifPDPInteractor. It forwards the
 * fragment's requests and relays each interactor result to the fragment through
 * FragmentFreeGifPDPView. Registering itself in init as the interactor's View lets getProductData
 * and getSizeChartData report back, because those calls use the interactor's stored view.
 * addFreeGift and fetchConfigurableData pass the presenter directly as the callback instead.
 * Results therefore arrive later on the overridden callbacks, which only rename and pass on their
 * arguments.
 */
package com.nornefen.cyvobex.ui.freegift.pdp

import android.content.Context
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.searchplus.SearchPlusDetailModel
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.mvp.BasePresenter
import com.nornefen.cyvobex.ui.freegift.AddToCartGiftModel
import okhttp3.ResponseBody
import retrofit2.Response
import javax.inject.Inject

class FragmentFreeGifPDPPresenter @Inject constructor(interactor: FragmentFreeGifPDPInteractor, view: FragmentFreeGiftPDP) :
        BasePresenter<FragmentFreeGifPDPView>(),
        FragmentFreeGifPDPInteractor.View {

    private var interactor: FragmentFreeGifPDPInteractor = interactor
    /**
     * The injected FragmentFreeGiftPDP is held through its FragmentFreeGifPDPView interface, and
     * every relayed callback goes here.
     */
    private val view: FragmentFreeGifPDPView = view

    /**
     * This must run before any request, because two interactor calls report only through the view
     * set here.
     */
    init {
        interactor.run {
            initView(this@FragmentFreeGifPDPPresenter)
        }
     }

    fun getFreeGiftProductData(context: Context, countryCode: String, pushGender: String, searchModel: SearchPlusDetailModel){
        interactor.getProductData(context,countryCode,pushGender,searchModel)
    }
    /**
     * Builds a locale such as "en-ae" from preferences before sending the gift request.
     */
    fun addFreeGift(data: AddToCartGiftModel, preference: UserSharedPreferences) {
        val locale = getLanguageCode(preference)
        interactor.addFreeGiftToUser(data, locale, preference, this)
    }

    fun getSizeChart(
            context: Context,
            languageCode: String,
            gender: String,
            sku: String,
            categoryId: String,
            brandId: String,
    ) {
        interactor.getSizeChartData(context, languageCode, sku, categoryId, brandId)
    }
    override fun onSuccessFreeGiftPDP(productDetail:ProductDetail?) {
        view.onSuccessFreeGiftPDPData(productDetail)
    }
    override fun onFailedFreeGiftPDP(throwable: Throwable) {
        view.onFailedFreeGiftPDPData(throwable)
    }

    /**
     * method to handle gift added to cart
     */
    override fun giftAdded(response: Response<ResponseBody?>) {
        view.giftAddedForUser(response)
    }

    /**
     * method to handle failed event when add gift to cart failed
     */
    override fun giftAddingFailed(throwable: Throwable?) {
        view.giftAddingFailedUser(throwable)
    }

    /**
     * size chart success from interactor
     */
    override fun onSuccessSizeChart(response: SizeChartResponse) {
        view.onSuccessSizeChart(response)
    }

    /**
     * error case handled  from here
     */
    override fun onFailedSizeChart(throwable: Throwable) {
        view.onFailedSizeChart(throwable)
    }

    override fun onSuccessConfigProductData(data: ConfigData?, value: String?, index: Int) {
        view.onSuccessConfigProductData(data,value,index)
    }

    override fun onErrorConfigProductData(throwable: Throwable?) {
       view.onErrorConfigProductData(throwable)
    }
    /**
     * Example: in Arabic mode with countryCode "KW" this gives "ar-kw", otherwise "en-kw". A null
     * country code throws NullPointerException.
     */
    private fun getLanguageCode(preferences: UserSharedPreferences): String {
        return if (preferences.isArabicMode) {
            "ar-" + preferences.countryCode()!!.lowercase()
        } else {
            "en-" + preferences.countryCode()!!.lowercase()
        }
    }
    fun fetchConfigurableData(
        baseUrl: String?,
        clientId: String?,
        categoryId: String?,
        searchText: String?,
        productType: String?,
        sizeId: String?,
        brandId: String?,
        gender: String?,
        value: String?,
        context: Context?,
        childProductId: String?
    ) {
        // context!! throws before any request is made if no context is given. The presenter itself
        // is passed as the View that receives the result.
        interactor.attributeApiCall(
            baseUrl,
            clientId,
            categoryId,
            searchText,
            productType,
            sizeId,
            brandId,
            gender,
            value,
            context!!,
            this,
            childProductId
        )
    }
}
