/*
 * Builds a promotion-click record whose text fields are trimmed and never null, adding language,
 * country and store values read from the user preferences. Callers use the static from factory. If
 * building throws any Exception, it returns a record of empty strings with language "en" and
 * is_header false instead of passing the exception on.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper

data class InsiderPromotionClickModel(
    val page_slot: String?,
    val creative_id: String?,
    val content_type: String?,
    val store_language: String?,
    val promotion_type: String?,
    val creative_key: String?,
    val creative_slot: String?,
    val store_id: String?,
    val page_name: String?,
    val creative_name: String?,
    val store_country: String?,
    val promotion_name: String?,
    val is_header: Boolean?,
    val store: String?,
    val block_name: String?,
    val block_id: String?
) {
    companion object {
        /**
         * Trims the receiver and turns null, empty or whitespace-only input into "", so "  abc "
         * becomes "abc" and "   " becomes "".
         */
        private fun String?.toSafeString(): String {
            return this?.trim().takeUnless { it.isNullOrEmpty() } ?: ""
        }

        @JvmStatic
        fun from(
            promotionType: String?,
            creativeName: String?,
            creativeSlot: String?,
            creativeId: String?,
            creativeKey: String?,
            pageSlot: String?,
            pageName: String?,
            storeGender: String?,
            storeId: String?,
            promotionName: String?,
            contectId: String?,
            contectName: String?,
            contectType: String?,
            preference: UserSharedPreferences,
            isHeader: Boolean,
        ): InsiderPromotionClickModel {
            // Exceptions from the preference reads or from AdjustHelper below are caught here, so
            // from returns a model in both branches.
            return try {
                // store_country is lower-cased before trimming, and a null or blank country code
                // becomes "". A null storeGender is passed to AdjustHelper as "", and its result
                // is trimmed like the other fields. contectName and contectId fill block_name and
                // block_id.
                InsiderPromotionClickModel(
                    page_slot = pageSlot.toSafeString(),
                    creative_id = creativeId.toSafeString(),
                    content_type = contectType.toSafeString(),
                    store_language = if (preference.isArabicMode()) "ar" else "en",
                    promotion_type = promotionType.toSafeString(),
                    creative_key = creativeKey.toSafeString(),
                    creative_slot = creativeSlot.toSafeString(),
                    store_id = storeId.toSafeString(),
                    page_name = pageName.toSafeString(),
                    creative_name = creativeName.toSafeString(),
                    store_country = preference.countryCode()?.lowercase()?.trim().takeUnless { it.isNullOrEmpty() } ?: "",
                    promotion_name = promotionName.toSafeString(),
                    is_header = isHeader,
                    store = AdjustHelper.getStoreGender(preference, storeGender ?: "").toSafeString(),
                    block_name = contectName.toSafeString(),
                    block_id = contectId.toSafeString()
                )
            } catch (ex: Exception) {
                // Positional fallback in constructor order: every text field is "", store_language
                // is "en" and is_header is false.
                InsiderPromotionClickModel(
                    "",
                    "",
                    "",
                    "en",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    false,
                    "",
                    "",
                    ""
                )
            }

        }
    }
}
