package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.model.cartplus.ProductsPreorder
import com.nornefen.cyvobex.reporting.CheckoutSegment
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Locale

/**
 * The fragment is its own listener for clicks, image paging, cart and wishlist callbacks, grid
 * items, spinner selection, quantity sheet and multi-selection, so all of these share the fields
 * below.
 */
@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(),
    View.OnClickListener, ViewPager.OnPageChangeListener,
    CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {

    private var Qty_allowed: String? = null
    private var Qty_avilable: String? = null
    private var configIndexToSelect: Int = 0
    private var discountPercentage: String? = null
    private var entityId: String? = null
    private var etMessage: EditText? = null
    private var etReceipientName: EditText? = null
    private var etReceipientNumber: EditText? = null
    private var finalPrice: String? = null
    private var isComapignProduct: Boolean? = null
    var mContext: Context? = null
    var mProduct: ProductDetail? = null
    private var mTvId: String? = null
    var mcategoryid: String? = null
    var mcelebname: String? = null
    private var myBag: MyBag? = null
    private var parentGalleryImages: List<ProductGalleryImage>? = null
    private var positionItem: Int = 0
    private var precision: String? = null
    private var regularPrice: String? = null
    private var ruleIdSelectedPromo: Int = 0
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var configSku: String = ""
    var priceSelectetionType: String = ""
    var priceGiftSelected: String? = ""
    private var promoCategoryName: String? = ""
    private var selectedIsdCode: String? = ""
    private var selectedQuantity: String? = ""
    private var bagProductImgUrl: String = ""
    private var preOrder: Int? = 0
    private var finalPriceWithTax_PreOrder: String? = ""
    var recommender: String? = ""
    /**
     * The quantity sent with every bag add from the configurable and simple path. It starts at 1.
     */
    private var skuSelectedQty: Int = 1

    // Gift cards go straight to payment, pre-orders to the delivery address screen,
    // everything else is stored in the local bag.
    private fun addProductToBag(mCatalogProduct: ProductDetail) {
        //Click Add To Cart
        try {
            if (mCatalogProduct.productType.equals("giftcard", ignoreCase = true)) {
                if (userSharedPreferences!!.isGuestUserLogin()) {
                    loginAlert(resources.getText(R.string.login_gift_card_alert))
                    return
                }
                if (userSharedPreferences!!.isUserLogin()) {
                    // A gift card's price is the chosen amount, so regular and final price are
                    // equal and no discount is shown.
                    regularPrice = priceGiftSelected
                    finalPrice = priceGiftSelected
                    val myBagItemDetails = MyBagItemDetails()
                    // The celebrity category is used only when exclusive is exactly 1 and the
                    // celebrity value is non-empty. In every other case mcategoryid is used.
                    if (mCatalogProduct.exclusive != null && mCatalogProduct.exclusive == 1 && mCatalogProduct.exclusiveCelebrity != null && mCatalogProduct.exclusiveCelebrity!!.isNotEmpty()) {
                        myBagItemDetails.productCategory = (mCatalogProduct.exclusiveCelebrity)
                    } else {
                        myBagItemDetails.productCategory = (mcategoryid)
                    }
                    // The image URL is read from the first gallery image only once and then
                    // reused. A null or empty gallery, or a null image, throws and is caught here,
                    // leaving "".
                    if (StringUtils.isNullOrEmpty(bagProductImgUrl)) {
                        try {
                            bagProductImgUrl = parentGalleryImages!![0].image!!
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            bagProductImgUrl = ""
                        }
                    }
                    myBagItemDetails.productBrand = (mCatalogProduct.brand_name)
                    myBagItemDetails.productSKU = (mCatalogProduct.sku)
                    myBagItemDetails.productPrice = (finalPrice)
                    myBagItemDetails.productId = (entityId)
                    myBagItemDetails.productImage = (bagProductImgUrl)
                    myBagItemDetails.productName = (mCatalogProduct.name)
                    myBagItemDetails.regular_price = (regularPrice)
                    myBagItemDetails.discount_percentage = (mCatalogProduct.discountPercentage)
                    // Gift cards are always bought one at a time.
                    myBagItemDetails.productQty = ("1".toInt())
                    myBagItemDetails.productAvailableQty = (mCatalogProduct.qty_available!!.toInt())
                    myBagItemDetails.productAllowedQty = (mCatalogProduct.qty_allowed!!.toInt())
                    myBagItemDetails.country = (userSharedPreferences!!.countryCode())
                    myBagItemDetails.category_name = (mCatalogProduct.category_name)
                    myBagItemDetails.categoryID = (mCatalogProduct.categoryID)
                    myBagItemDetails.brandID = (mCatalogProduct.brandID)
                    // The variant gets "Size_" only when the first configurable option's type
                    // contains "Size" (case-sensitive). Otherwise, including when there are no
                    // options, it gets "Color_". For example, variant "M" with type "Size" gives
                    // "Size_M".
                    val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                        ""
                    } else {
                        if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                            "Size_" + mCatalogProduct.item_variant
                        } else {
                            "Color_" + mCatalogProduct.item_variant
                        }
                    }
                    myBagItemDetails.item_variant = (size)

                    // pushGender is filled from preferences only when still unset, so an earlier
                    // value wins.
                    if (pushGender == null)
                        pushGender = userSharedPreferences!!.getKeyGenderKey()

                    myBagItemDetails.store = (Helper.getStoreKey(pushGender))//UPDATE HERE STORE STATUS WHEN LOGIN AS MALE/FEMALE
                    myBagItemDetails.storeID = (getStoreValue())
                    myBagItemDetails.item_index = (positionItem.toString() + "")
                    myBagItemDetails.item_rating = (mCatalogProduct.star)
                    myBagItemDetails.suggested_item = ("No")
                    myBagItemDetails.list_name = (mProduct!!.name)
                    myBagItemDetails.list_id = (mProduct!!.entityId)
                    myBagItemDetails.item_list = ("Product Detail")
                    myBagItemDetails.from_search_plus = (true)
                    myBagItemDetails.track_name = (mCatalogProduct.trackName)
                    myBagItemDetails.track_category = (mCatalogProduct.trackCategory)
                    myBagItemDetails.track_brand = (mCatalogProduct.trackBrand)
                    if (mTvId != null && mTvId!!.isNotEmpty())
                        myBagItemDetails.tv_id = (mTvId)
                    // Subtotal is price times quantity as a Float string. For example, "25" with
                    // quantity 1 gives "25.0". No comma stripping happens in this branch before
                    // parsing.
                    myBagItemDetails.subtotal = (finalPrice!!.toFloat() * myBagItemDetails.productQty.toFloat()).toString()

                    // A default amount is sent as is, any other as "custom" with the chosen value.
                    val giftcardAmount: String?
                    val customGiftcardAmount: String?
                    if (priceSelectetionType.isEmpty() || !priceSelectetionType.equals("Default", ignoreCase = true)) {
                        giftcardAmount = "custom"
                        customGiftcardAmount = priceGiftSelected
                    } else {
                        giftcardAmount = priceGiftSelected
                        customGiftcardAmount = null
                    }
                    // The ISD code and the typed number are joined without a separator, e.g. "965"
                    // and "50000000" give "96550000000".
                    val recipientMobile = selectedIsdCode + etReceipientNumber!!.text
                    // Without a last name, only the first name is used, so no trailing space is
                    // added.
                    val senderName = if (userProfileSharedPreferences!!.getLastName()!!.isEmpty()) {
                        userProfileSharedPreferences!!.getFirstName()
                    } else {
                        userProfileSharedPreferences!!.getFirstName() + " " + userProfileSharedPreferences!!.getLastName()
                    }
                    myBagItemDetails.setGiftcardAmount(giftcardAmount)
                    myBagItemDetails.setCustomGiftcardAmount(customGiftcardAmount)
                    myBagItemDetails.setGiftcardSenderName(senderName)
                    myBagItemDetails.setGiftcardSenderEmail(userProfileSharedPreferences!!.getEmailId())
                    myBagItemDetails.setGiftcardRecipientName(etReceipientName!!.text.toString())
                    myBagItemDetails.setGiftcardRecipientEmail("")
                    myBagItemDetails.setGiftcardRecipientMobile(recipientMobile)
                    myBagItemDetails.setGiftcardMessage(etMessage!!.text.toString())

                    // Analytics failures are caught here so the payment screen still opens.
                    try {
                        val mProductList = ArrayList<MyBagItemDetails>()
                        mProductList.add(myBagItemDetails)
                        // Locale.ENGLISH keeps '.' as the decimal separator on every device
                        // locale, so getDouble can read the revenue string back.
                        val revenue = String.format(Locale.ENGLISH, precision!!, priceGiftSelected)
                        val mCheckoutSEG = CheckoutSegment()
                        mCheckoutSEG.setAffiliation(mActivity.analyticsHandler.getFirebaseBTQAnalytics()?.getAffiliation()!!)
                        mCheckoutSEG.setRevenue(mActivity.analyticsHandler.getFirebaseBTQAnalytics()?.getDouble(revenue)!!)
                        mActivity.tagCheckoutOnTagManager(
                            mProductList,
                            mCheckoutSEG,
                            userSharedPreferences!!.getKeyGenderKey(),
                            userSharedPreferences!!.getKeyGender(),
                            revenue,
                            "yes"
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // Gift cards are not written to the local bag. The item goes to payment as
                    // JSON only.
                    val json = Gson().toJson(myBagItemDetails)
                    val intent = Intent(
                        getActivity(),
                        PaymentActivityNew::class.java
                    )
                    intent.putExtra("giftProductData", json)
                    intent.putExtra("giftProductDesc", mProduct!!.shortDescription)
                    intent.putExtra("isGiftCard", true)
                    // The category tree extra is added only when the list is non-empty.
                    mProduct!!.categoryTree?.takeIf { it.isNotEmpty() }
                        ?.apply {
                            intent.putParcelableArrayListExtra(
                                "category_tree",
                                ArrayList(this)
                            )
                        }
                    startActivity(intent)
                } else {
                    loginAlert(resources.getText(R.string.login_gift_card_alert))
                }

            } else if (mCatalogProduct.preOrder != null && mCatalogProduct.preOrder!! > 0) {
                // Pre-orders accept either a full login or a guest session. Only with neither is
                // the alert shown and the method left.
                if (!userSharedPreferences!!.isUserLogin() && !userSharedPreferences!!.isGuestUserLogin()) {
                    val alertText = resources.getText(R.string.login_preorder_alert).toString()
                    loginAlert(
                        if (userSharedPreferences!!.isArabicMode()) "يرجى تسجيل الدخول لتقديم طلب مسبق." else alertText
                    )
                    return
                }
                val myBagItemDetails = MyBagItemDetails()
                if (mCatalogProduct.exclusive != null && mCatalogProduct.exclusive == 1 && mCatalogProduct.exclusiveCelebrity != null && mCatalogProduct.exclusiveCelebrity!!.isNotEmpty()) {
                    myBagItemDetails.productCategory = (mCatalogProduct.exclusiveCelebrity)
                } else {
                    myBagItemDetails.productCategory = (mcategoryid)
                }
                if (StringUtils.isNullOrEmpty(bagProductImgUrl)) {
                    try {
                        bagProductImgUrl = parentGalleryImages!![0].image!!
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        bagProductImgUrl = ""
                    }
                }
                myBagItemDetails.productBrand = (mCatalogProduct.brand_name)
                myBagItemDetails.productSKU = (mCatalogProduct.sku)
                // Thousands separators are stripped before the price is parsed as a Float for the
                // subtotal and sent on, e.g. "1,250.500" becomes "1250.500". The stripped value is
                // written back to the field, so later adds see it without commas.
                if (finalPrice!!.contains(",")) {
                    finalPrice = finalPrice!!.replace(",", "")
                }
                if (regularPrice!!.contains(",")) {
                    regularPrice = regularPrice!!.replace(",", "")
                }
                myBagItemDetails.productPrice = (finalPrice)
                myBagItemDetails.productId = (entityId)
                myBagItemDetails.productImage = (bagProductImgUrl)
                myBagItemDetails.productName = (mCatalogProduct.name)
                myBagItemDetails.regular_price = (regularPrice)
                myBagItemDetails.discount_percentage = (mCatalogProduct.discountPercentage)
                // An empty or null selected quantity counts as 1.
                myBagItemDetails.productQty = (if (selectedQuantity.isNullOrEmpty()) 1 else selectedQuantity!!.toInt())
                myBagItemDetails.productAvailableQty = (mCatalogProduct.qty_available!!.toInt())
                myBagItemDetails.productAllowedQty = (mCatalogProduct.qty_allowed!!.toInt())
                myBagItemDetails.country = (userSharedPreferences!!.countryCode())
                myBagItemDetails.category_name = (mCatalogProduct.category_name)
                myBagItemDetails.categoryID = (mCatalogProduct.categoryID)
                myBagItemDetails.brandID = (mCatalogProduct.brandID)
                val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                    ""
                } else {
                    if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                        "Size_" + mCatalogProduct.item_variant
                    } else {
                        "Color_" + mCatalogProduct.item_variant
                    }
                }
                myBagItemDetails.item_variant = (size)

                if (pushGender == null)
                    pushGender = userSharedPreferences!!.getKeyGenderKey()

                myBagItemDetails.store = (Helper.getStoreKey(pushGender))//UPDATE HERE STORE STATUS WHEN LOGIN AS MALE/FEMALE
                myBagItemDetails.storeID = (getStoreValue())
                myBagItemDetails.item_index = (positionItem.toString() + "")
                myBagItemDetails.item_rating = (mCatalogProduct.star)
                myBagItemDetails.suggested_item = ("No")
                myBagItemDetails.list_name = (mProduct!!.name)
                myBagItemDetails.list_id = (mProduct!!.entityId)
                myBagItemDetails.item_list = ("Product Detail")
                myBagItemDetails.from_search_plus = (true)
                myBagItemDetails.track_name = (mCatalogProduct.trackName)
                myBagItemDetails.track_category = (mCatalogProduct.trackCategory)
                myBagItemDetails.track_brand = (mCatalogProduct.trackBrand)
                if (mTvId != null && mTvId!!.isNotEmpty())
                    myBagItemDetails.tv_id = (mTvId)
                myBagItemDetails.subtotal =
                    (finalPrice!!.toFloat() * myBagItemDetails.productQty.toFloat()).toString()
                etReceipientNumber!!.text.toString()

                // As with gift cards, a tagging failure must not block the delivery address
                // screen.
                try {
                    val mProductList = ArrayList<MyBagItemDetails>()
                    mProductList.add(myBagItemDetails)
                    val revenue = String.format(Locale.ENGLISH, precision!!, finalPrice)
                    val mCheckoutSEG = CheckoutSegment()
                    mCheckoutSEG.setAffiliation(mActivity.analyticsHandler.getFirebaseBTQAnalytics()?.getAffiliation()!!)
                    mCheckoutSEG.setRevenue(mActivity.analyticsHandler.getFirebaseBTQAnalytics()?.getDouble(revenue)!!)
                    // Checkout is tagged only when the fragment's own preOrder field is 0. That
                    // field is separate from mCatalogProduct.preOrder, which chose this branch.
                    if (preOrder == 0) {
                        mActivity.tagCheckoutOnTagManager(
                            mProductList,
                            mCheckoutSEG,
                            userSharedPreferences!!.getKeyGenderKey(),
                            userSharedPreferences!!.getKeyGender(),
                            revenue,
                            ""
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // This snapshot is built after comma stripping, so the prices passed along have no
                // separators.
                val model_preorder = ProductsPreorder(
                    mCatalogProduct.sku!!,
                    entityId!!,
                    regularPrice!!,
                    selectedQuantity!!,
                    finalPrice!!
                )

                // With no tax-inclusive pre-order total, the grand total falls back to finalPrice.
                // Commas are removed afterwards, so either source reaches the intent without
                // separators.
                if (finalPriceWithTax_PreOrder!!.isEmpty()) {
                    finalPriceWithTax_PreOrder = finalPrice
                }
                val json = Gson()
                if (finalPriceWithTax_PreOrder!!.contains(",")) {
                    finalPriceWithTax_PreOrder = finalPriceWithTax_PreOrder!!.replace(",", "")
                }
                val data = json.toJson(myBagItemDetails)
                val intent = Intent(getActivity(), DeliveryAddressActivity::class.java)
                intent.putExtra("giftProductData", data)
                intent.putExtra("preorder", true)
                intent.putExtra("grandtotal", finalPriceWithTax_PreOrder)
                intent.putExtra("giftProductDesc", mProduct!!.shortDescription)
                intent.putExtra("isGiftCard", false)
                mProduct!!.categoryTree?.takeIf { it.isNotEmpty() }
                    ?.apply {
                        intent.putParcelableArrayListExtra(
                            "category_tree",
                            ArrayList(this)
                        )
                    }
                intent.putExtra("model_preorder", model_preorder)
                startActivity(intent)
            } else {
                // Until the required configuration is chosen, nothing is added. A toast names the
                // option type to pick, in lowercase.
                if (checkForConfigProduct()) {
                    // Simple and bundle products without options, or any product with a null
                    // option list, take id, quantities and SKU from the catalog product itself.
                    // Any other product keeps the values already held in these fields.
                    if (mProduct!!.configurableOption == null || (mProduct!!.configurableOption!!.size == 0 && (mProduct!!.productType.equals(
                            "simple",
                            ignoreCase = true
                        ) || (mProduct!!.productType.equals("bundle", ignoreCase = true))))
                    ) {
                        entityId = mCatalogProduct.entityId
                        Qty_allowed = mCatalogProduct.qty_allowed
                        Qty_avilable = mCatalogProduct.qty_available
                        configSku = mCatalogProduct.sku!!
                    }

                    // Safe calls make a missing gallery or image fall back to "" here without
                    // throwing.
                    if (StringUtils.isNullOrEmpty(bagProductImgUrl)) {
                        try {
                            bagProductImgUrl = parentGalleryImages?.firstOrNull()?.image ?: ""
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            bagProductImgUrl = ""
                        }
                    }
                    // Exclusive items send exclusiveCelebrity as the category and the catalog SKU.
                    // All other items send mcategoryid and configSku.
                    if (mCatalogProduct.exclusive != null && mCatalogProduct.exclusive == 1
                        && mCatalogProduct.exclusiveCelebrity != null && mCatalogProduct.exclusiveCelebrity!!.isNotEmpty()
                    ) {
                        val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                            ""
                        } else {
                            if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                                "Size_" + mCatalogProduct.item_variant
                            } else {
                                "Color_" + mCatalogProduct.item_variant
                            }
                        }

                        // The promo rule is replaced only by a positive rule id. Otherwise the
                        // previously held id and name stay.
                        if (mCatalogProduct.catalogRuleDiscount != null && mCatalogProduct.catalogRuleDiscount!!.ruleId > 0) {
                            ruleIdSelectedPromo = mCatalogProduct.catalogRuleDiscount!!.ruleId
                            promoCategoryName = mCatalogProduct.catalogRuleDiscount!!.name
                        }
                        myBag!!.addToMyBagSql(
                            getActivity(),
                            entityId,
                            mCatalogProduct.exclusiveCelebrity,
                            mCatalogProduct.category_name,
                            skuSelectedQty.toString(),
                            finalPrice,
                            mCatalogProduct.sku,
                            bagProductImgUrl,
                            mCatalogProduct.name,
                            Qty_avilable,
                            Qty_allowed,
                            mCatalogProduct.brand_name,
                            regularPrice,
                            mCatalogProduct.discountPercentage,
                            mTvId,
                            this,
                            mCatalogProduct.brandID,
                            mCatalogProduct.categoryID,
                            positionItem,
                            getPushGender(),
                            getStoreValue(),
                            mCatalogProduct.productType,
                            mCatalogProduct.bundleProductOptions,
                            size,
                            "No",
                            mCatalogProduct.star,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            "Product Detail",
                            true,
                            mCatalogProduct.trackName,
                            mCatalogProduct.trackCategory,
                            mCatalogProduct.trackBrand,
                            ruleIdSelectedPromo,
                            isComapignProduct!!,
                            recommender,
                            mCatalogProduct.categoryTree,
                            mcelebname
                        )
                        // Clearing the cached image makes the next add read the gallery again.
                        bagProductImgUrl = ""
                    } else {
                        val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                            ""
                        } else {
                            if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                                "Size_" + mCatalogProduct.item_variant
                            } else {
                                "Color_" + mCatalogProduct.item_variant
                            }
                        }

                        // Same rule as the exclusive branch: only a positive rule id replaces the
                        // held promo.
                        if (mCatalogProduct.catalogRuleDiscount != null && mCatalogProduct.catalogRuleDiscount!!.ruleId > 0) {
                            ruleIdSelectedPromo = mCatalogProduct.catalogRuleDiscount!!.ruleId
                            promoCategoryName = mCatalogProduct.catalogRuleDiscount!!.name
                        }
                        myBag!!.addToMyBagSql(
                            getActivity(),
                            entityId,
                            mcategoryid,
                            mCatalogProduct.category_name,
                            skuSelectedQty.toString(),
                            finalPrice,
                            configSku,
                            bagProductImgUrl,
                            mCatalogProduct.name,
                            Qty_avilable,
                            Qty_allowed,
                            mCatalogProduct.brand_name,
                            regularPrice,
                            mCatalogProduct.discountPercentage,
                            mTvId,
                            this,
                            mCatalogProduct.brandID,
                            mCatalogProduct.categoryID,
                            positionItem,
                            getPushGender(),
                            getStoreValue(),
                            mCatalogProduct.productType,
                            mCatalogProduct.bundleProductOptions,
                            size,
                            "No",
                            mCatalogProduct.star,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            "Product Detail",
                            true,
                            mCatalogProduct.trackName,
                            mCatalogProduct.trackCategory,
                            mCatalogProduct.trackBrand,
                            ruleIdSelectedPromo,
                            isComapignProduct!!,
                            recommender,
                            mCatalogProduct.categoryTree,
                            mcelebname

                        )
                        // Cleared for the same reason as in the exclusive branch.
                        bagProductImgUrl = ""
                    }
                } else {
                    val smallDesc = String.format(
                        resources.getString(R.string.add_to_cart_config_product),
                        mProduct!!.configurableOption?.get(configIndexToSelect)?.type?.lowercase(
                            Locale.getDefault()
                        )
                    )
                    Toast.makeText(mContext, smallDesc, Toast.LENGTH_LONG).show()
                    return
                }
            }
        } catch (resEx: Resources.NotFoundException) {
            resEx.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
