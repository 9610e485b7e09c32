/*
 * Builds the gift-card redemption event payload for Adjust reporting from stored profile and app
 * preferences. The companion factory turns the price into a numeric string through the StringUtils
 * and AdjustHelper chain. It reads gender, first and last name, and country from preferences,
 * picks the language from Arabic mode, and stamps the current time in milliseconds. The store
 * fields and the gift code keep their constructor defaults.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper

/**
 * Every field defaults to null except language and storeLanguage, which default to "en". The
 * factory never sets giftCode, store, storeId or storeCountry, so they stay null, and
 * storeLanguage stays "en".
 */
class RedeemGiftCardEventData(
    val gender: String? = null,
    val country: String? = null,
    val location: String? = null,
    val language: String? = "en",
    val firstName: String? = null,
    val lastName: String? = null,
    val value: String? = null,
    val giftCode: String? = null,
    val currencyCode: String? = null,
    val store: String? = null,
    val storeId: String? = null,
    val storeCountry: String? = null,
    val storeLanguage: String? = "en",
    val timestamp: String? = null
) {
    companion object {
        fun createRedeemGiftCardEventData(
            userProfileSharedPreferences: UserProfileSharedPreferences,
            userSharedPreferences: UserSharedPreferences,
            identifier: String?,
            price: String?,
            errorReason: String?
        ): RedeemGiftCardEventData {
            // A null price gives an empty string and skips conversion entirely. Any other price
            // goes through commonNullCheck, then conversionPrice, then checkValidDoubleValue, and
            // that result is stringified.
            val amountSpent = if (price == null) {
                ""
            } else {
                StringUtils.checkValidDoubleValue(
                    AdjustHelper.conversionPrice(
                        StringUtils.commonNullCheck(
                            price
                        )
                    )
                ).toString()
            }
            val gender = userProfileSharedPreferences.gender
            val country: String = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            // Location repeats the same helper call as country, so both fields always carry the
            // same value.
            val location: String = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            val language: String =
                if (userSharedPreferences.isArabicMode) "ar" else "en"
            val firstName = userProfileSharedPreferences.firstName
            val lastName = userProfileSharedPreferences.lastName
            // Epoch milliseconds at build time, stored as a decimal string.
            val timestamp = System.currentTimeMillis().toString()
            return RedeemGiftCardEventData(
                gender = gender,
                country = country,
                location = location,
                language = language,
                firstName = firstName,
                lastName = lastName,
                value = amountSpent,
                currencyCode = "KWD",
                timestamp = timestamp
            )
        }
    }
}
