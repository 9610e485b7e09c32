package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.ChatEditText
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.PriceRangeGiftCard
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails :
    Hilt_FragmentProductDetails(),
    View.OnClickListener,
    ViewPager.OnPageChangeListener,
    CartOperationListner,
    WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    @JvmField
    var mContext: Context? = null

    @JvmField
    var mProduct: ProductDetail? = null
    private var entityId: String? = null
    private var root: ViewGroup? = null
    private var etReceipientName: EditText? = null
    private var etReceipientNumber: EditText? = null
    private var etMessage: EditText? = null
    private var priceRange: PriceRangeGiftCard? = null
    private var country: Country? = null
    var etGiftPrice: ChatEditText? = null
    var priceGiftSelected: String? = null
    var recommenderMap: MutableMap<String?, List<BrandProduct>>? = null
    private var userSharedPreferences: UserSharedPreferences? = null

    private fun validationInputField(): Boolean {
        var amount = false
        // Without stored preferences nothing is checked and validation passes (the closing elvis
        // returns true).
        return userSharedPreferences?.let {
            val countryInfo = it.currentCountryInfo
            if (!TextUtils.isEmpty(countryInfo)) {
                // Country is only replaced when stored info exists, so an empty value keeps
                // whatever country was parsed before.
                country = Gson().fromJson(countryInfo, Country::class.java)
            }

            if (country != null) {
                // Caps recipient number length by the country's mobile digit count, so typing past
                // it is blocked before validation runs.
                etReceipientNumber!!.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(PhoneUtils.getFieldMaxLength(country!!.mobileDigit!!))
                )
            }
            if (country != null) {
                TextUtils.isEmpty(country!!.countryIsdCode)
            }
            val arabicMode = it.isArabicMode
            // The phone number is validated against the country freshly parsed from the stored info
            val validationCountry =
                if (!TextUtils.isEmpty(countryInfo)) Gson().fromJson(countryInfo, Country::class.java) else null
            // Receives null when no country info is stored.
            val errorMsg = PhoneUtils.phoneNumberValidationError(
                validationCountry,
                etReceipientNumber!!.text.toString().trim { it <= ' ' },
                arabicMode
            )
            // Empty and whitespace-only names both give the same error.
            val errorFullName: String? = if (TextUtils.isEmpty(etReceipientName!!.text.toString())) {
                resources.getString(R.string.full_name_empty_msg)
            } else if (etReceipientName!!.text.toString().trim{ it <= ' ' }.isEmpty()) {
                resources.getString(R.string.full_name_empty_msg)
            } else {
                null
            }

            etMessage!!.text.toString()
            // Name and phone must both pass before the gift amount is considered.
            if (TextUtils.isEmpty(errorFullName) && TextUtils.isEmpty(errorMsg)) {
                // Without a gift price field there is no amount to check, so valid name and phone
                // are enough.
                if (etGiftPrice == null) {
                    true
                } else {
                    if (priceGiftSelected != null) {
                        // An empty field falls back to the preset amount, e.g. field empty and
                        // "25" selected checks 25.
                        val enteredamount =
                            if (TextUtils.isEmpty(etGiftPrice!!.text.toString())) priceGiftSelected!! else etGiftPrice!!.text.toString()
                        val value = ParseData(enteredamount)
                        val num = value[0]
                        // The chosen text must parse as a number here.
                        val amountd = enteredamount.toDouble()
                        val minAmount = priceRange!!.min?.toDouble()
                        val maxAmount = priceRange!!.max?.toDouble()
                        // Both bounds are inclusive: with min 10 and max 50, 10 and 50 pass, 50.5
                        // fails.
                        if (amountd >= minAmount!! && amountd <= maxAmount!!) {
                            amount = true
                        } else if (!(amountd > maxAmount!!) && amountd >= minAmount) {
                            amount = true
                        }
                    }
                    // Stays false when no preset amount is selected, even if a price was typed.
                    amount

                }
            } else {

                // Only failing fields are marked red; backgrounds are not reset here, so a
                // corrected field keeps its red mark until changed elsewhere.
                if (TextUtils.isEmpty(etReceipientName!!.text.toString()) ||
                    etReceipientName!!.text.toString().trim { it <= ' ' }.isEmpty()
                )
                    etReceipientName!!.setBackground(resources.getDrawable(R.drawable.back_red_alert))

                if (!TextUtils.isEmpty(errorMsg)) {
                    etReceipientNumber!!.setBackground(resources.getDrawable(R.drawable.back_red_alert))
                }
                false
            }
        } ?: true
    }


    /**
     * Each call appends one titled horizontal list; earlier sections stay, so callers clear the
     * container first. A null or empty list hides the recommended view instead. Exceptions are
     * printed and swallowed.
     */
    fun drawRecommendedUI(recommenderName: String?, brand: MutableList<BrandProduct>?, husParam: String?) {
        try {
            if (brand != null && brand.size > 0) {
                if (brand.size > 0) {
                    val screenName = "Product Detail [" + mActivity.headerTitle.trim { it <= ' ' }.toString() + "]"
                    val pushGender = getPushGender()
                    val storeValue = getStoreValue()
                    // The impression event fires before the section's views are built.
                    mActivity.fireEventForProductImpressionList(
                        brand,
                        "Similar Products",
                        screenName, false,
                        0,
                        pushGender,
                        storeValue,
                        mProduct!!.name,
                        mProduct!!.entityId,
                        husParam,null
                    )
                    val linear_layout_recommender =
                        root!!.findViewById<LinearLayout>(R.id.linear_layout_recommender)
                    val child =
                        LayoutInflater.from(mContext).inflate(R.layout.row_item_recommender, null)
                    val list_recommend_products =
                        child.findViewById<RecyclerView>(R.id.list_recommend_products)
                    val label_recommended = child.findViewById<TextView>(R.id.label_recommended)
                    label_recommended.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
                    // The section is attached before its label and list are filled.
                    linear_layout_recommender.addView(child)
                    label_recommended.text = recommenderName
                    list_recommend_products.layoutManager = LinearLayoutManager(
                        mContext,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    val brandProductGridAdapter =
                        BrandProductGridAdapter(
                            mContext!!,
                            brand,
                            (mActivity as BaseActivity).analyticsHandler,
                            "Similar Products",
                            "Product Detail [" + mActivity.headerTitle.trim { it <= ' ' }.toString() + "]",
                            getPushGender(),
                            getStoreValue(),
                            mActivity.headerTitle.trim { it <= ' ' }.toString(),
                            mProduct!!.entityId!!,
                            mActivity.cyvobexImageLoader,
                            husParam
                        )
                    list_recommend_products.adapter = brandProductGridAdapter
                    brandProductGridAdapter.setOnItemClickListener(this)
                } else {
                    hideRecommendedView()
                }
            } else {
                hideRecommendedView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds all sections from recommenderMap, in the map's iteration order, leaving the
     * container's first child in place.
     */
    private fun refreshRecommenderViews() {
        try {
            if (root != null) {
                val linear_layout_recommender =
                    root!!.findViewById<View>(R.id.linear_layout_recommender) as LinearLayout
                val childCount = linear_layout_recommender.childCount
                // Removes every child after index 0, e.g. with 4 children it removes indices 1 to
                // 3.
                if (childCount > 1)
                    linear_layout_recommender.removeViews(1, childCount - 1)
                if (recommenderMap != null) {
                    val entrySet =
                        recommenderMap!!.entries
                    for ((key, value) in entrySet) {
                        // The map key serves as both the section title and the husParam passed to
                        // analytics and the adapter.
                        drawRecommendedUI(key, value.toMutableList(), key)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}
