/*
 * Turns a redeemed gift card's code, amount and currency into a GiftCardRedeemedModel, adding
 * store id, language and lowercase country from UserSharedPreferences.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.UserSharedPreferences

object GiftCardRedeemedMapper {
    @JvmStatic
    fun mapToGiftCardRedeemedModel(
        giftCode: String?,
        giftCardAmount: String?,
        currencyCode: String?
    ): GiftCardRedeemedModel {
        // If creating or reading the preferences throws, the catch branch still keeps the caller's
        // code, currency and amount. It uses "en", an empty country and store "4194".
        return try {
            val userSharedPreferences = UserSharedPreferences()

            // Get store value dynamically
            val storeValue = getStoreValue(userSharedPreferences.getKeyGender(), userSharedPreferences)
                ?: "4194"

            // Null inputs become "" for the code, "KWD" for the currency and "0" for the amount.
            GiftCardRedeemedModel(
                storeId = storeValue,
                storeLanguage = if (userSharedPreferences.isArabicMode()) "ar" else "en",
                giftCode = giftCode ?: "",
                storeCountry = userSharedPreferences.countryCode()?.lowercase() ?: "na",
                currency = currencyCode ?: "KWD",
                value = giftCardAmount ?: "0"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            GiftCardRedeemedModel(
                storeId = "4194",
                storeLanguage = "en",
                giftCode = giftCode ?: "",
                storeCountry = "",
                currency = currencyCode ?: "KWD",
                value = giftCardAmount ?: "0"
            )
        }
    }

    /**
     * A blank key triggers a second read of getKeyGender. Any exception gives "4194".
     */
    private fun getStoreValue(
        key: String?,
        userSharedPreferences: UserSharedPreferences
    ): String? {
        return try {
            val keys = if (key.isNullOrBlank()) {
                userSharedPreferences.getKeyGender()
            } else {
                key
            }
            // The early return leaves the function with "4194" when both reads give null.
            keys ?: return "4194"
        } catch (e: Exception) {
            e.printStackTrace()
            "4194"  // Default value on error
        }
    }
}
