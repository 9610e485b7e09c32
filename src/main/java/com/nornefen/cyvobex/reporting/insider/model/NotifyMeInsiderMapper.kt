/*
 * Builds a NotifyMeInsiderModel from product arguments plus store, gender, currency, language and
 * country read from UserSharedPreferences and the shared Helper. Each setting is read in its own
 * try block with a fixed fallback, so one failed read does not discard the others. An outer catch
 * returns a mostly blank model that still keeps the deeplink and url. The public method calls the
 * two private helpers to resolve the gender key and the store value before it builds the model.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

object NotifyMeInsiderMapper {

    fun mapToNotifyMeModel(
        product_id: String?,
        product_name: String?,
        can_c: String?,
        color: String?,
        size: String?,
        subject: String?,
        to_email_id: String?,  //(String) Email Id
        mobile_no: String?,
        Url_Image: String?,  //(String) Product Image URL
        product_url: String?,
        urlBranchDeeplink: String,  //(String) Product Branch Deeplink
        express_delivery: String?,  //(String) True or False
        sharedPreferences: UserSharedPreferences?,
        url: String?
    ): NotifyMeInsiderModel {
        try {
            // Any non-empty value other than "false" counts as express delivery. Null, "" or "false"
            // gives "false".
            val expressDeliveryBoolean = !express_delivery.isNullOrEmpty() &&
                !express_delivery.equals("false", ignoreCase = true) // true or not

            // The flag goes back to a string because the model field is a String; for example
            // "TRUE" gives "true", "False" gives "false" and "no" gives "true".
            val expressDeliveryString = if (expressDeliveryBoolean) "true" else "false"

            var genderType: String
            try {
                val genderKey =
                    sharedPreferences?.keyGenderKey
                // A null sharedPreferences makes the !! throw, which lands in the catch and yields
                // "women".
                genderType = getStoreGender(genderKey, sharedPreferences!!)
            } catch (e: Exception) {
                e.printStackTrace()
                genderType = "women"
            }

            var storeValue: String?
            try {
                val keyGender =
                    sharedPreferences?.keyGender
                // In the same way, null preferences make this throw and fall back to "4194".
                storeValue = getStoreValue(keyGender, sharedPreferences!!)
            } catch (e: Exception) {
                e.printStackTrace()
                storeValue = "4194"
            }

            var storeId: String?
            try {
                storeId = Helper.getSharedHelper().currencyCode
            } catch (e: Exception) {
                e.printStackTrace()
                storeId = "KWD"
            }

            var accessLanguage: String
            try {
                val isArabicSelected = sharedPreferences?.isArabicMode
                // isArabicMode is null when the preferences are null, and that selects "en".
                if (isArabicSelected != null && isArabicSelected) accessLanguage = "ar" else accessLanguage =
                    "en"
            } catch (e: Exception) {
                e.printStackTrace()
                accessLanguage = "en"
            }

            var countryCode: String
            try {
                val shippingCountryCode = sharedPreferences?.countryCode()
                // The code is uppercased, so "kw" becomes "KW"; a missing code or missing
                // preferences gives "na".
                if (shippingCountryCode == null) countryCode = "na" else countryCode =
                    shippingCountryCode.uppercase()
            } catch (e: Exception) {
                e.printStackTrace()
                countryCode = "na"
            }

            // Arguments are matched by position against the model constructor, so storeId fills
            // currency, storeValue fills store_id and genderType fills store.
            return NotifyMeInsiderModel(
                product_name ?: "na",
                can_c ?: "",
                accessLanguage,
                countryCode,
                storeId,
                storeValue ?: "na",
                genderType,
                to_email_id ?: "",
                Url_Image ?: "",
                urlBranchDeeplink,
                expressDeliveryString,
                url ?: ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // This runs when anything above throws. The fields are blank except "en", "KWD" and
            // "false", and the caller's deeplink and url are kept.
            return NotifyMeInsiderModel(
                "",
                "",
                "en",
                "",
                "KWD",
                "",
                "",
                "",
                "",
                urlBranchDeeplink,
                "false",
                url ?: ""
            )
        }
    }

    private fun getStoreGender(genderKey: String?, sharedPreferences: UserSharedPreferences): String =
        try {
            // A null or empty key is re-read from the preferences before the lookup, and any
            // exception yields "women".
            if (genderKey.isNullOrEmpty()) Helper.getStoreKey(sharedPreferences.keyGenderKey) else Helper.getStoreKey(
                genderKey
            )
        } catch (e: Exception) {
            e.printStackTrace()
            "women"
        }

    private fun getStoreValue(genderValue: String?, sharedPreferences: UserSharedPreferences): String? =

        try {
            // A null or empty value falls back to the stored keyGender, which may itself be null;
            // the caller turns a null into "na".
            if (genderValue.isNullOrEmpty()) sharedPreferences.keyGender else genderValue
        } catch (e: Exception) {
            e.printStackTrace()
            "4194"
        }
}
