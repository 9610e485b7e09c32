/*
 * Builds deep-link event data from the link details and an optional UserSharedPreferences. Every
 * text field goes through safeOr, so absent or "na" inputs get a fixed default. The country is
 * uppercased and defaults to "KW", and the language defaults to "en".
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.UserSharedPreferences

data class InAppDeepLinkEventData(
    var type: String? = null,
    var payload: String? = null,
    var link_url: String? = null,
    var referrer_url: String? = null,
    var source_app: String? = null,
    var store_country: String? = null,
    var store_language: String? = null
) {
    companion object {
        @JvmStatic
        fun mapToDeepLinkEventData(
            mSP: UserSharedPreferences?,
            type: String?,
            payload: String?,
            linkUrl: String?,
            referrerUrl: String?,
            sourceApp: String?
        ): InAppDeepLinkEventData {
            // With a null mSP no exception is needed: store_country becomes "KW" and
            // store_language "en". The catch covers failures inside the preference calls.
            return try {
                InAppDeepLinkEventData(
                    type = type.safeOr("deep_link"),
                    payload = payload.safeOr("na"),
                    link_url = linkUrl.safeOr("na"),
                    referrer_url = referrerUrl.safeOr("na"),
                    source_app = sourceApp.safeOr("na"),
                    store_country = mSP?.countryCode()?.uppercase().safeOr("KW"),
                    store_language = if (mSP?.isArabicMode() == true) "ar" else "en"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                InAppDeepLinkEventData(
                    type = type.safeOr("deep_link"),
                    payload = payload.safeOr("na"),
                    link_url = linkUrl.safeOr("na"),
                    referrer_url = referrerUrl.safeOr("na"),
                    source_app = sourceApp.safeOr("na"),
                    store_country = "KW",
                    store_language = "en"
                )
            }
        }

        /**
         * Null, blank, or "na" in any letter case gives the default. Example: "NA" or " " becomes
         * the default, while "app" is kept as is.
         */
        private fun String?.safeOr(default: String): String {
            val value = this
            return if (value.isNullOrBlank() || value.lowercase() == "na") default else value
        }
    }
}
