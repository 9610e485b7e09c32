/*
 * Collects user, language and store details from the two preference holders into an immutable
 * app-share event record. The companion factory reads each value from preferences when it is
 * called, fixes currency to "KWD" and stamps epoch milliseconds as text.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.util.Locale

class AppShareEventData(
    val gender: String?, val country: String?, val location: String?,
    val language: String?, val firstName: String?, val lastName: String?,
    val store: String?, val storeId: String?, val storeCountry: String?,
    val storeLanguage: String?, val timestamp: String?, val currency: String?
) {

    companion object {
        fun createAppShareEventData(
            userProfileSharedPreferences: UserProfileSharedPreferences,
            userSharedPreferences: UserSharedPreferences
        ): AppShareEventData {
            val gender = userProfileSharedPreferences.gender
            val country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            val storeCountry = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            // language and storeLanguage are derived the same way: "ar" in Arabic mode, otherwise
            // "en".
            val language = if (userSharedPreferences.isArabicMode) { "ar" } else { "en" }
            // keyGender, keyGenderKey and countryCode() are dereferenced with !!, so the factory
            // throws NullPointerException if any of them is null.
            val storeId = AdjustHelper.getStoreValue(userSharedPreferences, userSharedPreferences.keyGender!!)
            val storeLanguage = if (userSharedPreferences.isArabicMode) { "ar" } else { "en" }
            val store = AdjustHelper.getStoreGender(userSharedPreferences, userSharedPreferences.keyGenderKey!!)
            val currency = "KWD"
            val timestamp = System.currentTimeMillis().toString()

            // Arguments are positional. The location parameter receives the country name held in
            // storeCountry, and the storeCountry parameter receives the lowercased countryCode()
            // rather than the country name.
            return AppShareEventData(gender, country, storeCountry,
                language, userProfileSharedPreferences.getFirstName(),
                userProfileSharedPreferences.getLastName(), store, storeId,
                userSharedPreferences.countryCode()!!.lowercase(Locale.getDefault()), storeLanguage, timestamp, currency)
        }

    }
}
