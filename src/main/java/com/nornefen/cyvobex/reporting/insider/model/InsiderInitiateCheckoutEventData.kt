/*
 * Builds the initiate-checkout payload from a cart model, a gift-card flag and user preferences.
 * mapperInnitiateCheckout is called on any instance and returns a new instance rather than
 * changing the receiver. Missing numbers default to "0" and missing text defaults to "".
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AdjustHelper

data class InsiderInitiateCheckoutEventData(
    val cart_size: String? = null,
    val currency: String? = null,
    val cart_value: String? = null,
    val store_id: String? = null,
    val is_gift_card: String? = null,
    val store_country: String? = null,
    val store_language: String? = null,
    val checkout_step: String? = null,
    val cart_items: String? = null,
    val page_version: String? = null,
    val store: String? = null
) {
    fun mapperInnitiateCheckout(
        model: CartPlusModel?,
        keyGenderKey: String?,
        keyGenderValue: String?,
        isGiftCard: String?,
        preference: UserSharedPreferences
    ): InsiderInitiateCheckoutEventData {

        val cartSize = model?.data?.itemsCount?.toString() ?: "0"
        // A null model, data or grandTotal gives "0"; otherwise the value passes through the
        // StringUtils checks and is turned into text.
        val cartValue = model?.data?.grandTotal?.let {
            StringUtils.checkValidDoubleValue(StringUtils.commonNullCheck(it)).toString()
        } ?: "0"
        // Trimmed and lowercased, so " TRUE " maps to "Yes"; any value other than "yes" or "true"
        // maps to "No".
        val isGiftCard = isGiftCard?.trim()?.lowercase()
        val isGiftCardResult = when (isGiftCard) {
            null -> "No"
            "no" -> "No"
            "yes",  "true" -> "Yes"
            "false" -> "No"
            else -> "No"
        }
        val cartItems = model?.let { CartPlusHelper().getCartItemsProductIds(it)?:"" } ?: ""
        val storeLanguage = if (preference.isArabicMode) "ar" else "en"
        val storeCountry = preference.countryCode()?.uppercase()?:""
        // The page version is a fixed literal, not the value passed in.
        val pageVersion = "8.5.22"
        // An empty keyGenderValue falls back to the stored keyGender, then to "".
        val store_id = keyGenderValue?.takeIf { it.isNotEmpty() } ?: preference.keyGender?:""
        val currency = Helper.getSharedHelper().getCurrencyCode()
        // Resolves the store from a new UserSharedPreferences instance, not from the preference
        // argument.
        val store = AdjustHelper.getStoreGender(UserSharedPreferences(),keyGenderKey!!)
        return InsiderInitiateCheckoutEventData(
            cart_size = cartSize ,
            currency = currency,
            cart_value = cartValue,
            store_id = store_id,
            is_gift_card = isGiftCardResult ,
            store_country = storeCountry ,
            store_language = storeLanguage ,
            checkout_step = "1",
            cart_items = cartItems ,
            page_version = pageVersion ,
            store = store,
        )
    }
}
