/*
 * Builds the add-to-cart analytics payload for the Adjust reporting code, with every value held as
 * a nullable String. mapBundleToAddToCartEventData reads category levels and listing keys from a
 * Bundle into a new instance. mapParamsToAddToCartEventData then fills product, user and store
 * fields on the instance it is called on. That second method reads pageName, listName and listId
 * from its own instance, so those must be set first, and it overwrites currency with a fixed
 * value.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import android.os.Bundle
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AdjustHelper

open class AddToCartEventData(
    var department: String? = null,
    var categoryOne: String? = null,
    var categoryTwo: String? = null,
    var categoryThree: String? = null,
    var productName: String? = null,
    var sku: String? = null,
    var variant: String? = null,
    var brand: String? = null,
    var quantity: String? = null,
    var price: String? = null,
    var discountedPrice: String? = null,
    var discountPercentage: String? = null,
    var customerId: String? = null,
    var language: String? = null,
    var country: String? = null,
    var currency: String? = null,
    var gender: String? = null,
    var timestamp: String? = null,
    var expressDelivery: String? = null,
    var celebrity: String? = null,
    var celebrityName: String? = null,
    var celebrityId: String? = null,
    var itemList: String? = null,
    var listName: String? = null,
    var listId: String? = null,
    var cartSize: String? = null,
    var suggestedItem: String? = null,
    var campaignProduct: String? = null,
    var store: String? = null,
    var storeId: String? = null,
    var storeLanguage: String? = null,
    var storeCountry: String? = null,
    var pageName: String? = null,
    var recommender: String? = null,
    var rating: String? = null,
    var imageUrl: String? = null,
    var productId: String? = null,
    var cartItems: String? = null,
    var categoryId: String? = null,
    var brandId: String? = null,
    var cartValue: String? = null
) {

    /**
     * Returns a new instance and leaves this one unchanged; any field it does not set stays null.
     */
    fun mapBundleToAddToCartEventData(bundle: Bundle, categoryNameList: List<CategoryTree?>?): AddToCartEventData {
        // Missing category levels keep "-"
        var sCategory = "-"
        var mCategory = "-"
        var lCategory = "-"
        try {
            if (categoryNameList != null) {
                if (categoryNameList.size > 0) {
                    // Each level is assigned before the next index is read. For a one-element
                    // list, categoryOne is set, then reading index 1 throws
                    // IndexOutOfBoundsException, the catch absorbs it, and levels two and three
                    // keep "-". A null entry also maps to "-".
                    sCategory = categoryNameList[0]?.category ?: "-"
                    mCategory = categoryNameList[1]?.category ?: "-"
                    lCategory = categoryNameList[2]?.category ?: "-"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val addToCartEventData = AddToCartEventData()
        addToCartEventData.categoryOne = sCategory
        addToCartEventData.categoryTwo = mCategory
        addToCartEventData.categoryThree = lCategory
        // Bundle values are copied untrimmed and are null when a key is absent or holds a
        // non-String; the page name key is the camel-case "PageName".
        addToCartEventData.productId = bundle.getString("product_id")
        addToCartEventData.storeLanguage = bundle.getString("store_language")
        addToCartEventData.itemList = bundle.getString("item_list")
        addToCartEventData.cartItems = bundle.getString("cart_items")
        addToCartEventData.cartValue = bundle.getString("cart_value")
        addToCartEventData.listName = bundle.getString("list_name")
        addToCartEventData.imageUrl = bundle.getString("image_url")
        addToCartEventData.brandId = bundle.getString("brand_id")
        addToCartEventData.expressDelivery = bundle.getString("express_delivery")
        addToCartEventData.store = bundle.getString("store")
        addToCartEventData.listId = bundle.getString("list_id")
        addToCartEventData.suggestedItem = bundle.getString("suggested_item")
        addToCartEventData.currency = bundle.getString("currency")
        addToCartEventData.pageName = bundle.getString("PageName")
        addToCartEventData.storeCountry = bundle.getString("store_country")
        addToCartEventData.categoryId = bundle.getString("category_id")
        addToCartEventData.storeId = bundle.getString("store_id")

        // CampaignProduct may be stored either as a String or as a Boolean
        if (bundle.containsKey("CampaignProduct")) {
            // Bundle getters return the default when the stored type does not match. With a String
            // value, getString keeps it, the first getBoolean gives false and the second gives
            // true, so neither branch changes it. With Boolean true, getString gives null and the
            // first check sets "true". With Boolean false, both getBoolean calls return false, so
            // the second check sets "false".
            addToCartEventData.campaignProduct = bundle.getString("CampaignProduct")
            if (bundle.getBoolean("CampaignProduct", false)) {
                addToCartEventData.campaignProduct = "true"
            } else if (!bundle.getBoolean("CampaignProduct", true)) {
                addToCartEventData.campaignProduct = "false"
            }
        }

        val itemList = if (bundle.getString("item_list") == null) {
            ""
        } else {
            bundle.getString("item_list")!!.trim()
        }

        val listName = if (bundle.getString("list_name") == null) {
            ""
        } else {
            bundle.getString("list_name")!!.trim()
        }

        // department is set only when the trimmed item_list equals exactly "Category", so "
        // Category " matches and "category" does not. The itemList and listName fields stored
        // above keep their untrimmed values.
        addToCartEventData.department = if (itemList == "Category") listName else ""

        return addToCartEventData
    }

    /**
     * Fills this instance in place and returns nothing. pageName, listName and listId must already
     * hold values, for example on the instance mapBundleToAddToCartEventData returned, or the
     * celebrity fields come out "" or null.
     */
    fun mapParamsToAddToCartEventData(cartPlusModel: CartPlusModel,
                                      myBagItemDetails: MyBagItemDetails,
                                      flow: String?,
                                      bundle: Bundle,
                                      isCampaignProduct: String,
                                      screenName: String,
                                      recommender: String,
                                      dataAddToCartEventData: AddToCartEventData?,
                                      userProfileSharedPreferences: UserProfileSharedPreferences,
                                      userSharedPreferences: UserSharedPreferences?,
                                      addToCartModel: AddToCartModel,
                                      celebName: String?) {
        val price = myBagItemDetails.productPrice
        var productPrice: String
        productPrice = if (price == null) {
            ""
        } else {
            // A non-null productPrice goes through commonNullCheck, AdjustHelper.conversionPrice
            // and checkValidDoubleValue, and the result is stored as its toString text; price and
            // discountedPrice both get this value.
            StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(price))).toString()
        }
        var celebrityName: String? = ""
        // The match on "Celebrity" is case-sensitive. Celebrity pages take the name from listName;
        // other pages use a non-empty celebName, and failing both the name stays "".
        if (pageName?.contains("Celebrity") == true) {
            celebrityName = listName
        } else {
            if (celebName != null && celebName.isNotEmpty()) {

                celebrityName = celebName
            }
        }

        this.productName = myBagItemDetails.productName
        this.quantity = myBagItemDetails.productQty?.toString() ?: ""
        this.brand = myBagItemDetails.productBrand ?: ""
        this.price = productPrice
        this.discountPercentage = myBagItemDetails.discount_percentage ?: ""
        this.discountedPrice = productPrice
        this.sku = myBagItemDetails.productSKU ?: ""
        // Only the first item of the first item collection is checked. getOrNull keeps empty lists
        // from throwing, and anything except an explicit true (missing data, null or false) yields
        // "false".
        this.expressDelivery = if (cartPlusModel.data?.itemCollection?.getOrNull(0)?.items?.getOrNull(0)?.express_delivery == null ||
                cartPlusModel.data?.itemCollection?.getOrNull(0)?.items?.getOrNull(0)?.express_delivery == false) {
            "false"
        } else {
            "true"
        }

        this.customerId = userProfileSharedPreferences.getEmailId() ?: ""
        this.language = if (userSharedPreferences?.isArabicMode == true) "ar" else "en"
        this.country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
        // Fixed currency that replaces any currency read from the bundle by
        // mapBundleToAddToCartEventData.
        this.currency = "KWD"
        // userSharedPreferences is dereferenced with !! here, so a null argument throws
        // NullPointerException after the fields above have already been written.
        this.gender = AdjustHelper.getStoreGender(userSharedPreferences!!, flow ?: "")

        // celebrity is "y" for any non-empty addToCartModel.celebrityId and "n" otherwise.
        this.celebrity =
            if (addToCartModel.celebrityId.isNotEmpty()) { "y" }
            else { "n" }
        this.celebrityName = celebrityName

        // The value comes from this.listId; addToCartModel.celebrityId only decides whether it is
        // filled. For example, celebrityId "12" with listId "34" gives "34", and an empty
        // celebrityId gives "".
        this.celebrityId =
            if (addToCartModel.celebrityId.isNotEmpty()) { listId }
        else { "" }

        this.variant = myBagItemDetails.item_variant ?: ""
        // Epoch milliseconds at the moment of mapping, as text.
        this.timestamp = System.currentTimeMillis().toString()
    }
}
