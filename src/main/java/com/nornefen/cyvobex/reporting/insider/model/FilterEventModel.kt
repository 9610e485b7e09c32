/*
 * Builds filter-event payloads whose fields all get a non-null string: caller-supplied filter
 * details fall back to "na" or "0", while language, country and store fields come from one
 * UserSharedPreferences instance held by the companion object. mapToModel reads those preferences
 * and passes the two store keys through private helpers. Each helper re-reads its preference when
 * handed a blank key and swallows exceptions into a fixed default.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

data class FilterEventModel constructor(
    val filterValue: String? = null,
    val filterName: String? = null,
    val storeLanguage: String? = null,
    val storeCountry: String? = null,
    val filterPosition: String? = null,
    val filterValuePosition: String? = null,
    val filterPageName: String? = null,
    val storeId: String? = null,
    val store: String? = null,
    val pageVersion: String? = null
)
{

    companion object {
        /**
         * Created once, when the companion is first used, and shared by mapToModel and both
         * helpers.
         */
        private val sharedPreferences = UserSharedPreferences()
        fun mapToModel(
            filterName: String?,
            filterPosition: String?,
            filterValue: String?,
            filterValuePosition: String?,
            filterPageName: String?
        ): FilterEventModel {
            // Example: mapToModel(null, "2", null, null, "plp") with a stored country code "KW"
            // gives filterName "na", filterValue "na", filterPosition "2", filterValuePosition
            // "0", filterPageName "plp" and storeCountry "kw".
            return FilterEventModel(
                filterValue = filterValue ?: "na",
                filterName = filterName ?: "na",
                storeLanguage = if (sharedPreferences.isArabicMode()) "ar" else "en",
                storeCountry = sharedPreferences.countryCode()?.lowercase() ?: "na",
                filterPosition = filterPosition ?: "0",
                filterValuePosition = filterValuePosition ?: "0",
                filterPageName = filterPageName ?: "na",
                storeId = getStoreValue(sharedPreferences.getKeyGender()) ?: "4194",
                store = getStoreGender(sharedPreferences.getKeyGenderKey()) ?: "women",
                pageVersion = try {
                    "8.5.22"
                } catch (e: Exception) {
                    null
                }
            )
        }

        /**
         * A null or blank key is replaced by a fresh read of getKeyGenderKey. A non-null key is
         * mapped through Helper.getStoreKey. A null result at either step, or any exception,
         * yields "women".
         */
        private fun getStoreGender(key: String?): String {
            return try {
                val keys = if (key.isNullOrBlank()) {
                    sharedPreferences.getKeyGenderKey()
                } else {
                    key
                }
                val saleKey = keys?.let { Helper.getStoreKey(it) }
                saleKey ?: "women"
            } catch (e: Exception) {
                e.printStackTrace()
                "women"
            }
        }

        /**
         * Same fallback pattern as getStoreGender, but the key is returned unchanged. A key that
         * is still null, or any exception, yields "4194".
         */
        private fun getStoreValue(key: String?): String {
            return try {
                val keys = if (key.isNullOrBlank()) {
                    sharedPreferences.getKeyGender()
                } else {
                    key
                }
                keys ?: "4194"
            } catch (e: Exception) {
                e.printStackTrace()
                "4194"
            }
        }
    }
}
