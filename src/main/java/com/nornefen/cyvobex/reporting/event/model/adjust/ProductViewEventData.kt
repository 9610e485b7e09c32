/*
 * Builds the product-view analytics payload from a product, the user's stored preferences and the
 * current cart, with every field held as a string or null. mapToProductViewEventData derives each
 * value in turn: language, country, category levels, price, serialized cart items, store key and
 * store value. It then returns a new instance and leaves the receiver unchanged. Failures in
 * category parsing, store lookup and cart-item parsing fall back to defaults instead of
 * propagating.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AdjustHelper

open class ProductViewEventData(
    var pageName: String? = null,
    var pageType: String? = null,
    var department: String? = null,
    var categoryOne: String? = null,
    var categoryTwo: String? = null,
    var categoryThree: String? = null,
    val productName: String? = null,
    val sku: String? = null,
    val brand: String? = null,
    var customerId: String? = null,
    var language: String? = null,
    var country: String? = null,
    var currency: String? = null,
    var gender: String? = null,
    var timestamp: String? = null,
    val price: String? = null,
    val discountedPrice: String? = null,
    val discountPercentage: String? = null,
    val expressDelivery: String? = null,
    val celebrity: String? = null,
    val celebrityName: String? = null,
    val celebrityId: String? = null,
    val itemList: String? = null,
    val listName: String? = null,
    val imageUrl: String? = null,
    val brandId: String? = null,
    val items: String? = null,
    val store: String? = null,
    val listId: String? = null,
    val storeLanguage: String? = null,
    val storeCountry: String? = null,
    val categoryId:String?=null,
    val storeId:String?=null,
    val productId:String?=null,
    val last_product_viewed_deeplink:String?=null,
    ) {
    // Serializes the cart items as a JSON array string
    private fun getCartItemsAsString(model: CartPlusModel?): String {
        // A missing cart still yields valid JSON, an empty array, so the items field never becomes
        // null.
        if (model == null) {
            println("cartPlusModel is null")
            return "[]"
        }

        // Extract items from cartPlusModel
        val productList = model.data?.itemCollection?.flatMap { it.items ?: listOf() }

        // Map items to JsonObject
        val mappedItems = productList?.map { item ->
            println("Processing item: $item")

            // meta_data is itself a JSON string; if it is blank or fails to parse, metaData is
            // null and the category, variant and rating properties fall back to "" while the other
            // properties are still filled in.
            val metaData: AddToCartMetaData? = try {
                if (!item.meta_data.isNullOrEmpty()) {
                    Gson().fromJson(item.meta_data, AddToCartMetaData::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                println("Error parsing meta_data for item: ${item.sku}, error: ${e.message}")
                null
            }

            // If building an item's object throws, that item maps to null, so the list keeps its
            // length but holds a null entry in place of the item.
            try {
                JsonObject().apply {
                    addProperty("item_name", item.name ?: "")
                    addProperty("item_brand", item.brand_name ?: "")
                    addProperty("sku", item.sku ?: "")
                    addProperty("price", item.special_price ?: "")
                    addProperty("item_category", metaData?.itemCategory ?: "")
                    addProperty("product_id", item.product_id ?: "")
                    addProperty("item_variant", metaData?.itemVariant ?: "")
                    addProperty("item_rating", metaData?.itemRating ?: "")
                    addProperty("quantity", item.qty.toString())
                }.also { result ->
                    println("Mapped JSON object: $result")
                }
            } catch (e: Exception) {
                println("Error during item mapping: ${e.message}")
                null
            }
        }

        // When data or itemCollection is null, mappedItems is null and the result is an empty JSON
        // array.
        println("Final JSON list: $mappedItems")

        // Convert list to JSON string
        return Gson().toJson(mappedItems ?: emptyList<JsonObject?>())
    }

    // Maps a ProductDetail to ProductViewEventData
    fun mapToProductViewEventData(
        mProduct: ProductDetail,
        storeGender: String?,
        storeId: String?,
        index: Int,
        carouselType: String?,
        carouselName: String?,
        listId: String?,
        source: String?,
        sharedPreferences: UserSharedPreferences,
        userProfileSharedPreferences: UserProfileSharedPreferences,
        pageName: String?,
        pageType: String?,
        celebrityName: String?,
        celebrityId: String?,
        cartPlusModel: CartPlusModel?,
        deepLinkUrl: String
    ):ProductViewEventData{
        // Arabic mode gives "ar" and anything else gives "en"; the same values are later reused
        // for storeLanguage and storeCountry.
        val language: String = if (sharedPreferences.isArabicMode) "ar" else "en"
        // The country code is lowercased, so "KW" becomes "kw", and a null code becomes "".
        val country = sharedPreferences.countryCode().orEmpty().lowercase()
        // The express flag is the string "true" only when the product has a non-empty
        // express-delivery icon value.
        val isExpress = if (mProduct.expressDeliveryIcon?.isNotEmpty() == true) "true" else "false"
        val itemListId = if (listId?.isNotEmpty() == true) listId else ""
        val itemListName = if (carouselName?.isNotEmpty() == true) carouselName else ""
        val categoryIdItem = if (!mProduct.categoryID.isNullOrEmpty()) mProduct.categoryID else ""
        val brandId = if (!mProduct.brandID.isNullOrEmpty()) mProduct.brandID else ""
        val position = if (index >= 0) index.toString() else ""

        // Category tree parsing
        var categoryOne = "-"
        var categoryTwo = "-"
        var categoryThree = "-"
        // Each level defaults to "-". A shorter tree makes a later get throw, and the catch keeps
        // the levels already read. For example, a tree of size 2 sets categoryOne and categoryTwo,
        // then get(2) throws and categoryThree stays "-".
        if (mProduct.categoryTree != null && mProduct.categoryTree?.size!! > 0) {
            try {
                categoryOne = mProduct.categoryTree?.get(0)?.category ?: "-"
                categoryTwo = mProduct.categoryTree?.get(1)?.category ?: "-"
                categoryThree = mProduct.categoryTree?.get(2)?.category ?: categoryThree
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Price with default if null
        val price: String = mProduct.finalPrice?.let {
            // The raw final price is null-checked, converted and validated as a double before
            // being turned into text; a null finalPrice gives "".
            StringUtils.checkValidDoubleValue(
                AdjustHelper.conversionPrice(
                    StringUtils.commonNullCheck(it)
                )
            ).toString()
        } ?: ""

        // The cart JSON, store key and store value are computed before the constructor call so
        // each helper's fallback applies independently.
        val items = getCartItemsAsString(cartPlusModel)
        val store = getStoreGender(storeGender)
        val storeValue = getStoreValue(storeId, sharedPreferences)

        // The arguments are positional and must follow the constructor order. carouselType fills
        // itemList, emailId fills customerId, and price fills both price and discountedPrice.
        // celebrity is "y" only for a non-empty celebrityName, and celebrityId is passed only in
        // that case.
        return ProductViewEventData(
            pageName,
            pageType,
            null,
            categoryOne,
            categoryTwo,
            categoryThree,
            mProduct.name,
                mProduct.sku,
            mProduct.brand_name,
            userProfileSharedPreferences.emailId,
            language,
            country,
            "KWD",
            AdjustHelper.getStoreGender(
                sharedPreferences,
                storeGender ?: ""
            ),
            System.currentTimeMillis().toString(),
            price,
            price,
            mProduct.discountPercentage,
            isExpress, if (celebrityName != null &&
                !celebrityName.isEmpty()
            ) "y" else "n", if (celebrityName == null
        ) "" else celebrityName, if (celebrityName != null && !celebrityName.isEmpty()) celebrityId else "", carouselType,
                itemListName,
            mProduct.imageUrl,
            brandId,
            items, store, itemListId, language, country, categoryIdItem, storeValue, productId = mProduct.entityId, deepLinkUrl
        )
    }

    /**
     * Any exception from the lookup, including a null result hitting !!, returns "women".
     */
    private fun getStoreGender(storeGender:String?) =  try { if (StringUtils.isNullOrEmpty(
            storeGender
        )
    ) {
        // Both branches make the same call, so the store key does not depend on whether
        // storeGender is empty.
        Helper.getStoreKey(storeGender)!!
    } else {
        Helper.getStoreKey(storeGender)!!
    } }
    catch (e: Exception){
        e.printStackTrace()
        "women"
    }

    /**
     * A null or empty storeId falls back to the stored keyGender, or "" if that is null; otherwise
     * storeId itself is returned.
     */
    private fun getStoreValue(storeId:String?, userSharedPreferences: UserSharedPreferences) =  try { if (StringUtils.isNullOrEmpty(
            storeId
        )
    ) userSharedPreferences.keyGender ?: ""  else storeId!! } catch (e: Exception){
        // If anything in the lookup throws, a fixed store value is returned instead.
        e.printStackTrace()
        "4194"
    }
}
