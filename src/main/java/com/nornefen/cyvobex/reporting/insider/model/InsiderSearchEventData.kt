/*
 * Collects the fields of a search event and hands the result to a callback. Nulls become empty
 * strings, and country, language and currency come from preferences and the shared helper. When a
 * brand id or product id is present, DynamicLinkCreation first builds a deeplink from the base
 * link, and the callback runs from its completion lambda. Otherwise the callback runs straight
 * away with an empty deeplink. Every field except deeplink has a private setter, so code outside
 * this class can only set them through the constructor.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

class InsiderSearchEventData(
    search_term: String? = null,
    store_country: String? = null,
    store_language: String? = null,
    deeplink: String? = null,
    is_autosuggestion: String? = null,
    autosuggestion_text: String? = null,
    autosuggestion_celebrityid: String? = null,
    autosuggestion_brandid: String? = null,
    autosuggestion_position: String? = null,
    autosuggestion_type: String? = null,
    autosuggestion_categoryid: String? = null,
    product_image_url: String? = null,
    currency: String? = null
) {



    var search_term: String? = search_term
        private set
    var store_country: String? = store_country
        private set
    var store_language: String? = store_language
        private set
    var deeplink: String? = deeplink
    var is_autosuggestion: String? = is_autosuggestion
        private set
    var autosuggestion_text: String? = autosuggestion_text
        private set
    var autosuggestion_celebrityid: String? = autosuggestion_celebrityid
        private set
    var autosuggestion_brandid: String? = autosuggestion_brandid
        private set
    var autosuggestion_position: String? = autosuggestion_position
        private set
    var autosuggestion_type: String? = autosuggestion_type
        private set
    var autosuggestion_categoryid: String? = autosuggestion_categoryid
        private set
    var product_image_url: String? = product_image_url
        private set
    var currency: String? = currency
        private set


    /**
     * Builds a new instance rather than filling this one, so the receiver's own fields are neither
     * read nor changed. The result reaches the caller only through callback. Each branch below
     * ends in a call to it, either directly or from createDeepLink's completion lambda.
     */
    fun mapToSearchEventData(
        productImageUrl: String?, // product image url
        searchTerm: String?, // search term
        isAutosuggestion: String?, // whether an autosuggestion was clicked
        autosuggestionText: String?, // autosuggestion text
        autosuggestionType: String?, // autosuggestion type
        autosuggestionPosition: String?, // autosuggestion position
        productId: String?, // product id, used for the deeplink when no brand id is given
        celebrityId: String?, // celebrity id
        categoryId: String?, // category id
        brandId: String?, // brand id
        preferences: UserSharedPreferences?, // User's shared preferences
        baseLink: String?, // base url of the deeplink
        callback: (InsiderSearchEventData) -> Unit, // Callback to return the mapped object

    ) {
        val searchEventData = InsiderSearchEventData()

        // Map the parameters to the corresponding fields
        searchEventData.search_term = searchTerm ?: ""
        // Country is upper-cased. Missing preferences or a null code give the text "null", while
        // an exception gives "".
        searchEventData.store_country = try {
            preferences?.countryCode()?.uppercase() ?: "null"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        searchEventData.store_language = try {
            if (preferences != null) {
                if (preferences.isArabicMode()) "ar" else "en"
            } else {
                "en" // Default language is English
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "en" // Default language is English
        }
        searchEventData.is_autosuggestion = isAutosuggestion ?: ""
        searchEventData.autosuggestion_text = autosuggestionText ?: ""
        searchEventData.autosuggestion_celebrityid = celebrityId ?: ""
        searchEventData.autosuggestion_brandid = brandId ?: ""
        searchEventData.autosuggestion_position = autosuggestionPosition ?: ""
        searchEventData.autosuggestion_type = autosuggestionType ?: ""
        searchEventData.autosuggestion_categoryid = categoryId ?: ""
        searchEventData.product_image_url = productImageUrl ?: ""
        // Currency follows the same rule: a null code gives "null" and an exception gives "".
        searchEventData.currency = try {
            Helper.getSharedHelper().getCurrencyCode() ?: "null"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // Callback with the populated object
        val deeplink = baseLink ?: ""
        // Brand id takes priority for the deeplink: with both ids set, the link is built on
        // brand_id. celebrityId and the image url are passed along in either case.
        if (!brandId.isNullOrEmpty()) {
            try {
                DynamicLinkCreation(
                    activity = null,
                    propertyKey = "brand_id",
                    propertyValue = brandId,
                    imageUrl = productImageUrl ?: "",
                    landingPageFrom = null,
                    mProduct = null,
                    celebId = celebrityId
                ).createDeepLink(deeplink, "YOUR_DEEPLINK_KEY") {
                    // The completion lambda stores the link, or "" for null, before calling back.
                    searchEventData.deeplink = it ?: ""
                    callback(searchEventData)
                }
            } catch (ignore: Exception) {
                // If building the link throws, the event is still delivered, with an empty
                // deeplink.
                ignore.printStackTrace()
                searchEventData.deeplink = ""
                callback(searchEventData)
            }
        } else if (!productId.isNullOrEmpty()) {
            try {
                DynamicLinkCreation(
                    activity = null,
                    propertyKey = "product_id",
                    propertyValue = productId,
                    imageUrl = productImageUrl ?: "",
                    landingPageFrom = null,
                    mProduct = null,
                    celebId = celebrityId
                ).createDeepLink(deeplink, "YOUR_DEEPLINK_KEY") {
                    searchEventData.deeplink = it ?: ""
                    callback(searchEventData)
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
                searchEventData.deeplink = ""
                callback(searchEventData)
            }
        }else{
            // Without a brand or product id no link is built, and the event is delivered at once
            // with an empty deeplink.
            try {
                searchEventData.deeplink = ""
            } catch (ignore: Exception) {
                ignore.printStackTrace()
                searchEventData.deeplink = ""
            }
            callback(searchEventData)
        }
    }
}
