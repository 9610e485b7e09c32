package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.ChatEditText
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.ui.base.BaseFragment
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class FragmentProductDetails : BaseFragment(), View.OnClickListener, ViewPager.OnPageChangeListener, CartOperationListner
        , WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener
        , AdapterView.OnItemSelectedListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack
        , FragmentProductDetailView
        , MultiSelectionController.ClickHandlerMultiSelection {

    internal var mcategoryid: String? = null
    internal var priceSelectetionType: String? = null
    private var entityId: String = ""
    private var slugPdP: String? = null
    private var mProductId: String? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var finalPrice: String? = ""
    private var regularPrice: String? = ""
    private var discountPercentage: String? = ""
    private var configIndexToSelect = 0
    private val selectedAttributeQuantity = 0
    internal var etGiftPrice: ChatEditText? = null
    internal var priceGiftSelected: String? = null
    private var tvAddToBag: TextView? = null
    private var mProductAddedToCart = false
    private var isNotifyMe = false

    internal var mContext: Context? = null
    internal var mProduct: ProductDetail? = null

    private var preOrder: Int? = null
    internal var trackCategoryName: String? = null
    private fun getIntegerMaxCartItemQuantity(countryList: MutableList<Country>, countryIndex: Int): Int {
        return try {
            // Any failure falls back to a cap of 15: an index outside countryList, a null
            // maxItemQty, or a value that is not a whole number.
            countryList[countryIndex].maxItemQty!!.toInt()
        } catch (e: Exception) {
            15
        }
    }

    private fun openQuantitySheet() {
        // Any failure here, such as missing preferences, ids or prices, or a non-numeric
        // qty_available, is only logged and no sheet is shown.
        try {
            val maxAllowQuantity: Int = getItemMaxAllowedQuantity(userSharedPreferences!!.countryCode())
            var qty=""
            val availableQty = mProduct!!.qty_available!!.toInt()
            // qty becomes the smaller of stock and the country cap, so it is never left empty once
            // both numbers parse. For example, 40 in stock with a cap of 15 gives "15", and 3 in
            // stock gives "3".
            if (availableQty<=maxAllowQuantity){
                qty = availableQty.toString()
            }else if(maxAllowQuantity<=availableQty){
                qty = maxAllowQuantity.toString()
            }
             val quantitySheet = AttributeBottomSheetQuantity()
             quantitySheet.setData(mActivity.mCountryCode, pushGender, mProductId!!,mcategoryid!!,
                 getLanguage(), slugPdP, this@FragmentProductDetails,mProduct!!.finalPrice!!,mProduct!!.regularPrice!!)
             val bundle = Bundle()
             bundle.putString("data", qty.toInt().toString())
             bundle.putString("EntityId", mProduct!!.entityId)
             bundle.putInt("selected_position", selectedAttributeQuantity)
             bundle.putBoolean("is_notify_me", isNotifyMe)

             quantitySheet.arguments = bundle
            quantitySheet.show(activity!!.supportFragmentManager, "ModalBottomSheet")
        }catch (ex:java.lang.Exception){
            ex.printStackTrace()
        }


    }

    private fun addToBagNow() {
        // The branch is chosen by comparing the button's current label with localized strings, so
        // changing those strings or the label text changes the behaviour.
        if (tvAddToBag!!.text.toString() == resources.getString(R.string.notify_me_camel_case)) {
            try {
                var strparent = "-"
                var strParentLevelone = "-"
                var strParentLeveltwo = "-"
                try {
                    if (mProduct!!.categoryTree != null && mProduct!!.categoryTree?.size!! > 0) {
                        try {
                            // An index past the end of categoryTree throws and is caught here. The
                            // levels read before it keep their names and the rest stay "-". For
                            // example, a tree of size 2 fills the parent and level one, while
                            // level two stays "-".
                            strparent = mProduct!!.categoryTree?.get(0)?.category?:"-"
                            strParentLevelone = mProduct!!.categoryTree?.get(1)?.category?:"-"
                            strParentLeveltwo = mProduct!!.categoryTree?.get(2)?.category?:"-"
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    mActivity.notifymeDialog(

                        entityId,
                        "0",
                        mProduct!!.sku,
                        mProduct!!.name,
                        mProduct!!.name,
                        mProduct!!.entityId,
                        mProduct!!.imageUrl,
                        mProduct!!.slug,
                        mProduct!!.brand_name,
                        mProduct!!.regularPrice,
                        mProduct!!.discountPercentage,
                        mProduct!!.finalPrice,
                        strparent,
                        strParentLevelone,
                        strParentLeveltwo,
                        "Product Detail [$trackCategoryName]",
                        "Detail",
                        "",
                        mProduct?.url
                    )

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } else {

            if (tvAddToBag!!.text.toString() != resources.getString(R.string.config_select)) {
                var strparent = "-"
                var strParentLevelone = "-"
                var strParentLeveltwo = "-"

                // A product with isSaleable equal to "0" opens the notify-me dialog instead of
                // being added. This happens only when it has a non-empty entityId; otherwise the
                // tap does nothing.
                if (mProduct != null && mProduct!!.isSaleable != null && mProduct!!.isSaleable.equals(
                        "0",
                        ignoreCase = true
                    )) {

                    if ((mProduct!!.entityId != null) && mProduct!!.entityId!!.isNotEmpty()) {
                        if (null != mProduct!!.categoryTree && mProduct!!.categoryTree?.size!! > 0) {
                            try {
                                strparent = mProduct!!.categoryTree?.get(0)?.category?:"-"
                                strParentLevelone = mProduct!!.categoryTree?.get(1)?.category?:"-"
                                strParentLeveltwo = mProduct!!.categoryTree?.get(2)?.category?:"-"
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        mActivity.notifymeDialog(
                            entityId,
                            "0",
                            mProduct!!.sku,
                            mProduct!!.name,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            mProduct!!.imageUrl,
                            mProduct!!.slug,
                            mProduct!!.brand_name,
                            mProduct!!.regularPrice,
                            mProduct!!.discountPercentage,
                            mProduct!!.finalPrice,
                            strparent,
                            strParentLevelone,
                            strParentLeveltwo,
                            "Product Detail [$trackCategoryName]",
                            "Detail",
                            "",
                            mProduct?.url
                        )
                    }
                } else if (preOrder!=null && preOrder!!>0){

                    if (mProductAddedToCart) {
                        navigateMyBag()
                    } else {
                        mProduct?.let { addProductToBag(it) }
                    }

                } else if (mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                    /*if gift card*/
                    /*get selected gift price*/if (validationInputField()) {
                    // Unless "Default" is selected, a non-empty typed amount switches the
                    // selection to "custom" and becomes the gift price. Nothing happens unless
                    // validationInputField passes.
                    if (!priceSelectetionType.equals("Default", ignoreCase = true)) {
                        if (!TextUtils.isEmpty(etGiftPrice!!.text)) {
                            priceSelectetionType = "custom"
                            priceGiftSelected = etGiftPrice!!.text.toString()
                        }
                    }
                    if (mProductAddedToCart) {
                        navigateMyBag()
                    } else {
                        mProduct?.let { addProductToBag(it) }
                    }
                }
                } else if (!mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                    if (mProductAddedToCart) {
                        mProduct?.let { addProductToBag(it) }

                    } else {
                        mProduct?.let { addProductToBag(it) }
                    }
                }
            } else {
                // The button still asks for a configuration, so the toast names the option type at
                // configIndexToSelect, lowercased with the default locale.
                var name = mProduct!!.configurableOption?.get(configIndexToSelect)?.type?.lowercase(Locale.getDefault())
                name = String.format(resources.getString(R.string.add_to_cart_config_product),name)
                showToast(name)
            }
        }
    }

    fun showToast(msg: String?) {
        // Any inflation or context failure is only logged, so no toast appears.
        try {
            val toast = Toast(mContext)
            val view = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null)
            val text: TextView = view.findViewById(R.id.tvMessage)
            text.text = msg
            text.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            toast.setGravity(
                Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
                0,
                (mContext!!.resources.displayMetrics.heightPixels / 13.75).toInt()
            )
            toast.view = view
            toast.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
