/*
 * Fills a view-cart analytics event from a cart model and the user's preferences.
 * mapToViewCartEventData first builds a JSON array of the cart items and a " | " joined
 * product-details string, then converts the total value, and stores these along with fixed and
 * preference-derived values. It also sets fields inherited from AddToCartEventData and returns
 * this same instance. The cart-specific fields have private setters, so they stay null until the
 * mapping has run.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.reporting.AdjustHelper

/**
 * ViewCart event data
 */
class ViewCartEventData : AddToCartEventData() {
    var totalCartValue: String? = null
        private set
    var totalCartQuantity: String? = null
        private set
    var coupon: String? = null
        private set
    var couponDiscountPercentage: String? = null
        private set
    var items: String? = null
        private set
    var productDetails: String? = null
        private set
    var productIds: String? = null
        private set

    /**
     * userSharedPreferences may be declared nullable, but it must be non-null here because the
     * gender step dereferences it with !!. Repeated calls overwrite the same instance.
     */
    fun mapToViewCartEventData(
        cartPlusModel: CartPlusModel?, totalValue: String?, totalQuantity: String?, preference: UserProfileSharedPreferences?,
        userSharedPreferences: UserSharedPreferences?
    ): ViewCartEventData {
        val cartItems = getCartItemsAsString(cartPlusModel)

        // Stays an empty string when totalValue is null; otherwise the value is null-checked,
        // converted by AdjustHelper.conversionPrice and validated as a double before being stored
        // as text.
        var valueInKWD = ""
        if (totalValue != null) {
            val value = StringUtils.commonNullCheck(totalValue)
            val conversionPrice = AdjustHelper.conversionPrice(value)
            valueInKWD = StringUtils.checkValidDoubleValue(conversionPrice).toString()
        }

        val productDetails = productDetailsStringBuilder(cartPlusModel)

        this.items = cartItems
        // A missing coupon is stored as an empty string, not null.
        var couponCode = ""
        if (cartPlusModel?.data?.couponCode != null) {
            couponCode = cartPlusModel.data?.couponCode as String
        }
        this.coupon = couponCode

        this.totalCartValue = valueInKWD
        this.totalCartQuantity = (if (totalQuantity == null) "" else totalQuantity)
        this.couponDiscountPercentage = ""
        this.department = ""
        this.categoryOne = ""
        this.categoryTwo = ""
        this.categoryThree = ""
        // Only the first item of the first collection is checked; a missing collection or item
        // gives "false".
        this.expressDelivery =
            (if (cartPlusModel?.data?.itemCollection?.getOrNull(0)?.items?.getOrNull(0)?.express_delivery == true) "true" else "false")
        // The customer id is the profile email, or an empty string when the profile or its email
        // is absent.
        this.customerId = preference?.emailId ?: ""
        this.language = if (userSharedPreferences?.isArabicMode() == true) "ar" else "en"
        this.country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
        this.currency = "KWD"
        this.gender = AdjustHelper.getStoreGender(userSharedPreferences!!, "")
        this.timestamp = System.currentTimeMillis().toString()
        this.celebrity = ""
        this.celebrityName = ""
        this.celebrityId = ""
        this.variant = ""
        // Both a null builder (no items) and an empty one become an empty string.
        this.productDetails =
            if (productDetails != null && productDetails.isNotEmpty()) productDetails.toString() else ""
        this.productIds = AdjustHelper.getCartItemsProductIds(cartPlusModel)

        return this
    }

    /**
     * Builds the " | " separated details of all cart items, or null when there are none.
     */
    private fun productDetailsStringBuilder(cartPlusModel: CartPlusModel?): StringBuilder? {
        var productDetails: StringBuilder? = null
        if (cartPlusModel?.data != null && cartPlusModel.data?.itemCollection != null) {
            // index runs across all collections. For example, two items in the first collection
            // and one in the second are numbered item_1, item_2 and item_3.
            var index = 1
            for (i in cartPlusModel.data?.itemCollection!!.indices) {
                val itemCollection: ItemCollection? = cartPlusModel.data?.itemCollection!![i]
                // Null collections and collections without items are skipped and do not advance
                // index.
                if (itemCollection != null && itemCollection.items?.isNotEmpty() == true) {
                    for (j in itemCollection.items!!.indices) {
                        val item: Item = itemCollection.items!![j]
                        val productId: String? = item?.product_id
                        val qty: Int? = item?.qty
                        val name: String? = item?.name
                        val totalSplPrice: String? = item?.total_special_price
                        val totalPrice: String? = item?.total_regular_price
                        // The first item starts the builder with no separator, and each later item
                        // is prefixed with " | ". For example: "item_1=name:A,... |
                        // item_2=name:B,...". The price part uses total_special_price.
                        if (productDetails == null) {
                            productDetails =
                                StringBuilder("item_$index=name:$name,sku:${item.sku},quantity:$qty,price:$totalSplPrice,product_id:$productId")
                        } else {
                            productDetails.append(" | ")
                            productDetails.append(
                                "item_$index=name:$name,sku:${item.sku},quantity:$qty,price:$totalSplPrice,product_id:$productId"
                            )
                        }
                        index++
                    }
                }
            }
        }
        // Null when no collection held any item.
        return productDetails
    }

    /**
     * Serializes all cart items to a JSON array string.
     */
    private fun getCartItemsAsString(cartPlusModel: CartPlusModel?): String? {
        // A null model short-circuits to an empty JSON array string.
        if (cartPlusModel == null) {
            println("cartPlusModel is null")
            return "[]" // Return an empty JSON array if cartPlusModel is null
        }

        // flatMap merges the items of every collection into one list, and a collection with null
        // items contributes nothing.
        val cartItems = cartPlusModel.data?.itemCollection?.flatMap { it.items.orEmpty() }?.map { item ->
            println("Processing item: $item")

            // Safely parse meta_data if it's not null or empty
            val itemMetaData = try {
                if (!item.meta_data.isNullOrEmpty()) {
                    Gson().fromJson(item.meta_data, AddToCartMetaData::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                println("Error parsing meta_data for item: ${item.sku}, error: ${e.message}")
                null
            }

            // The price comes only from special_price. It goes through the same conversion as the
            // cart total and is empty when special_price is null.
            val price = when {
                item.special_price != null -> {
                    val value = StringUtils.commonNullCheck(item.special_price)
                    val conversionPrice = AdjustHelper.conversionPrice(value)
                    StringUtils.checkValidDoubleValue(conversionPrice).toString()
                }
                else -> ""
            }


            try {
                val jsonObject = JsonObject().apply {
                    addProperty("product_name", item.name ?: "")
                    addProperty("brand", item.brand_name ?: "")
                    addProperty("sku", item.sku ?: "")
                    addProperty("product_id", item.product_id ?: "")
                    addProperty("price", price)
                    // discounted_price repeats the same converted special price as price.
                    addProperty("discounted_price", price)
                    addProperty("discount_percentage", item.total_discount_percent ?: "")
                    addProperty("variant", itemMetaData?.itemVariant ?: "")
                    addProperty("quantity", item.qty?.toString() ?: "")
                }

                println("Mapped JSON object: $jsonObject")
                jsonObject
            } catch (e: Exception) {
                println("Error during item mapping: ${e.message}")
                null
            }
        }

        println("Final JSON list: $cartItems")
        // When data or itemCollection is null, this serializes an empty list and returns "[]".
        return Gson().toJson(cartItems ?: emptyList<JsonObject?>())
    }

}
