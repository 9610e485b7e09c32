/*
 * Builds a flat record describing a wishlist-add event from either a listing product
 * (BrandProduct) or a product detail (ProductDetail). Both factory methods read the same kinds of
 * product data and put empty strings, zero prices or fixed defaults in place of missing values.
 * Currency, language and country come from the shared helper and the passed preferences. Store id
 * and store gender go through two private helpers that fall back to the boutique event's shared
 * preferences when the caller passes nothing. An exception while building yields a record whose
 * fields are all null instead of propagating.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.reporting.event.model.adjust.BoutiqueViewEventData
import java.util.Locale

/**
 * Every field is nullable with a null default, so the no-argument constructor used on the failure
 * paths produces an all-null record.
 */
data class InsiderAddWishlistModel(
    val product_id: String? = null,
    val quantity : Int? = null,
    val name: String? = null,
    val taxonomy: List<String>? = null,
    val url: String? = null,
    val product_image_url: String? = null,
    val unit_sale_price: Double? = null,
    val unit_price: Double? = null,
    val currency: String? = null,
    val category_id: String? = null,
    val brand: String? = null,
    val brand_id: String? = null,
    val campaign_product: Boolean? = null,
    val store_language: String? = null,
    val store_country: String? = null,
    val store_id: String? = null,
    val express_delivery: String? = null,
    val coupon: String? = null,
    val list_id: String? = null,
    val image_url: String? = null,
    val list_name: String? = null,
    val store: String? = null,
    val price: String? = null,
    val item_variant: String? = null,
    val item_rating: String? = null,
    val page_name: String? = null,
    val recommender: String? = null

){
    companion object {
        /**
         * Quantity is taken from the product's qty_available parsed as an integer, falling back to
         * 1 when it is absent or not an integer: "3" gives 3, while "3.0" or null gives 1.
         */
        fun from(
            product: BrandProduct?,
            quantity: Int?,
            gender: String?,
            storeId: String?,
            listName: String?,
            listId: String?,
            pageName: String?,
            recommender: String?,
            sharedPreferences: UserSharedPreferences?,
        ): InsiderAddWishlistModel {
            // Any exception thrown while reading the product, the helper or the preferences lands
            // in the outer catch and returns an all-null record.
            try {
                val name = product?.name ?: ""
                val url = product?.product_url ?: ""
                val image =  product?.imageUrl ?: ""
                val brandId = product?.brandID ?: ""
                val brand = product?.brandname ?: ""
                val categoryId = product?.categoryId ?: ""
                val category = product?.category_name ?: ""
                // The literal text "null" becomes the currency when the shared helper returns null
                // or throws, so the currency field is never a Kotlin null on the success path.
                var currencyCode = "null"
                try { currencyCode = Helper.getSharedHelper().currencyCode ?: "null"
                } catch (ignored: Exception) {
                }
                // Express delivery is the string "true" only when the product has a non-empty
                // express icon; a null product or icon gives "false".
                val isExpress = if (!product?.expressDeliveryIcon.isNullOrEmpty()) "true" else "false"
                // Language defaults to "en" when preferences are missing; only Arabic mode
                // switches it to "ar".
                val language = if (sharedPreferences != null && sharedPreferences.isArabicMode) "ar" else "en"
                var countryCode = ""
                // Lowercasing with Locale.ROOT keeps the result independent of the device locale,
                // so "AE" becomes "ae".
                if (sharedPreferences != null) countryCode = sharedPreferences.countryCode()?.lowercase(Locale.ROOT) ?: ""
                // unit_sale_price parses finalPrice while price keeps it as raw text, so a
                // finalPrice of "abc" gives unit_sale_price 0.0 but price "abc". A null product
                // still produces a populated record of defaults.
                return InsiderAddWishlistModel(
                    product_id = product?.entityId ?: "",
                    quantity = product?.qty_available?.toIntOrNull() ?: 1,
                    name = name,
                    taxonomy = listOf(category),
                    url = url,
                    product_image_url = image,
                    unit_sale_price = product?.finalPrice?.toDoubleOrNull() ?: 0.0,
                    unit_price = product?.regularPrice?.toDoubleOrNull() ?: 0.0,
                    currency = currencyCode,
                    category_id = categoryId,
                    brand = brand,
                    brand_id = brandId,
                    campaign_product = false,
                    store_language = language,
                    store_country = countryCode,
                    store_id = getStoreValue(storeId) ?: "4194",
                    express_delivery = isExpress,
                    coupon = "",
                    list_id = listId ?: "",
                    image_url = image,
                    list_name = listName ?: "",
                    store = getStoreGender(gender),
                    price = product?.finalPrice ?: "0.0",
                    item_variant = product?.item_variant ?:  "",
                    item_rating = product?.rating ?: "",
                    page_name = pageName,
                    recommender = recommender ?: ""
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                return InsiderAddWishlistModel()
            }
        }


        /**
         * Same steps and defaults as from, but reading a ProductDetail, whose source fields are
         * url, brand_name and categoryID.
         */
        fun fromPDP(
            product: ProductDetail?,
            quantity: Int?,
            gender: String?,
            storeId: String?,
            listName: String?,
            listId: String?,
            pageName: String?,
            recommender: String?,
            sharedPreferences: UserSharedPreferences?,
        ): InsiderAddWishlistModel {
            try {
                val name = product?.name ?: ""
                val url = product?.url ?: ""
                val image =  product?.imageUrl ?: ""
                val brandId = product?.brandID ?: ""
                val brand = product?.brand_name ?: ""
                // An empty categoryID and a null one both become an empty string.
                val categoryId = if (!product?.categoryID.isNullOrEmpty()) product?.categoryID ?: "" else ""
                val category = product?.category_name ?: ""
                var currencyCode = "null"
                try { currencyCode = Helper.getSharedHelper().currencyCode ?: "null"
                } catch (ignored: Exception) {
                }
                val isExpress = if (!product?.expressDeliveryIcon.isNullOrEmpty()) "true" else "false"
                val language = if (sharedPreferences != null && sharedPreferences.isArabicMode) "ar" else "en"
                var countryCode = ""
                if (sharedPreferences != null) countryCode = sharedPreferences.countryCode()?.lowercase(Locale.ROOT) ?: ""
                return InsiderAddWishlistModel(
                    product_id = product?.entityId ?: "",
                    quantity = product?.qty_available?.toIntOrNull() ?: 1,
                    name = name,
                    taxonomy = listOf(category),
                    url = url,
                    product_image_url = image,
                    unit_sale_price = product?.finalPrice?.toDoubleOrNull() ?: 0.0,
                    unit_price = product?.regularPrice?.toDoubleOrNull() ?: 0.0,
                    currency = currencyCode,
                    category_id = categoryId,
                    brand = brand,
                    brand_id = brandId,
                    campaign_product = false,
                    store_language = language,
                    store_country = countryCode,
                    store_id = getStoreValue(storeId) ?: "4194",
                    express_delivery = isExpress,
                    coupon = "",
                    list_id = listId ?: "",
                    image_url = image,
                    list_name = listName ?: "",
                    store = getStoreGender(gender),
                    price = product?.finalPrice ?: "0.0",
                    item_variant = product?.item_variant ?:  "",
                    item_rating = product?.rating ?: "",
                    page_name = pageName,
                    recommender = recommender ?: ""
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                return InsiderAddWishlistModel()
            }
        }

        /**
         * Looks up the store key for the given gender, or for the gender key stored in the
         * boutique event's preferences when none is given. A null key fails the !! and the catch
         * returns "women".
         */
        private fun getStoreGender(gender: String?) = try {
            if (gender.isNullOrEmpty()) {
                Helper.getStoreKey(BoutiqueViewEventData.sharedPreferences.keyGenderKey)!!
            } else {
                Helper.getStoreKey(gender)!!
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            "women"
        }

        /**
         * Returns the caller's store id when it is non-empty, otherwise the gender value from the
         * boutique event's preferences. If that value is null, from and fromPDP replace it with
         * "4194". If reading the preferences throws, the catch returns "4194" directly.
         */
        private fun getStoreValue(storeId: String?) = try {
            if (storeId.isNullOrEmpty()) {
                BoutiqueViewEventData.sharedPreferences.keyGender
            } else {
                storeId
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            "4194"
        }

    }
}
