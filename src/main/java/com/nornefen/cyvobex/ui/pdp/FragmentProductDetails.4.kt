package com.nornefen.cyvobex.ui.pdp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener, ViewPager.OnPageChangeListener, CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView
        , MultiSelectionController.ClickHandlerMultiSelection {
    companion object

    @JvmField
    var presenter: FragmentProductDetailsPresenter? = null
    private var mProduct: ProductDetail? = null
    private var productPrice: TextView? = null
    private var myoutubelink: ImageView? = null
    private var mbrandlayout: LinearLayout? = null
    private var menuMixYoutube: AppCompatImageView? = null
    private var imgDesShowHide: AppCompatImageView? = null
    private var moreBrandImg: AppCompatImageView? = null
    private var mRoot: ViewGroup? = null
    private var productstrikePrice: TextView? = null
    private var productdiscount: TextView? = null
    private var catlogOffer: LinearLayout? = null
    private var tvCatLogRuleName: TextView? = null
    private var mContext: Context? = null
    private var mAddNolayout: RelativeLayout? = null
    private var mAddNumber: TextView? = null
    private var regularPrice: String? = null
    private var finalPrice: String? = null
    private var discountPercentage: String? = null
    private var productDes: TextView? = null
    private var mTextReview: TextView? = null
    private var mexclusive: RelativeLayout? = null
    private var mProductAddedToCart: Boolean = false
    private var tvAddToBag: TextView? = null
    private var tvAddToPreorder: TextView? = null
    private var heartImage: ImageView? = null
    private var myBag: MyBag? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var tvVenderModelNo: TextView? = null
    private var mProductId: String? = null
    private var tvVatInclusive: TextView? = null
    private var llAddToBag: LinearLayout? = null
    private var llSkuQty: LinearLayout? = null
    private var rating_layout: LinearLayout? = null
    private var root: ViewGroup? = null
    private var tvMoreBrand: TextView? = null

    private var headerProductName: String = ""
    private var video: String? = null
    private var mcelebname: String? = null
    private var galleryImages: List<ProductGalleryImage>? = null

    private var cachedProduct: BrandProduct? = null
    private var preOrder: Int? = null
    private var mProductAddno: String? = null
    private var celeb_id_pass_product_info: String? = null
    private var Qty_avilable: String? = null

    private var entityId: String? = null


    // Fills every product-detail view from mProduct. It needs mProduct, mContext, mRoot, root and
    // the bound view fields to be non-null. Any exception stops the binding at that point and is
    // only printed, so the views after it keep their previous state.
    @SuppressLint("NewApi", "StringFormatMatches")
    private fun bindProductToView() {
        try {
            // Logs a Facebook viewed-content event for this SKU and currency with a value of 0.0.
            val logger: AppEventsLogger = AppEventsLogger.newLogger(mContext!!)
            val bundle = Bundle()
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, mProduct!!.currencycode)
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, mProduct!!.sku)
            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 0.0, bundle)
            headerProductName = ""
            //Set header Product Name for  firebase analytics
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 1 && mProduct!!.exclusive_celebrity_name!!.length != 0) {
                headerProductName =
                    mProduct!!.exclusive_celebrity_name!!.replace("\\-".toRegex(), "")
                        .trim { it <= ' ' }
            } else if (celeb_id_pass_product_info != null && celeb_id_pass_product_info!!.length != 0
                && mProduct?.exclusive_celebrity_name != null && mProduct!!.exclusive_celebrity_name!!.length != 0
            ) {
                headerProductName =
                    mProduct!!.exclusive_celebrity_name!!.replace("\\-".toRegex(), "")
                        .trim { it <= ' ' }
            } else if (mcelebname != null && mcelebname!!.length != 0) {
                headerProductName = mcelebname!!
            } else {
                if (!TextUtils.isEmpty(mProduct!!.brand_name)) headerProductName =
                    mProduct!!.brand_name!!
            }

            // Catalog  Rule List
            if (mProduct!!.catalogRuleDiscount != null) {
                catlogOffer!!.visibility = View.VISIBLE
                // An empty rule name leaves the label's previous text in place, while the offer
                // row is still shown.
                if (!TextUtils.isEmpty(mProduct!!.catalogRuleDiscount?.name)) {
                    tvCatLogRuleName!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                    tvCatLogRuleName!!.setText(mProduct!!.catalogRuleDiscount?.name!!)
                }
            } else {
                catlogOffer!!.visibility = View.GONE
            }
            // An empty header name falls back to the product name as the analytics primary source.
            if (headerProductName.length == 0) {
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                    ?.setPrimarySecondarySource(mProduct!!.name, mProductId, "Detail")
            } else {
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                    ?.setPrimarySecondarySource(headerProductName, mProductId, "Detail")
            }
            updateTopolBarLocal()
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 1 && mProduct!!.exclusiveCelebrity != null && mProduct!!.exclusiveCelebrity!!.length != 0) {
                if (mProduct!!.exclusive_adnumber != null && mProduct!!.exclusive_adnumber!!.length != 0) {
                    mAddNolayout!!.visibility = View.VISIBLE
                    mAddNumber!!.setText(mProduct!!.exclusive_adnumber)
                }
            } else if (mProductAddno != null && mProductAddno!!.length > 0) {
                mAddNolayout!!.visibility = View.VISIBLE
                mAddNumber!!.setText(mProductAddno)
            }
            // The final ad-number state is decided here, overriding the branches above. A
            // non-empty exclusive_adnumber is shown. An empty one hides the layout and clears the
            // text, even when mProductAddno was shown just before.
            if (!(mProduct!!.exclusive_adnumber!!.length == 0)) {
                mAddNolayout!!.visibility = View.VISIBLE
                mAddNumber!!.setText(mProduct!!.exclusive_adnumber)
            }
            if (mProduct!!.exclusive_adnumber?.length == 0) {
                mAddNolayout!!.visibility = View.GONE
                mAddNumber!!.text = ""
            }

            //Set Brand Name
            val brandName: TextView = mRoot!!.findViewById(R.id.brandname)
            if (mProduct!!.brand_name != null && mProduct!!.brand_name!!.length != 0) {
                brandName.setText(": " + mProduct!!.brand_name)
                mbrandlayout!!.visibility = View.VISIBLE
                // The more-brand image shows unless preOrder is exactly 1. The more-brand text is
                // only made visible when preOrder is 0, and any other value leaves its visibility
                // as it was.
                if (preOrder == null || preOrder != 1) {
                    moreBrandImg!!.visibility = View.VISIBLE
                    if (preOrder == 0) tvMoreBrand!!.visibility = View.VISIBLE
                } else {
                    moreBrandImg!!.visibility = View.GONE
                    tvMoreBrand!!.visibility = View.GONE
                }
            } else {
                // Without a brand name the whole brand container is hidden, not just the text.
                root!!.findViewById<View>(R.id.brandContainer).visibility = View.GONE
            }

            // Setup Exclusive BTQ View
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 1) {
                mexclusive!!.setVisibility(View.VISIBLE)
                // An exclusive product with a celebrity uses the exclusive BTQ view instead.
                // INVISIBLE rather than GONE keeps mexclusive's space in the layout.
                if (mProduct!!.exclusiveCelebrity != null && mProduct!!.exclusiveCelebrity!!.length != 0
                ) {
                    mexclusive!!.setVisibility(View.INVISIBLE)
                    root!!.findViewById<View>(R.id.prod_main_exclusive_btq)
                        .setVisibility(View.VISIBLE)
                }
            }
            // Only an explicit 0 hides both exclusive views. A null exclusive leaves them as they
            // were.
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 0) {
                mexclusive!!.visibility = View.GONE
                root!!.findViewById<View>(R.id.prod_main_exclusive_btq).visibility = View.GONE
            }
            // True when at least one gallery item is a video.
            var flag = false
            for (i in mProduct!!.galleryImages!!.indices) {
                if (mProduct!!.galleryImages?.get(i)?.isVideo != null && mProduct!!.galleryImages?.get(i)?.isVideo == true
                ) {
                    flag = true
                    break
                }
            }
            // The single link icon is hidden in both cases. Without video, the mix icon is
            // INVISIBLE so it still takes its space.
            if (flag) {
                myoutubelink!!.visibility = View.GONE
                menuMixYoutube!!.visibility = View.VISIBLE
            } else {
                myoutubelink!!.visibility = View.GONE
                menuMixYoutube!!.visibility = View.INVISIBLE
            }
            productDes = mRoot!!.findViewById(R.id.product_detail_description_view)
            // Gift cards make the keyboard pan the window instead of resizing it. They also leave
            // the add-to-bag and quantity rows at their existing visibility.
            if (mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                if (productDes != null) {
                    productDes!!.setText(mProduct!!.shortDescription)
                }
                val window = activity!!.window
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            } else {
                if (productDes != null) {
                    productDes!!.setText(mProduct!!.shortDescription)
                }
                root!!.findViewById<View>(R.id.llAddToBag).visibility = View.VISIBLE
                root!!.findViewById<View>(R.id.llSkuQty).visibility = View.VISIBLE
            }
            productPrice = mRoot!!.findViewById(R.id.product_detail_price_view)
            productstrikePrice = mRoot!!.findViewById(R.id.discount_price)
            productdiscount = mRoot!!.findViewById(R.id.tv_discount)
            tvVatInclusive = mRoot!!.findViewById(R.id.tv_vat_inclusive)
            tvVatInclusive?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            // The discount counts as absent when it is null, "0" or empty. The strike price is
            // removed with GONE, while the discount badge stays INVISIBLE to hold its place.
            if (mProduct!!.discountPercentage == null || mProduct!!.discountPercentage == "0" || mProduct!!.discountPercentage == "") {
                productstrikePrice?.visibility = View.GONE
                productdiscount?.visibility = View.INVISIBLE
            } else {
                productstrikePrice?.visibility = View.VISIBLE
                productdiscount?.visibility = View.VISIBLE
            }

            // apply middle line at price
            productstrikePrice?.text = "$regularPrice ${mProduct!!.currencycode}"
            productstrikePrice!!.paintFlags =
                productstrikePrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Forced left-to-right so the percentage reads the same under an RTL locale, for
            // example "25%".
            productdiscount?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            discountPercentage = mProduct!!.discountPercentage
            productdiscount?.text = "$discountPercentage%"
            productPrice?.text = "$finalPrice ${mProduct!!.currencycode}"
            val productDescription1 = mRoot!!.findViewById<TextView>(R.id.product_detail_description1_view)

            // Set up the product description
            if (mProduct!!.description != null) {
                // Descriptions over 140 characters are cut to the first 140 characters of the raw
                // string, markup included, before HTML parsing. A 300-character text shows
                // characters 0 to 139 with a down arrow.
                if (mProduct!!.description!!.length > 140) {
                    imgDesShowHide!!.setImageResource(R.drawable.arrow_down)
                    // At exactly 141 characters the text is still cut to 140. The arrow is hidden
                    // and the click listeners on the label, text and container are removed, so it
                    // cannot be expanded.
                    if (mProduct!!.description!!.length == 141) {
                        imgDesShowHide!!.setVisibility(View.INVISIBLE)
                        imgDesShowHide!!.setOnClickListener(null)
                        root!!.findViewById<View>(R.id.label_description).setOnClickListener(null)
                        root!!.findViewById<View>(R.id.product_detail_description1_view)
                            .setOnClickListener(null)
                        root!!.findViewById<View>(R.id.llDes).setOnClickListener(null)
                    }
                    val text = mProduct!!.description!!.substring(0, 140)
                    productDescription1.setText(Html.fromHtml(text))
                } else {
                    imgDesShowHide!!.visibility = View.INVISIBLE
                    productDescription1.setText(Html.fromHtml(mProduct!!.description))
                }

                // The show/hide listener is only attached when there is no cachedProduct.
                if (cachedProduct == null) {
                    descriptionShowHideListener(root, productDescription1)
                }
            }
            val starImage1 = mRoot!!.findViewById<ImageView>(R.id.imgStar1)
            val starImage2 = mRoot!!.findViewById<ImageView>(R.id.imgStar2)
            val starImage3 = mRoot!!.findViewById<ImageView>(R.id.imgStar3)
            val starImage4 = mRoot!!.findViewById<ImageView>(R.id.imgStar4)
            val starImage5 = mRoot!!.findViewById<ImageView>(R.id.imgStar5)
            // Stars match only on whole values 0 through 5 by exact float equality. A value such
            // as 3.5 matches no branch and the five images keep their previous drawables.
            if (mProduct!!.star!!.toFloat() == 0.0f) {
                starImage1.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage2.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage3.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage4.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 1.0f) {
                starImage1.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage3.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage4.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 2.0f) {
                starImage1.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage4.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 3.0f) {
                starImage1.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage4.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 4.0f) {
                starImage1.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage4.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage5.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 5.0f) {
                starImage1.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage4.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage5.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
            }
            bindProductImages(mProduct!!.galleryImages)
            bindProductSpecificationData()
            var totalCount = 0
            if (mProduct!!.totalReviewsCount != null) {
                // The count is parsed from a string. Null or empty counts as 0, and a non-numeric
                // value throws NumberFormatException into the catch below.
                totalCount = if (mProduct!!.totalReviewsCount!!.length != 0) {
                    mProduct!!.totalReviewsCount!!.toInt()
                } else 0
            }
            rating_layout = mRoot!!.findViewById(R.id.ratingLayout)
            // With no reviews, tapping the rating asks for a first review. A guest, or a user who
            // is not logged in, is sent to login with source "productdetail" and the review-login
            // request code instead.
            if (totalCount == 0) {
                mTextReview!!.paintFlags = mTextReview!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                mTextReview!!.text = resources.getString(R.string.label_first_review)
                rating_layout?.setOnClickListener(View.OnClickListener {
                    if (!userSharedPreferences!!.isUserLogin
                        || userSharedPreferences!!.isGuestUserLogin
                    ) {
                        val loginActivity = Intent(
                            mContext, TabActivityLoginSignup::class.java
                        )
                        loginActivity.putExtra("source", "productdetail")
                        startActivityForResult(
                            loginActivity, mActivity.ADD_REVIEW_LOGIN_REQUEST_CODE
                        )
                        return@OnClickListener
                    }
                    checkUSerReview()
                })
            } else {
                if (rating_layout != null) {
                    // With reviews present, the UI is blocked while the presenter loads the review
                    // data for the current country and language.
                    rating_layout?.setOnClickListener(View.OnClickListener {
                        mActivity.startLoadingBlockUI()
                        presenter!!.getReviewData(
                            userSharedPreferences!!.countryCode(),
                            mProduct, requireContext(), userSharedPreferences!!.countryLanguageCode()
                        )
                    })
                }
                // Exactly 1 uses the singular text. More than 1 formats the count, for example 12
                // gives the multiple-review text with 12. A negative count leaves the text
                // unchanged.
                if (totalCount == 1) {
                    mTextReview!!.paintFlags = mTextReview!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    mTextReview!!.text = resources.getString(R.string.single_review_text)
                } else if (totalCount > 1) {
                    mTextReview!!.paintFlags = mTextReview!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    mTextReview!!.text =
                        String.format(resources.getString(R.string.multiple_review_text), totalCount)
                }
            }
            // A saleable value of "0" puts the notify-me label on both buttons and disables the
            // stepper.
            if (mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                tvAddToBag!!.text = resources.getString(R.string.notify_me_camel_case)
                tvAddToPreorder!!.text = resources.getString(R.string.notify_me_camel_case)
                mexclusive?.setBackground(resources.getDrawable(R.color.black_color_transperant))
                disableStepperView(true)
            } else {
                // A configurable product shows the select label. A gift card shows buy. Any other
                // product already in the cart shows buy in white text. Otherwise preOrder above 0
                // shows preorder-now, and 0 or null shows buy.
                if (mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                    setAddToBagIcon(R.string.config_select, -1, R.drawable.select)
                } else if (mProduct!!.productType != null && mProduct!!.productType.equals(
                        "giftcard",
                        ignoreCase = true
                    )
                ) {
                    setAddToBagIcon(R.string.buy, -1, R.drawable.ic_bag)
                } else {
                    if (mProductAddedToCart) {
                        tvAddToBag!!.text = resources.getString(R.string.buy)
                        tvAddToBag!!.setTextColor(Color.WHITE)
                    } else {
                        setAddToBagIcon(
                            if (preOrder != null) {
                                if (preOrder!! > 0) {
                                    R.string.preorder_now
                                } else {
                                    R.string.buy
                                }
                            } else {
                                R.string.buy
                            }, -1, R.drawable.ic_bag
                        )
                    }
                }
                disableStepperView(false)
            }
            val wishList = myBag!!.getWishList(requireContext())
            // The heart is selected only when this entityId is in the stored wish list. A null or
            // empty list means unselected.
            if (wishList != null && wishList.size > 0 && wishList.contains(entityId)
            ) {
                heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
            } else {
                heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            }

            // The VAT line depends on the country code. An empty message hides it entirely.
            val vatPdpMessage = getVatPdpMessage(userSharedPreferences!!.countryCode())
            if (!TextUtils.isEmpty(vatPdpMessage)) {
                tvVatInclusive?.text = vatPdpMessage
                tvVatInclusive?.visibility = View.VISIBLE
            } else {
                tvVatInclusive?.visibility = View.GONE
            }

            // A present vendorReference takes precedence. If its label or value is empty the line
            // is hidden and modelNumber is not consulted.
            if (mProduct?.additionalAttributes?.vendorReference != null) {
                if (mProduct?.additionalAttributes!!.vendorReference!!.label != null && mProduct?.additionalAttributes!!.vendorReference!!.label!!.length != 0 && mProduct?.additionalAttributes!!.vendorReference!!.value != null && mProduct?.additionalAttributes!!.vendorReference!!.value!!.length != 0) {
                    val labelName =
                        mProduct?.additionalAttributes!!.vendorReference!!.label
                    val labelValue =
                        mProduct?.additionalAttributes!!.vendorReference!!.value
                    // Arabic mode reverses the order to "value : label".
                    if (userSharedPreferences!!.isArabicMode) {
                        tvVenderModelNo!!.text = "$labelValue : $labelName"
                    } else {
                        tvVenderModelNo!!.text = "$labelName : $labelValue"
                    }
                    tvVenderModelNo!!.visibility = View.VISIBLE
                } else {
                    tvVenderModelNo!!.visibility = View.GONE
                }
            } else if (mProduct?.additionalAttributes!!.modelNumber != null && mProduct?.additionalAttributes!!.modelNumber!!.label != null && mProduct?.additionalAttributes!!.modelNumber!!.label!!.length != 0 && mProduct?.additionalAttributes!!.modelNumber!!.value != null && mProduct?.additionalAttributes!!.modelNumber!!.value!!.length != 0) {
                val labelName =
                    mProduct?.additionalAttributes!!.modelNumber!!.label
                val labelValue =
                    mProduct?.additionalAttributes!!.modelNumber!!.value
                // Same Arabic ordering rule as for the vendor reference.
                if (userSharedPreferences!!.isArabicMode) {
                    tvVenderModelNo!!.text = "$labelValue : $labelName"
                } else {
                    tvVenderModelNo!!.text = "$labelName : $labelValue"
                }
                tvVenderModelNo!!.visibility = View.VISIBLE
            } else {
                tvVenderModelNo!!.visibility = View.GONE
            }

            // Quantity is stored before the stepper is reset, so this product's value is in place
            // when resetStepperQty runs.
            Qty_avilable = mProduct!!.qty_available
            resetStepperQty()

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
