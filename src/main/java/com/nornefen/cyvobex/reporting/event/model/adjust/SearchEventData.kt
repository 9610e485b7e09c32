/*
 * Holds search and autosuggestion event fields for Adjust reporting behind private setters, so
 * other code can read them while only this class assigns them. mapToSearchEventData ignores the
 * receiver's own values and returns a fresh instance built from its arguments and
 * UserSharedPreferences. Preferences supply country, gender, store id and language. Missing text
 * becomes "", a missing imageUrl becomes "na", deepLink is always "", and currency is fixed. The
 * two private helpers catch any exception and return fixed fallbacks instead of failing the
 * mapping.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper

/**
 * The constructor parameters are plain parameters copied into the properties below. All of them
 * default to null, which lets the mapper create an empty instance and then fill it.
 */
class SearchEventData constructor(
    country :  String? = null,
    currency :  String? = null,
    gender :   String? = null,
    storeLanguage :  String? = null,
    searchTerm : String? = null,
    timestamp : String? = null,
    autosuggestionText : String? = null,
    autosuggestionProductId : String? = null,
    autosuggestionType :  String? = null,
    imageUrl : String? = null,
    autosuggestionBrandId : String? = null,
    autosuggestionCelebrityId :  String? = null,
    autosuggestionCategoryId :  String? = null,
    autosuggestionPosition :  String? = null,
    storeId : String? = null,
    isAutosuggestion : String? = null,
    deepLink : String? = null
) {
    var country: String? = country
        private set
    var currency: String? = currency
        private set
    var gender: String? = gender
        private set
    var storeLanguage: String? = storeLanguage
        private set
    var searchTerm: String? = searchTerm
        private set
    var timestamp: String? = timestamp
        private set
    var autosuggestionText: String? = autosuggestionText
        private set
    var autosuggestionProductId: String? = autosuggestionProductId
        private set
    var autosuggestionType: String? = autosuggestionType
        private set
    /**
     * Unlike the other fields, imageUrl has no public getter, so only code inside this class can
     * read it.
     */
    private var imageUrl: String? = imageUrl
    var autosuggestionBrandId: String? = autosuggestionBrandId
        private set
    var autosuggestionCelebrityId: String? = autosuggestionCelebrityId
        private set
    var autosuggestionCategoryId: String? = autosuggestionCategoryId
        private set
    var autosuggestionPosition: String? = autosuggestionPosition
        private set
    var storeId: String? = storeId
        private set
    var isAutosuggestion: String? = isAutosuggestion
        private set
    var deepLink: String? = deepLink
        private set

    /**
     * The mapper needs an existing instance to be called, but none of that instance's fields are
     * read. Each call allocates and returns a new object.
     */
    fun mapToSearchEventData(
        imageUrl: String?,
        searchTerm: String?,
        autosuggest: String?,
        autosuggestionText: String?,
        autosuggestionType: String?,
        position: String?,
        autosuggestionProductId: String?,
        autosuggestionCelebId: String?,
        categoryId: String?,
        brandId: String?,
        userSharedPreferences: UserSharedPreferences?
    ): SearchEventData {
        val searchEventData = SearchEventData()
        searchEventData.country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
        searchEventData.gender = getStoreGender(userSharedPreferences)
        // A null preferences object is treated like non-Arabic mode and yields "en".
        searchEventData.storeLanguage =
            if (userSharedPreferences != null && userSharedPreferences.isArabicMode) "ar" else "en"
        searchEventData.searchTerm = searchTerm ?: ""
        searchEventData.autosuggestionText = autosuggestionText ?: ""
        // A null or empty argument becomes "", so these fields are never null after mapping. The
        // same holds for the other autosuggestion fields below.
        searchEventData.autosuggestionType =
            autosuggestionType?.takeIf { it.isNotEmpty() } ?: ""
        searchEventData.autosuggestionProductId =
            autosuggestionProductId?.takeIf { it.isNotEmpty() } ?: ""
        searchEventData.autosuggestionCelebrityId =
            autosuggestionCelebId?.takeIf { it.isNotEmpty() } ?: ""
        searchEventData.autosuggestionCategoryId =
            categoryId?.takeIf { it.isNotEmpty() } ?: ""
        searchEventData.autosuggestionBrandId =
            brandId?.takeIf { it.isNotEmpty() } ?: ""
        searchEventData.autosuggestionPosition =
            position?.takeIf { it.isNotEmpty() } ?: ""
        // isAutosuggestion holds the autosuggest argument as given, with only null replaced by "".
        searchEventData.isAutosuggestion = autosuggest ?: ""
        searchEventData.imageUrl = imageUrl ?: "na"
        searchEventData.storeId = getStoreValue(userSharedPreferences)
        searchEventData.deepLink = ""
        searchEventData.timestamp = System.currentTimeMillis().toString()
        searchEventData.currency = "KWD"
        return searchEventData
    }

    /**
     * Passes keyGenderKey to Helper.getStoreKey; with null preferences that key is null. If
     * getStoreKey returns null, the !! throws, and the catch turns that, like any other exception,
     * into "women".
     */
    private fun getStoreGender(userSharedPreferences: UserSharedPreferences?): String {
        return try {
            Helper.getStoreKey(
                userSharedPreferences?.keyGenderKey
            )!!
        } catch (e: Exception) {
            e.printStackTrace()
            "women"
        }
    }

    /**
     * With null preferences, the safe call yields null and toString() returns the string "null"
     * without throwing. So "4194" is returned only when reading keyGender itself throws.
     */
    private fun getStoreValue(userSharedPreferences: UserSharedPreferences?): String {
        return try {
            userSharedPreferences?.keyGender.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            "4194"
        }
    }
}
