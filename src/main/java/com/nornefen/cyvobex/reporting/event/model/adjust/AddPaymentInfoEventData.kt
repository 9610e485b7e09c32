/*
 * Builds a flat, all-string record of an add-payment-info event from a cart model and two user
 * preference stores, for reporting through AdjustHelper. A caller invokes
 * mapToAddPaymentInfoEventData on an instance, which fills and returns a fresh instance and reads
 * only the receiver's three celebrity fields. Cart lines go through getCartItems, which turns each
 * one into a JSON object and serializes the list with Gson. Every money value passes through
 * AdjustHelper.conversionPrice and StringUtils.checkValidDoubleValue before it is stored as a
 * string.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AdjustHelper

/**
 * Every value is a nullable String; productDetails is private and is written only by
 * mapToAddPaymentInfoEventData.
 */
class AddPaymentInfoEventData(
    var customerId: String? = null,
    var language: String? = null,
    var country: String? = null,
    var currency: String? = null,
    var location: String? = null,
    var gender: String? = null,
    var timestamp: String? = null,
    var totalCartValue: String? = null,
    var totalCartQuantity: String? = null,
    var coupon: String? = null,
    var couponDiscountPercentage: String? = null,
    var tax: String? = null,
    var deliveryFees: String? = null,
    var city: String? = null,
    var region: String? = null,
    var phone: String? = null,
    var phoneHashed: String? = null,
    var name: String? = null,
    var email: String? = null,
    var emailHashed: String? = null,
    var paymentMethod: String? = null,
    var expressDelivery: String? = null,
    var celebrity: String? = null,
    var celebrityName: String? = null,
    var celebrityId: String? = null,
    var storeCountry: String? = null,
    var storeLanguage: String? = null,
    var items: String? = null,
    private var productDetails: String? = null
) {

    // Builds an add-payment-info event from the cart and the user preferences
    fun mapToAddPaymentInfoEventData(
        paymentMethod: String?,
        preference: UserSharedPreferences,
        model: CartPlusModel?,
        preferences: UserProfileSharedPreferences?
    ): AddPaymentInfoEventData {
        // The result is a new instance, not the receiver, so setting fields on the receiver has no
        // effect except for celebrity, celebrityName and celebrityId, which are copied across.
        var adjustData = AddPaymentInfoEventData()

        // Any exception stops filling at the failing step, and the partly filled instance is still
        // returned with the remaining fields left null.
        try {
            // Extract relevant data from CartPlusModel
            val cartPlusHelper = CartPlusHelper()
            // With a null model, skuList is "na", so productDetails ends up as "na" rather than
            // empty.
            val skuList = model?.let { cartPlusHelper.getCartItemsProductIds(it) } ?: "na"

            // Populate fields in AddPaymentInfoEventData
            adjustData.items = getCartItems(model)
            // customerId is the profile email id, or "" when there are no profile preferences.
            adjustData.customerId = preferences?.emailId ?: ""
            adjustData.language = if (preference.isArabicMode) "ar" else "en"
            // The currency on the next line is fixed to "KWD" whatever country this lookup
            // returns.
            adjustData.country = AdjustHelper.getCountryNameFromPreferences(preference)
            adjustData.currency = "KWD"
            adjustData.gender = AdjustHelper.getStoreGender(preference, "")

            // A null model, data or grandTotal gives ""; otherwise the total is converted,
            // validated as a double and stored as its string form.
            val totalCartValue = model?.data?.grandTotal?.let {
                StringUtils.checkValidDoubleValue(
                    AdjustHelper
                        .conversionPrice(StringUtils.commonNullCheck(it))
                ).toString()
            } ?: ""
            adjustData.totalCartValue = totalCartValue

            // A missing item count is reported as "0" rather than "".
            adjustData.totalCartQuantity = model?.data?.itemsCount?.toString()
                ?: "0"
            adjustData.coupon = model?.data?.couponCode ?: ""
            val rawDiscount = model?.data?.totalDiscountAmount?.let {
                StringUtils.checkValidDoubleValue(
                    AdjustHelper.conversionPrice(
                        StringUtils.commonNullCheck(it)
                    )
                ).toString()
            } ?: ""

            // This field receives the converted totalDiscountAmount string, or "" when that amount
            // is null.
            adjustData.couponDiscountPercentage = rawDiscount
            adjustData.tax = ""
            adjustData.deliveryFees = ""
            adjustData.city = ""
            adjustData.region = ""
            adjustData.phone = preferences?.mobileNo ?: ""
            adjustData.email = preferences?.emailId ?: ""
            // Hashing runs only for a non-empty number; a null or empty mobileNo gives "".
            adjustData.phoneHashed =
                preferences?.mobileNo?.takeIf { it.isNotEmpty() }
                    ?.let { AdjustHelper.getHashedPhone(it) }
                    ?: ""
            adjustData.emailHashed =
                preferences?.emailId?.takeIf { it.isNotEmpty() }
                    ?.let { AdjustHelper.getHashedEmail(it) }
                    ?: ""
            // Empty or null name parts are dropped before joining, so a firstName of "A" with an
            // empty lastName gives "A", and two missing parts give "".
            adjustData.name = listOfNotNull(
                preferences?.firstName?.takeIf { it.isNotEmpty() },
                preferences?.lastName?.takeIf { it.isNotEmpty() }
            ).joinToString(" ")

            adjustData.expressDelivery = ""
            // These three values come from the receiver, the only receiver fields this method
            // reads.
            adjustData.celebrity = celebrity ?: ""
            adjustData.celebrityName = celebrityName ?: ""
            adjustData.celebrityId = celebrityId ?: ""
            // storeCountry stays null when countryCode returns null, unlike most fields, which
            // fall back to "".
            adjustData.storeCountry =
                preference.countryCode()?.lowercase()
            adjustData.storeLanguage = if (preference.isArabicMode) "ar" else "en"
            adjustData.paymentMethod = paymentMethod

            // Capture current timestamp (in milliseconds)
            adjustData.timestamp = System.currentTimeMillis().toString()

            // If skuList is not empty, set product_details
            adjustData.productDetails = if (skuList.isNotEmpty()) skuList else ""
        } catch (e: NullPointerException) {
            // A NullPointerException is handled the same way as any other exception here.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return adjustData
    }

    // Serializes the cart items into a JSON array string; an empty JSON string when there is no cart
    private fun getCartItems(cartPlusModel: CartPlusModel?): String {
        // Item lists from all item collections are merged, with null lists treated as empty; with
        // no cart data the empty-string fallback is what Gson serializes.
        return Gson().toJson(cartPlusModel?.data?.itemCollection?.flatMap { it.items ?: emptyList() }
            ?.map { item ->
                println("Processing item: $item") // Log item being processed
                // meta_data is parsed only to read the variant; blank or unparsable metadata gives
                // null, which later writes an empty variant.
                val metadata: AddToCartMetaData? = try {
                    if (!item.meta_data.isNullOrEmpty()) {
                        Gson().fromJson(
                            item.meta_data,
                            AddToCartMetaData::class.java
                        )
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    println("Error parsing meta_data for item: ${item.sku}, error: ${e.message}")
                    null
                }

                try {
                    // Construct the mapped JSON object
                    val mappedObject = JsonObject().apply {
                        // The total special price is reported as discounted_price, and the
                        // per-unit special_price on the next step is reported as price, both
                        // converted like the cart totals.
                        val totalSpecialPrice = item.total_special_price?.let {
                            StringUtils.checkValidDoubleValue(
                                AdjustHelper
                                    .conversionPrice(StringUtils.commonNullCheck(it))
                            ).toString()
                        } ?: ""
                        val singleSpecialPrice = item.special_price?.let {
                            StringUtils.checkValidDoubleValue(
                                AdjustHelper
                                    .conversionPrice(StringUtils.commonNullCheck(it))
                            ).toString()
                        } ?: ""

                        addProperty("product_name", item.name ?: "")
                        addProperty("brand", item.brand_name ?: "")
                        addProperty("sku", item.sku ?: "")
                        addProperty("price",singleSpecialPrice )
                        addProperty("product_id", item.product_id ?: "")
                        addProperty("variant", metadata?.itemVariant ?: "")
                        addProperty("quantity", item.qty.toString() ?: "")
                        addProperty("discounted_price", totalSpecialPrice)
                        // Safely access total_discount_percent
                        val discountPercentage = if (!item.total_discount_percent.isNullOrEmpty()) {
                            item.total_discount_percent
                        } else {
                            "" // Default to empty if total_discount_percent is null or empty
                        }
                        addProperty("discount_percentage", discountPercentage)
                    }

                    println("Mapped JSON object: $mappedObject") // Log the mapped object
                    // This item contributes its mapped object to the list that Gson serializes.
                    return@map mappedObject

                } catch (e: Exception) {
                    println("Error during item mapping: ${e.message}")
                    // A failure while building one item's object puts null in that item's place,
                    // and the remaining items are still mapped.
                    return@map null
                }
            } ?: ""
        )
    }
}
