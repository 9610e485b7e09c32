package com.nornefen.cyvobex.ui.pdp

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails : AmazeFragment(), View.OnClickListener,
    ViewPager.OnPageChangeListener,
    CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {

    private var productstrikePrice: TextView? = null
    private var productdiscount: TextView? = null
    private var regularPrice: String? = null
    private var finalPrice: String? = null
    private var productPrice: TextView? = null
    private var productDes: TextView? = null
    private var mbrandlayout: LinearLayout? = null
    private var moreBrandImg: AppCompatImageView? = null
    private var tvMoreBrand: TextView? = null
    private var preOrder: Int? = null
    private var imgDesShowHide: AppCompatImageView? = null
    private var cachedProduct: BrandProduct? = null

    private var tvAddToBagGift: TextView? = null
    @JvmField
    var mcelebname: String? = null
    private var headerProductName: String = ""

    // Binds the product's brief information (header name, brand, prices, discount and
    // description) to the views of the product details screen.
    @SuppressLint("NewApi")
    private fun bindBriefInformationToView(view: ViewGroup?) {
        // Every step runs inside this catch. A null view, a null cachedProduct or a missing view
        // id aborts the rest of the binding, and views already set keep their values.
        try {
            bindProductImagesCached()

            // Reset first so a rebind never keeps the previous product's header name.
            headerProductName = ""

            // The header name is chosen in priority order: the exclusive celebrity when exclusive
            // is "1", then mcelebname, then the brand name. Otherwise it stays empty.
            if (cachedProduct!!.exclusive != null && cachedProduct!!.exclusive.equals(
                    "1",
                    ignoreCase = true
                ) && cachedProduct!!.exclusiveCelebrity != null && cachedProduct!!.exclusiveCelebrity.isNotEmpty()
            ) {
                headerProductName = cachedProduct!!.exclusiveCelebrity.let { it ?: "" }
                // Removes every hyphen, then trims whitespace and control characters; for example
                // "-Name -" becomes "Name".
                headerProductName = headerProductName.replace(Regex("-"), "").trim { it <= ' ' }
            } else if (mcelebname != null && mcelebname?.isNotEmpty() == true) {
                headerProductName = mcelebname!!
            } else if (cachedProduct != null && !TextUtils.isEmpty(cachedProduct!!.brandname)) {
                headerProductName = cachedProduct!!.brandname!!
            }
            //binding name
            updateTopolBarLocal()
            val brandName = view!!.findViewById<TextView>(R.id.brandname)
            if (cachedProduct!!.brandname != null && cachedProduct!!.brandname!!.isNotEmpty()) {
                brandName.text = ": " + cachedProduct!!.brandname
                mbrandlayout!!.visibility = View.VISIBLE
                moreBrandImg!!.visibility = View.VISIBLE
                // The more-brand label is shown only when preOrder is exactly 0.
                if (preOrder != null && preOrder == 0) {
                    tvMoreBrand!!.visibility = View.VISIBLE
                }
            } else {
                view.findViewById<View>(R.id.brandContainer).visibility = View.GONE
            }

            productDes = view.findViewById<TextView>(R.id.product_detail_description_view)
            // Gift cards get the same description but never have the add-to-bag and quantity rows
            // made visible here.
            if (cachedProduct!!.productType != null && cachedProduct!!.productType.equals(
                    "giftcard",
                    ignoreCase = true
                )
            ) {
                productDes?.text = cachedProduct!!.shortDescription
            } else {
                productDes?.text = cachedProduct!!.shortDescription
                view.findViewById<View>(R.id.llAddToBag).visibility = View.VISIBLE
                view.findViewById<View>(R.id.llSkuQty).visibility = View.VISIBLE
            }




            productDes?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro


            productPrice = view.findViewById<TextView>(R.id.product_detail_price_view)

            productPrice?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro


            productstrikePrice = view.findViewById<TextView>(R.id.discount_price)
            productdiscount = view.findViewById<TextView>(R.id.tv_discount)
            productdiscount?.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

            productstrikePrice?.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

            // Strike price and discount are hidden only for "0" or an empty string. A null
            // discount leaves their visibility unchanged, and their text is set below either way.
            if ((cachedProduct!!.discount != null) && ((cachedProduct!!.discount == "0") || (cachedProduct!!.discount == ""))) {
                productstrikePrice?.visibility = View.INVISIBLE
                productdiscount?.visibility = View.INVISIBLE
            }
            productstrikePrice?.text = cachedProduct!!.regularPrice + " " + cachedProduct!!.currencyCode;

            productstrikePrice!!.paintFlags = productstrikePrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            // Forced left-to-right so the percent sign keeps its place after the number, e.g.
            // "15%", in right-to-left layouts.
            productdiscount?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            productdiscount?.text = cachedProduct!!.discount + "%";
            productPrice?.text = cachedProduct!!.finalPrice + " " + cachedProduct!!.currencyCode
            val productDes1 =
                view.findViewById<TextView>(R.id.product_detail_description1_view)//description

            if (cachedProduct!!.description != null) {
                if (cachedProduct!!.description!!.length > 140) {
                    imgDesShowHide!!.setImageResource(R.drawable.arrow_down)

                    // At exactly 141 characters the arrow is hidden and the click listeners on the
                    // arrow, label, text and container are cleared, so expanding is not offered
                    // for a single extra character.
                    if (cachedProduct!!.description!!.length == 141) {
                        imgDesShowHide!!.visibility = android.view.View.INVISIBLE
                        imgDesShowHide!!.setOnClickListener(null)
                        view.findViewById<View>(R.id.label_description).setOnClickListener(null)
                        view.findViewById<View>(R.id.product_detail_description1_view)
                            .setOnClickListener(null)
                        view.findViewById<View>(R.id.llDes).setOnClickListener(null)
                    }
                    // Longer descriptions show only their first 140 characters. The cut is made on
                    // the raw string before Html.fromHtml parses it.
                    val readmore = cachedProduct!!.description?.substring(0, 140)
                    productDes1.text = Html.fromHtml(readmore)

                } else {
                    imgDesShowHide!!.visibility = android.view.View.INVISIBLE
                    productDes1.text = (Html.fromHtml(cachedProduct!!.description))

                }
            }
            // Non-saleable products ("0") relabel the add-to-bag action as notify me.
            if (!TextUtils.isEmpty(cachedProduct!!.isSaleable()) && cachedProduct!!.isSaleable() == "0") {
                tvAddToBagGift!!.text = resources.getString(R.string.notify_me_camel_case)
            }


            descriptionShowHideListener(view, productDes1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
