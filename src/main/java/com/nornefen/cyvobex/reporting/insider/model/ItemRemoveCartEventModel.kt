/*
 * Builds remove-from-cart analytics models from one of two sources: a Bundle of item fields, or a
 * MyBagItemDetails entry plus cart totals passed by the caller. Both mappers in the nested object
 * read each field and substitute fixed defaults such as "null", "na", "0" or "" for absent values.
 * They then pass everything by position into the primary constructor. Any exception thrown while
 * mapping is printed and replaced by a model filled with the same kind of defaults, so callers get
 * a model rather than an exception.
 */
package com.nornefen.cyvobex.reporting.insider.model

import android.os.Bundle
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails

/**
 * Holds one remove-from-cart event, and every property has a default; the private ones, such as
 * url, suggestedItem, pageVersion, recommender and value, are set at construction but cannot be
 * read from outside the class. Both mappers fill it by position, so reordering parameters would
 * shift values into other slots without a compile error when the types match.
 */
open class ItemRemoveCartEventModel(
    val productId: String ? = null,
    val quantity: Int = 0,
    val name: String? = null,
    val taxonomy: Array<String>? = null,
    private val url: String? = null,
    val productImageUrl: String? = null,
    val unitPrice: Double = 0.0,
    val currency: String? = null,
    val brand: String? = null,
    val storeLanguage: String? = null,
    val storeCountry: String? = null,
    val storeId: String? = null,
    private val suggestedItem: String? = null,
    val store: String? = null,
    private val pageVersion: String? = null,
    private val pageName: String? = null,
    val expressDelivery: String? = null,
    val specialPrice: Double? = null,
    private val recommender: String? = null,
    private val item_variant: String? = null,
    val cart_value: String? = null,
    val cart_items: String? = null,
    val index: String? = null,
    val cart_size: String? = null,
    private val item_rating: String? = null,
    private val page_name: String? = null,
    private val express_delivery: String? = null,
    private val value: String? = null,
    private val item_index: Int = 0,
    val Celebrity_Id: String? = null
) {
    object ItemRemoveToCartEventMapper {
        /**
         * Maps a Bundle of item fields; taxonomyList, quantity, responseSize and Celebrity_Id come
         * from the arguments, while currency, language and country fall back first to the Bundle,
         * then to shared settings, then to fixed values.
         */
        fun mapBundleToRemoveCartEventData(items: Bundle?, userSharedPreferences: UserSharedPreferences?, mFrom: String?, nameBrand: String?, responseSize: Int?, specId: String?, quantity: Int?, taxonomyList: List<String>?, unitPrice: String?, taxOn: String?, Celebrity_Id: String?): ItemRemoveCartEventModel {
            return try {
                val productName = items?.getString("item_name")?:""
                val productBrand = items?.getString("item_brand")?:""
                var expressDelivery = items?.getString("express_delivery")?: "false"
                // Only the exact string "true" stays true; "TRUE", "yes" or any other value
                // becomes "false".
                expressDelivery = if(expressDelivery == "true") "true" else "false"

                val itemVariant = items?.getString("item_variant")?:"na"

                val indexItem = items?.getString("index")?: ""
                var itemIndex = 0
                // The raw "index" string is kept for the index field, while its parsed form goes
                // to item_index: "3" gives 3, and "" or "abc" gives 0.
                itemIndex = indexItem?.toIntOrNull() ?: 0
                val itemCategory = items?.getString("category_id")?.trim()
                // Unlike buildRemoveCartEventModel, entries are not filtered here; only a null or
                // empty list becomes arrayOf("null").
                val itemTaxonomy = if (taxonomyList.isNullOrEmpty()){
                    arrayOf("null")
                } else {
                    taxonomyList.toTypedArray()
                }

                val productId = StringUtils.commonNullCheck(items?.getString("product_id"))?:"null"
                val quantity =  quantity?:0
                val productImageUrl = StringUtils.commonNullCheck(items?.getString("image_url"))?:""
                // Bundle.getDouble returns 0.0 when the key is absent, so a missing price ends up
                // as 0.0 either way.
                val unitPrice = try { items?.getDouble("price") ?: 0.0 } catch (e: Exception) { 0.0 }
                val currency = items?.getString("currency") ?: Helper.getSharedHelper().getCurrencyCode()?:"KWD"
                val storeLanguage = items?.getString("store_language") ?: if (userSharedPreferences?.isArabicMode == true) "ar" else "en"
                // Country is lowercased from either source, e.g. "KW" becomes "kw"; "kw" is used
                // only when both sources are null.
                val storeCountry = items?.getString("store_country")?.lowercase()
                    ?: (userSharedPreferences?.countryCode())?.lowercase() ?: "kw"
                val storeId = items?.getString("store_id")?:"null"
                val suggestedItem = items?.getString("suggested_item")?:""
                val store = items?.getString("store")?:""
                val pageVersion = "8.5.22"
                val pageName = items?.getString("PageName")?:""
                val specialPrice = try { items?.getDouble("special_price") ?: 0.0 } catch (e: Exception) { 0.0 }
                val recommender = ""

                val cartValue = items?.getString("cart_value")?:"0"
                val cartItems = items?.getString("cart_items")?:"na"
                val cartSize = responseSize?.toString()?:"0"
                val item_rating = items?.getString("item_rating")?:""
                // The special price as text, e.g. 12.5 gives "12.5" and a missing one "0.0"; it is
                // passed into the value slot.
                val special_price = specialPrice.toString()



                // Positional order matters here: url gets "null" and page_name gets null,
                // expressDelivery fills both expressDelivery and express_delivery, cartValue goes
                // to cart_value, and special_price goes to value.
                ItemRemoveCartEventModel(
                    productId, quantity, productName, itemTaxonomy, "null",
                    productImageUrl, unitPrice, currency, productBrand,
                    storeLanguage, storeCountry, storeId,suggestedItem,
                    store, pageVersion, pageName, expressDelivery,
                    specialPrice, recommender, itemVariant, cartValue,cartItems,indexItem,cartSize,item_rating,null,
                    expressDelivery,special_price,itemIndex,Celebrity_Id
                )
            } catch (e: Exception) {
                // Any failure, including one thrown by the helpers, discards all read data in
                // favour of the fixed fallback model below.
                e.printStackTrace()
                ItemRemoveCartEventModel("null",0,"",
                    arrayOf("null"),"null","",0.0,
                    "KWD","","en","kw",
                    "null","","","8.5.22",
                    "","false",0.0,"","na","0", cart_items = "na","",
                    "0","",null,"false",
                    "0.0",0,"")
            }

        }
        /**
         * Maps a cart line item; cart size, cart value, cart items, page name and Celebrity_Id
         * come from the caller, and the rest comes from productDetails and user settings.
         */
        fun buildRemoveCartEventModel(
            productDetails: MyBagItemDetails?,
            userSharedPreferences: UserSharedPreferences?,
            pageName: String?,
            cart_items: String?,
            cartSize: Int,
            cart_value: String?,
            taxonomyList: List<String>?,
            Celebrity_Id: String
        ): ItemRemoveCartEventModel{
            return try {
                // When from_search_plus is true, the tracked name and brand are used instead of
                // the product's own; both fall back to "" if null.
                val productName = (if(productDetails?.from_search_plus == true)productDetails.track_name else productDetails?.productName)?:""
                val productCategory = if(productDetails?.from_search_plus == true)productDetails.track_category else null
                val productBrand = (if(productDetails?.from_search_plus == true) productDetails.track_brand else productDetails?.productBrand)?:""
                var expressDelivery = if(productDetails?.expressDelivery == true) "true" else "false"
                val itemVariant = productDetails?.item_variant ?: "na"
                val indexItem = productDetails?.item_index ?: ""
                var itemIndex = 0
                itemIndex = indexItem?.toIntOrNull() ?: 0
                // Blank and "-" entries are dropped; nothing left falls back to "null"
                val itemTaxonomy = taxonomyList
                    ?.filter { it.isNotBlank() && it != "-" }
                    ?.takeIf { it.isNotEmpty() }
                    ?.toTypedArray() ?: arrayOf("null")

                val productId = StringUtils.commonNullCheck(productDetails?.productId)?:"null"
                val quantity = productDetails?.productQty?:0
                val productImageUrl = StringUtils.commonNullCheck(productDetails?.productImage)?:""
                val unitPrice = StringUtils.checkValidDoubleValue(productDetails?.regular_price)
                val currency = Helper.getSharedHelper().getCurrencyCode()?:"KWD"
                val storeLanguage = if (userSharedPreferences?.isArabicMode == true) "ar" else "en"
                // Here a missing country code becomes "null", not "kw" as in the Bundle mapper and
                // the fallback models.
                val storeCountry = (userSharedPreferences?.countryCode())?.lowercase()?: "null"
                val storeId = productDetails?.storeID?:"null"
                val suggestedItem = productDetails?.suggested_item?:""
                val store = productDetails?.store?:""
                val pageVersion = "8.5.22"
                val pageName = pageName?:""
                // productPrice feeds both specialPrice as a Double and itemPrice as its text form,
                // which is passed into value, while regular_price feeds unitPrice.
                val specialPrice = StringUtils.checkValidDoubleValue(productDetails?.productPrice)
                val recommender = ""

                val cart_items = cart_items?:"na"
                val index = productDetails?.item_index?:""
                val cart_size = cartSize.toString()
                val item_rating = productDetails?.item_rating?:""
                val value = cart_value?:"0"
                val itemPrice = StringUtils.checkValidDoubleValue(productDetails?.productPrice).toString()
                // The local named value holds the cart value and goes into the cart_value slot,
                // while itemPrice goes into the value slot.
                ItemRemoveCartEventModel(
                    productId, quantity, productName, itemTaxonomy, "null",
                    productImageUrl, unitPrice, currency, productBrand,
                    storeLanguage, storeCountry, storeId,suggestedItem,
                    store,pageVersion, pageName, expressDelivery,
                    specialPrice, recommender, itemVariant, value,cart_items,index,cart_size,item_rating,null,
                    expressDelivery,itemPrice,itemIndex,Celebrity_Id
                )

            }
            catch (e: Exception){
                // Unlike the Bundle mapper's fallback, this one keeps the caller's pageName,
                // cart_value, cart_items, cartSize and Celebrity_Id.
                e.printStackTrace()

                ItemRemoveCartEventModel("null",0,"",
                    arrayOf("null"),"null","",0.0,
                    "KWD","","en","kw",
                    "null","","","8.5.22",
                    pageName?:"","false",0.0,"","na",cart_value?:"0",cart_items?:"na","",
                    cartSize.toString(),"",null,"false","0.0",
                    0,Celebrity_Id)
            }
        }
    }

}
