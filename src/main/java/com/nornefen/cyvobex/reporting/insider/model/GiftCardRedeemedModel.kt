package com.nornefen.cyvobex.reporting.insider.model

/**
 * Data model for Gift Card Redeemed event
 */
data class GiftCardRedeemedModel(
    val storeId: String? = null,
    val storeLanguage: String? = null,     // "en" or "ar"
    val giftCode: String? = null,
    val storeCountry: String? = null,      // lowercase country code
    val currency: String? = null,
    val value: String? = null
)
