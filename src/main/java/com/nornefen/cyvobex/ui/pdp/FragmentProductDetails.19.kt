package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.reporting.AdjustHelper
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import com.nornefen.cyvobex.ui.sizeguide.SizeGuideActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.LinkedHashMap

/**
 * Product detail screen that serves as its own click, page, cart, wishlist, image, grid, spinner,
 * quantity sheet and multi-selection callback, and as the presenter's view.
 */
@AndroidEntryPoint
class FragmentProductDetails : Fragment(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner, WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {
    private var mProductId: String? = null

    private var entityId: String? = null

    internal var mContext: Context? = null
    internal var mProduct: ProductDetail? = null

    private var discountPercentage: String? = null

    private var regularPrice: String? = null
    private var countyLanguageCode: String? = null
    private var finalPrice: String? = null

    private var userProfileSharedPreferences:UserProfileSharedPreferences?=null
    private var userSharedPreferences: UserSharedPreferences? = null

    internal var start_time2: Long = 0


    internal var trackCategoryName: String? = null

    lateinit var presenter: FragmentProductDetailsPresenter

    /**
     * Position in mProduct.configurableOption of the option still needing a selection; stays 0
     * until checkForConfigProduct finds one.
     */
    private var configIndexToSelect : Int = 0

    private var sizeChartResponse: SizeChartResponse? = null
    private var rlPrice: RelativeLayout? = null
    private var root: ViewGroup? = null
    private var galleryImages: List<ProductGalleryImage>? = null
    private var celeb_id_pass_product_info: String? = null

    private fun shareThroughOption() {
        val discount_percentage: String
        // A null hit by any !! below lands in the catch, so sharing is skipped instead of
        // crashing.
        try {
            val dynamicLinkCreation = DynamicLinkCreation(
                mActivity,
                "product_id",
                mProductId!!,
                if (mProduct!!.galleryImages != null && (mProduct?.galleryImages?.size ?: 0) > 0 && mProduct?.galleryImages?.get(
                        0
                    )?.image != null
                ) {
                    mProduct?.galleryImages?.get(0)?.image!!
                } else {
                    ""
                },
                null, mProduct, celeb_id_pass_product_info
            )
            // LinkedHashMap keeps the keys in insertion order.
            val customEvents: MutableMap<String, String> = LinkedHashMap()
            customEvents["content_type"] = "product"
            customEvents["item_id"] = mProductId!!
            customEvents.put("store_id", AdjustHelper.getStoreValue(userSharedPreferences!!,getStoreValue())!!)
            customEvents.put("store", AdjustHelper.getStoreGender(userSharedPreferences!!, pushGender))
            // e.g. category "Shoes" gives "Product Detail [Shoes]".
            customEvents["page_name"] = "Product Detail [" + trackCategoryName + "]"
            customEvents["page_type"] = "Detail"
            customEvents.put("department", "");
            customEvents.put("category_one", "");
            customEvents.put("category_two", "")
            customEvents.put("category_three", "")
            customEvents.put("product_name", mProduct?.name ?: "")
            customEvents.put("sku", mProduct?.sku ?: "")
            customEvents.put("product_id", mProduct?.entityId ?: "")
            customEvents.put("brand", mProduct?.brand_name ?: "")
            customEvents.put("customer_id", userProfileSharedPreferences?.emailId?:"")
            // Missing preferences fall back to English.
            customEvents.put("language", if (userSharedPreferences != null && userSharedPreferences!!.isArabicMode) "ar" else "en")
            customEvents.put("country", AdjustHelper.getCountryNameFromPreferences(userSharedPreferences))
            // Missing preferences fall back to KWD.
            customEvents.put("currency", userSharedPreferences?.currencyCode() ?: "KWD")
            val storeGender: String = AdjustHelper.getStoreGender(userSharedPreferences!!, pushGender)
            customEvents.put("gender", storeGender)
            customEvents.put("price", mProduct?.regularPrice ?: "")
            customEvents.put("discounted_price", mProduct?.finalPrice ?: "")
            discount_percentage = mProduct?.discountPercentage ?: ""
            customEvents.put("discount_percentage", discount_percentage)
            dynamicLinkCreation.createBranchIOLinkForSharing(getPushGender(), getStoreValue(), customEvents)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun createDeepLink() {
        try {
            val dynamicLinkCreation = DynamicLinkCreation(
                mActivity, "product_id", mProductId!!,
                if (mProduct!!.galleryImages != null && (mProduct?.galleryImages?.size ?: 0) > 0 && mProduct?.galleryImages?.get(
                        0
                    )?.image != null
                ) {
                    mProduct?.galleryImages?.get(0)?.image!!
                } else {
                    ""
                },
                null, mProduct, celeb_id_pass_product_info
            )
            // Taken just before the link request starts, so it marks when creation began.
            start_time2 = System.currentTimeMillis()
            dynamicLinkCreation.createDeepLink(getPushGender(), "LINK_TEMPLATE_ID", { })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getLanguage(): String {
        // With no stored code, one is built from preferences, e.g. country "KW" in Arabic mode
        // gives "kw_ar"; missing preferences give "kw_en".
        if (countyLanguageCode.isNullOrEmpty()) {
            val countryCode = userSharedPreferences?.countryCode()?.lowercase() ?: "kw"
            return if (userSharedPreferences?.isArabicMode == true) "${countryCode}_ar" else "${countryCode}_en"
        }
        // countyLanguageCode is non-empty here, as checked above, so it is returned unchanged.
        return countyLanguageCode ?: userSharedPreferences?.countryCode()?.lowercase()?: "kw_en"
    }

    private fun getCartItems() {
    }

    fun refreshCartList() {
        try {
            // An unset presenter or a failed fetch is caught and only logged.
            presenter.fetchCartPlusItems(userSharedPreferences)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun showSizeChartbutton() {
        try {
            val sizeChartMargin = resources.getDimensionPixelSize(R.dimen._minus15sdp)
            val marginDp: Float = Helper.dpFromPx(mContext, sizeChartMargin.toFloat())
            val priceLayoutParams = rlPrice!!.layoutParams as ViewGroup.MarginLayoutParams
            // The price block's top margin is changed even when the size chart stays hidden.
            priceLayoutParams.topMargin = marginDp.toInt()
            // Only a response whose status reports success shows the size chart.
            if (sizeChartResponse != null && sizeChartResponse?.status?.success == true) {
                val sizeChartLayout = root!!.findViewById<RelativeLayout>(R.id.size_chart_layout)
                sizeChartLayout.visibility = View.VISIBLE
                val tv_size_chart = root!!.findViewById<TextView>(R.id.tv_size_chart)
                if (userSharedPreferences!!.isArabicMode) {
                    // An empty label leaves the text view's existing text in place.
                    if (!TextUtils.isEmpty(sizeChartResponse?.data?.sizeGuideLabelAr)) {
                        tv_size_chart.text = sizeChartResponse?.data?.sizeGuideLabelAr
                    }
                } else {
                    if (!TextUtils.isEmpty(sizeChartResponse?.data?.sizeGuideLabelEn)) {
                        tv_size_chart.text = sizeChartResponse?.data?.sizeGuideLabelEn
                    }
                }
                tv_size_chart.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                val divSizeChart = root!!.findViewById<View>(R.id.div_size_chart)
                divSizeChart.visibility = View.GONE
                // The listener set below replaces this one, since a view holds a single click
                // listener, so a tap opens SizeGuideActivity rather than reaching this fragment's
                // onClick.
                sizeChartLayout.setOnClickListener(this)
                // The response is serialized once here and handed to SizeGuideActivity as a JSON
                // string extra.
                val sizeGuideData = Gson().toJson(sizeChartResponse)
                sizeChartLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(activity, SizeGuideActivity::class.java)
                        intent.putExtra("sizeGuideData", sizeGuideData)
                        startActivity(intent)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Remembers the index of the first configurable option that has no selection yet.
    private fun checkForConfigProduct(): Boolean {
        var isOk = true
        try {
            // A product without configurable options needs no selection, so the check passes.
            if ( mProduct?.configurableOption== null) {
                return true
            }
            // When every option already has a selection, configIndexToSelect keeps its previous
            // value.
            for (i in mProduct?.configurableOption!!.indices) {
                // An index of -1 marks an option with nothing picked; break keeps the first such
                // position.
                if (mProduct?.configurableOption?.get(i)!!.index == -1) {
                    isOk = true
                    configIndexToSelect = i
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isOk
    }
}
