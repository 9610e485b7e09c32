package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.AddtoCartResponse
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.ConfigurableOption
import com.nornefen.cyvobex.model.ConfigurableOptionAttribute
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.multiselection.RelatedProduct
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import dagger.hilt.android.AndroidEntryPoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@AndroidEntryPoint
class FragmentProductDetails : BaseFragment(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner,
    WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    private var regularPrice: String? = null
    private var countryIsdCode: MutableList<String>? = null
    internal var mProduct: ProductDetail? = null
    private var imgIncreaseQty: ImageView? = null
    private var imgDecreaseQty: ImageView? = null
    private var productPrice: TextView? = null
    private var productstrikePrice: TextView? = null
    private var productdiscount: TextView? = null
    private var finalPrice: String? = null
    private var discountPercentage: String? = null
    private var Qty_allowed: String? = null
    private var entityId: String? = null
    private var Qty_avilable: String? = null
    private var isNotifyMe: Boolean = false
    private var selectedIsdCodePosition: Int = 0
    var presenter: FragmentProductDetailsPresenter? = null
    private var tvAddToBag: TextView? = null
    internal var mContext: Context? = null
    private var rlPrice: RelativeLayout? = null
    private var configSku: String = ""
    private var mProductAddedToCart: Boolean = false
    private var colorLevelIndex: Int = 0
    private var secondLevlIndex: Int = 0
    private var firstLevelIndex: Int = 0
    private var multiSelectionController: MultiSelectionController? = null
    private var selectedIsdCode: String? = null
    private var selectedAttributePosition: Int = 0
    private var configGalleryImages: MutableList<ProductGalleryImage>? = null
    private var mProductId: String? = null
    private var parentGalleryImages: List<ProductGalleryImage>? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var slugPdP: String? = null
    private var preOrder: Int? = null
    internal var mcategoryid: String? = null

    override fun selectionColorAttribute(
        product: RelatedProduct?, items: MutableList<ConfigurableOption>,
        firstLevelIndex: Int, secondLevlIndex: Int, colorLevelIndex: Int
    ) {
        try {
            // Nothing happens when the product or its related id is null. The selection indices
            // are only stored for a non-null id.
            product?.getRelatedProductId()?.let {
                this.firstLevelIndex = firstLevelIndex
                this.secondLevlIndex = secondLevlIndex
                this.colorLevelIndex = colorLevelIndex
                mActivity.startLoadingBlockUI()
                mProductId = it
                // mProductId was assigned from a non-null id on the line above.
                multiSelectionController!!.setSelectedProductID(mProductId!!)
                getProductData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun secondLevelAttribute(
        item: ConfigurableOptionAttribute?, items: MutableList<ConfigurableOption>,
        firstLevelIndex: Int, secondLevlIndex: Int, colorLevelIndex: Int
    ) {

        try {
            item?.let { configOptionAttr ->
                if (configOptionAttr.optionId != null) {
                    this.firstLevelIndex = firstLevelIndex
                    this.secondLevlIndex = secondLevlIndex
                    this.colorLevelIndex = colorLevelIndex
                    try {
                        if (secondLevlIndex == 0) {
                            // Retry once the pending model build has finished
                            if (multiSelectionController!!.hasPendingModelBuild()) {
                                // Each retry re-enters with the same arguments, so this keeps
                                // polling every 500 ms on the current thread's looper until the
                                // controller reports no pending model build.
                                Handler().postDelayed({
                                    secondLevelAttribute(
                                        configOptionAttr,
                                        items,
                                        firstLevelIndex,
                                        secondLevlIndex,
                                        colorLevelIndex
                                    )
                                }, 500)
                                // The fetch below is skipped here and happens in the retried call,
                                // so one selection still leads to one configurable-data request.
                                return
                            }
                            multiSelectionController!!.setData(
                                mProduct,
                                firstLevelIndex,
                                secondLevlIndex,
                                colorLevelIndex
                            )
                        } else {
                            multiSelectionController!!.setData(
                                mProduct,
                                firstLevelIndex,
                                secondLevlIndex,
                                colorLevelIndex
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Stock is compared as text, so only the exact string "0" switches the button
                    // to notify-me.
                    if (configOptionAttr.availableQty == ("0")) {
                        tvAddToBag!!.text =
                            resources.getString(R.string.notify_me_camel_case)
                    }
                    // The cart flag is cleared because a new child variant is being fetched.
                    mActivity.startLoadingBlockUI()
                    mProductAddedToCart = false
                    // Looks up
                    // configurableOption[firstLevelIndex].attributes[secondLevlIndex].childProductId.
                    // A missing option, a null attribute list or an empty attribute list gives "".
                    // A null childProductId inside a present attribute becomes the text "null"
                    // through the string template.
                    val childProductId = mProduct!!.configurableOption?.get(firstLevelIndex)?.let {
                        it.attributes?.let {
                            if (it.size > 0) {
                                it.get(secondLevlIndex)?.let { attribute -> "${attribute.childProductId}" }
                            } else {
                                null
                            }
                        }
                    } ?: ""
                    // Both config callbacks below call stopLoading on every path, which ends the
                    // loading started above.
                    presenter!!.fetchConfigurableData(
                        userSharedPreferences!!.countryCode(),
                        getPushGender(),mProductId, mcategoryid, slugPdP,
                        userSharedPreferences!!.countryLanguageCode(),
                        configOptionAttr.optionId,
                        configOptionAttr.attributeId,
                        configOptionAttr.value,
                        requireContext(), "$childProductId"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the button label, gallery, stock fields and prices from the selected variant, then
     * resets the quantity stepper.
     */
    override fun onSuccessConfigProductData(
        configData: ConfigData,
        value: String,
        selectedAttributePosition: Int
    ) {
        try {
            val padding = resources.getDimensionPixelSize(R.dimen._15sdp)
            val paddingInDp = Helper.dpFromPx(mContext, padding.toFloat())
            val params = rlPrice!!.layoutParams
            (params as ViewGroup.MarginLayoutParams).topMargin = paddingInDp.toInt()
            isNotifyMe = false
            // Pre-order takes priority over the stock check. In this branch the stepper keeps
            // whatever enabled state it already had.
            if (preOrder != null && preOrder!! > 0) {
                tvAddToBag!!.text = getString(R.string.preorder_now)

            } else {
                if (configData.qty_available == "0") {
                    tvAddToBag!!.text =
                        resources.getString(R.string.notify_me_camel_case)
                    disableStepperView(true)

                } else {
                    tvAddToBag!!.text = getString(R.string.buy)
                    disableStepperView(false)
                }
            }
            configData.sku?.let {
                configSku = it
            }
            try {
                // A variant with its own images replaces the gallery. With no images it falls back
                // to the parent product's gallery.
                if (configData.image_url != null && configData.image_url!!.size > 0) {
                    this.configGalleryImages = configData.image_url!!
                    bindProductImages(configData.image_url)
                } else {
                    this.configGalleryImages!!.clear()
                    bindProductImages(parentGalleryImages)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                this.entityId = configData.entityId
                this.Qty_allowed = configData.qty_allowed
                this.Qty_avilable = configData.qty_available
                this.selectedAttributePosition = selectedAttributePosition
                configData.sku?.let {
                    configSku = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val regular_price =
                    configData.regularPriceWithTax
                val final_price = configData.finalPriceWithTax
                val Off_Discount = configData.discountPercentage
                // Prices change only when both the regular and final prices are present. Otherwise
                // the previously shown prices stay.
                if (!StringUtils.isNullOrEmpty(regular_price) &&
                    !StringUtils.isNullOrEmpty(final_price)
                ) {
                    this.finalPrice = final_price
                    productPrice!!.text = finalPrice + " " + mProduct!!.currencycode
                    this.discountPercentage = Off_Discount
                    this.regularPrice = regular_price
                    // A discount of null, "0" or "" hides the discount UI. The strike price
                    // collapses, but the discount label keeps its layout space. A discount of "20"
                    // is shown as "20%".
                    if (discountPercentage == null ||
                        discountPercentage == ("0") || this.discountPercentage == ("")
                    ) {
                        productstrikePrice?.visibility =
                            View.GONE
                        productdiscount!!.visibility = View.INVISIBLE
                    } else {
                        productstrikePrice!!.visibility =
                            View.VISIBLE
                        productdiscount!!.visibility = View.VISIBLE
                        productstrikePrice?.text =
                            regularPrice + " " + mProduct!!.currencycode
                        productdiscount!!.text =
                            "$discountPercentage%"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mActivity.stopLoading()
            }

            // This runs after the new stock values have been stored above.
            resetStepperQty()
            mActivity.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.stopLoading()
        }
    }

    /**
     * The parameter shadows the field of the same name. When true, both buttons are disabled and
     * the plus icon switches to its unfilled drawable. The minus drawable is the same in both
     * states.
     */
    private fun disableStepperView(isNotifyMe: Boolean) {
        try {
            if (isNotifyMe) {
                imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square)
                imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square)
                imgIncreaseQty!!.isEnabled = false
                imgDecreaseQty!!.isEnabled = false
            } else {
                imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square_fill)
                imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square)
                imgIncreaseQty!!.isEnabled = true
                imgDecreaseQty!!.isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onErrorConfigProductData(t: Throwable) {
        mActivity.stopLoading()
    }

    private fun updateBadgeCount(count: String? = null) {

        if (mActivity is PromotionOfferActivity) {
            mActivity.setMyBagbadgecount(count)
        } else {
            mActivity.setMyBagbadgecount(count)
        }
    }

    /**
     * Rebuilds the ISD code list on every call, in the order gcc, common, then global, and keeps
     * any duplicates. Missing or empty stored JSON yields an empty list. The field is replaced,
     * and onItemSelected indexes into it.
     */
    fun getAllCountryIsdCode(): List<String> {
        val jsonString = userSharedPreferences!!.getCountryListData()
        countryIsdCode = ArrayList()
        if (!TextUtils.isEmpty(jsonString)) {
            val countries: CountryData? =
                Gson().fromJson(jsonString, CountryData::class.java)

            if (countries != null && countries.countries != null) {
                countries.countries?.gcc?.let {
                    for (i in it.indices) {
                        countryIsdCode?.add(it.get(i).countryIsdCode)
                    }
                }

                countries?.countries?.common?.let {
                    for (i in it.indices) {
                        countryIsdCode?.add(it.get(i).countryIsdCode)
                    }
                }

                countries?.countries?.global?.let {
                    for (i in it.indices) {
                        countryIsdCode?.add(it.get(i).countryIsdCode)
                    }
                }

            }
        }
        return countryIsdCode!!
    }

    override fun onItemSelected(item: AdapterView<*>, view: View, position: Int, id: Long) {
        // This expects the spinner's first child to be a TextView. Any other view type throws a
        // ClassCastException.
        val child = item.getChildAt(0) as TextView
        child.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
        child.setTextColor(ContextCompat.getColor(mContext!!, R.color.black_color))
        val padding = resources.getDimensionPixelSize(R.dimen._11ssp)
        val paddingInDp = Helper.dpFromPx(mContext, padding.toFloat())
        child.setTextSize(paddingInDp)
        // The position is used directly as an index, so the spinner's items must be in the same
        // order as the list last built by getAllCountryIsdCode.
        selectedIsdCode = countryIsdCode!![position]
        selectedIsdCodePosition = position
    }

    override fun onClick(v: View) {
    }

    protected fun addToWishListFromPDP(
        context: Context?, request: AddWishListRequest?, detail: ProductDetail?, index: Int,
        sku: String?, size: String?, color: String?
    ) {
        // Loading is only started for a non-null request.
        request?.let {
            mActivity.startLoadingBlockUI()
        }
        // The presenter is called even when the request is null. In that case no loading was
        // started.
        presenter!!.addToWishListFromPDP(mActivity.mCountryCode, getPushGender(), request, detail, index, sku, size, color)
    }

    /**
     * Unlike the ProductDetail overload, this one calls the wishlist API directly after the auth
     * token has been validated.
     */
    fun addToWishListFromPDP(
        context: Context?, request: AddWishListRequest?, product: BrandProduct?, index: Int,
        sku: String?, size: String?, color: String?
    ) {
        request?.let {
            mActivity.startLoadingBlockUI()
        }
        ApiClient.validateAuthToken { status ->
            if (status) {
                try {
                    // A null request makes no call.
                    request?.let {
                        Log.i("WL Item add to cart", it.lang + it.productId + it.qty)
                        val userApiClient = ApiClient.getV2ClientWishlistNew(
                            mActivity.mCountryCode,
                            getPushGender()
                        ).create(ApiInterface::class.java)
                        val call = userApiClient.addToWishList(
                            it
                        )
                        call.enqueue(object : Callback<List<AddtoCartResponse>> {
                            override fun onResponse(
                                call: Call<List<AddtoCartResponse>>,
                                response: Response<List<AddtoCartResponse>>
                            ) {
                                // Loading stops on any HTTP response, successful or not. The
                                // response body is not read.
                                mActivity.stopLoading()
                            }

                            override fun onFailure(call: Call<List<AddtoCartResponse>>, t: Throwable) {
                                mActivity.stopLoading()
                            }
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun hideRecommendedView() {

    }

}
