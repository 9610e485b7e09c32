/*
 * Builds a flat, all-string record of a wishlist product view for Adjust event reporting, filled
 * from a BrandProduct and the user's stored preferences. A caller creates an instance and calls
 * the mapping method, which overwrites every property and returns the same object.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.reporting.AdjustHelper

class ViewWishlistEventData {
    /**
     * Every property stays null until the mapping method runs; the private setters leave that
     * method as the only writer.
     */
    var department: String? = null; private set
    var categoryOne: String? = null; private set
    var categoryTwo: String? = null; private set
    var categoryThree: String? = null; private set
    var productName: String? = null; private set
    var sku: String? = null; private set
    var productId: String? = null; private set
    var variant: String? = null; private set
    var brand: String? = null; private set
    var price: String? = null; private set
    var quantity: String? = null; private set
    var discountPercentage: String? = null; private set
    var discountedPrice: String? = null; private set
    var customerId: String? = null; private set
    var language: String? = null; private set
    var country: String? = null; private set
    var currency: String? = null; private set
    var timestamp: String? = null; private set
    var tax: String? = null; private set
    var celebrity: String? = null; private set
    var celebrityName: String? = null; private set
    var celebrityId: String? = null; private set

    fun mapToViewCartEventData(product: BrandProduct?, userSharedPreferences: UserSharedPreferences?, userProfilePref: UserProfileSharedPreferences?): ViewWishlistEventData {
        // A null product or null finalPrice gives an empty string; otherwise the price passes
        // through AdjustHelper.conversionPrice and StringUtils.checkValidDoubleValue before being
        // turned into text.
        val priceEntered: String = if (product?.finalPrice != null) StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(product.finalPrice))).toString() else ""
        department = ""
        categoryOne = ""
        categoryTwo = ""
        categoryThree = ""
        productName = product?.name ?: ""
        sku = product?.sku ?: ""
        productId = product?.entityId ?: ""
        variant = product?.item_variant ?: ""
        brand = product?.brandname ?: ""
        price = priceEntered
        // Shares the same computed string as price, so the two values always match.
        discountedPrice = priceEntered
        discountPercentage = product?.discount ?: ""
        quantity = product?.qty_available ?: ""
        customerId = userProfilePref?.emailId ?: ""
        // A null preferences object falls back to "en", as does a non-Arabic setting.
        language = if (userSharedPreferences != null && userSharedPreferences.isArabicMode) "ar" else "en"
        country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
        // Fixed whatever country was resolved above.
        currency = "KWD"
        // Epoch milliseconds taken when mapping runs, not when the event is sent.
        timestamp = System.currentTimeMillis().toString()
        tax = ""
        celebrity = ""
        celebrityName = ""
        celebrityId = ""
        // Returning the receiver allows chaining; calling again replaces all earlier values.
        return this;
    }

}
