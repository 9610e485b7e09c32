/*
 * Builds a store-selection event model from the screen name, chosen store, store id and
 * preferences, filling each missing input with an empty string or a default.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import java.util.Locale

object StoreSelectedInsiderMapper {
    fun mapToStoreSelectedModel(
        screenName: String?,
        storeSelected: String?,
        storeIdGiven: String?,
        sharedPreferences: UserSharedPreferences?
    ): StoreSelectedInsiderModel {
        return try {

            // Get country
            val countryCode = try {
                sharedPreferences?.countryCode()?.uppercase(Locale.ROOT) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // Get language
            val language = try {
                if (sharedPreferences?.isArabicMode() == true) "ar" else "en"
            } catch (e: Exception) {
                e.printStackTrace()
                "en"
            }

            // Get currency
            val currencyCode = try {
                Helper.getSharedHelper().getCurrencyCode()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            // Store names are lowercased and country codes uppercased with Locale.ROOT, so the
            // output does not depend on the device locale.
            StoreSelectedInsiderModel(
                store_id = storeIdGiven ?: "",
                store = storeSelected?.lowercase(Locale.ROOT) ?: "",
                store_language = language,
                store_country = countryCode,
                currency = currencyCode,
                screen = screenName ?: "",
                page_version = "8.5.22"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Reached only if building the model itself throws; every field of this fallback is
            // null, not empty.
            StoreSelectedInsiderModel() // Empty model as fallback
        }
    }
}
