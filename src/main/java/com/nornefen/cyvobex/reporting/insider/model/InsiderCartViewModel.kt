/*
 * Turns a cart model into Insider SDK products, one per non-null item across all item collections.
 * mapToViewCartEventData walks the collections and passes each item to toInsiderProduct. That
 * method parses the item's meta_data JSON, reads prices, builds categories, creates the product
 * and sets quantity, sale price and store attributes on it. Failures are caught per item, so a bad
 * item is dropped and the rest are kept.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.google.gson.Gson
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.reporting.AdjustHelper
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderProduct

class InsiderCartViewModel() {

    /**
     * Only model, preferences and keyGenderValue are read; returns an empty list when model is
     * null or has no items.
     */
    fun mapToViewCartEventData(
        model: CartPlusModel?,
        keyGenderKey: String?,
        pageVersion: String?,
        profilePreferences: UserProfileSharedPreferences?,
        preferences: UserSharedPreferences?,
        keyGenderValue: String?
    ): List<InsiderProduct> {
        val products = mutableListOf<InsiderProduct>()

        model?.let { cartModel ->
            try {
                cartModel.data?.itemCollection?.forEach { collection ->
                    collection?.items?.forEach { item ->
                        item?.let { cartItem ->
                            val product = try {
                                // An exception here, including a null-assertion failure inside
                                // toInsiderProduct, is logged and the item is skipped.
                                toInsiderProduct(cartItem, preferences,keyGenderValue)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            product?.let { products.add(it) }
                        }
                    }
                }
            } catch (e: Exception) {
                // The outer catch keeps the products collected before the failure.
                e.printStackTrace()
            }
        }

        return products
    }

    private fun toInsiderProduct(item: Item, preferences: UserSharedPreferences?,keyGenderValue: String?
    ): InsiderProduct? {
        // Parse meta_data from JSON string
        val metaData = try {
            val jsonString = item.meta_data
            // A blank meta_data or unparseable JSON leaves metaData null, so every category level
            // falls back.
            if (jsonString.isNotBlank()) {
                Gson().fromJson(jsonString, AddToCartMetaData::class.java)
            } else null
        } catch (e: Exception) {
            println("Error parsing meta_data for item: ${item.sku}, error: ${e.message}")
            null
        }

        // A non-numeric price such as "abc" becomes 0.0; "NaN" parses to NaN and is zeroed later
        // by orZero.
        val price = item.unit_regular_price.toDoubleOrNull() ?: 0.0
        val salePrice = item.special_price.toDoubleOrNull() ?: 0.0

        // Determine the store gender from the stored gender key
        val keyGenderKey = preferences?.keyGenderKey
        // Throws if preferences or its keyGenderKey is null, which the caller catches before
        // dropping the item.
        val selectedGender = getStoreGender(keyGenderKey!!, preferences!!)


        // Keep non-blank category levels, falling back to "null" when none remain
        val categories: List<String> = listOf(
            metaData?.lastBrowsedCategoryL1,
            metaData?.lastBrowsedCategoryL2,
            metaData?.lastBrowsedCategoryL3,
            metaData?.lastBrowsedCategoryL4
        ).filter { it?.isNotBlank() == true && it != "-" }
            .map { it!! }
            .ifEmpty { listOf("null") }

        // Get currency code once (or "null" if unavailable)
        val currencyCode = try {
            Helper.getSharedHelper().currencyCode ?: "null"
        } catch (e: Exception) {
            "null"
        }

        // If createNewProduct returns null, no attributes are set and null is returned.
        val product = try {
            Insider.Instance.createNewProduct(
                item.product_id.nullIfBlankOrNa(),
                item.name.nullIfBlankOrNa(),
                categories.toTypedArray(),
                item.image_url.nullIfBlankOrNa(),  // Handle "na" case
                price,
                currencyCode.nullIfBlankOrNa()
            )?.apply {
                setQuantity(item.qty)
                setSalePrice(salePrice.orZero())
                setCustomAttributeWithString("brand", (item.brand_name.safeOrEmpty()))
                setCustomAttributeWithString("store_language", preferences.isArabicMode.takeIf { it }?.let { "ar" } ?: "en")
                setCustomAttributeWithString("store_country", (preferences.countryCode()?.uppercase() ?: "null".safe()))
                setCustomAttributeWithString("store_id", AdjustHelper.getStoreValue(preferences, preferences.keyGender).safe())
                setCustomAttributeWithString("store", AdjustHelper.getStoreValue(preferences, selectedGender).safe())
            }
        } catch (e: Exception) {
            println("Error creating InsiderProduct for item: ${item.sku}, error: ${e.message}")
            null
        }

        return product
    }

    /**
     * Trims before checking, so " NA " gives "" and " Nike " gives "Nike".
     */
    fun String?.safeOrEmpty(): String {
        return this
            ?.trim()
            ?.takeIf { it.isNotEmpty() && !it.equals("na", ignoreCase = true) }
            ?: ""
    }
    /**
     * Returns the literal text "null" for null, blank or "na" in any case, without trimming; " na"
     * is returned unchanged.
     */
    fun String?.nullIfBlankOrNa(): String {
        return if (this.isNullOrBlank() || this.equals("na", ignoreCase = true))"null" else this
    }

    fun Double?.orZero(): Double = this?.takeUnless { it.isNaN() } ?: 0.0

    /**
     * Returns "na" for null, blank or "na", otherwise the value unchanged.
     */
    fun String?.safe(): String {
        if (this.isNullOrBlank() || this.equals("na", ignoreCase = true)) return "na"
        return this
    }
}
