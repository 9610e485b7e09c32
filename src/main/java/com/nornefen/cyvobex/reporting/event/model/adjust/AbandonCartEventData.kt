/*
 * Builds the abandoned-cart event payload from a cart model and the user's preferences.
 * mapToAbandonCartEventData fills the inherited event fields with fixed or preference-derived
 * values. It also sets three cart strings: a JSON array of items, the product id list from
 * CartPlusHelper, and a pipe-separated product detail line. Both private builders walk the item
 * collections in cart order, so items appear in the same order in both strings. The mapper returns
 * the same instance through apply, so a caller can chain on it.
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
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.reporting.AdjustHelper

class AbandonCartEventData : AddToCartEventData() {
    /**
     * These properties can be read from outside, but only this class assigns them, and only inside
     * mapToAbandonCartEventData.
     */
    var items: String? = null
        private  set
    var productIds: String? = null
        private set
    private var tax: String? = null
    var removeItem: String? = null
        private set
    var productDetails: String? = null
        private set

    /**
     * Each call overwrites every field it touches and stamps the current time, so calling it again
     * on one instance reflects only the latest cart.
     */
    fun mapToAbandonCartEventData( model: CartPlusModel?, preferences: UserProfileSharedPreferences?, userSharedPreferences: UserSharedPreferences?)= apply {
        val items = getCartItemsAsString(model)
        // A null model gives "na" here, not an empty string.
        val productId = model?.let { CartPlusHelper().getCartItemsProductIds(it) } ?: "na"
        val productDetails = productDetailsStringBuilder(model)

        this.items = items
        department = ""
        categoryOne = ""
        categoryTwo = ""
        categoryThree = ""
        // Only the first item of the first collection decides this flag. An empty or missing cart
        // gives "false".
        expressDelivery = (
                if (model?.data?.itemCollection?.firstOrNull()?.items?.firstOrNull()?.express_delivery==true) "true" else "false"
        )
        customerId = preferences?.emailId ?: ""
        // Null preferences fall back to "en", while the gender line below still needs them to be
        // non-null.
        language = if (userSharedPreferences != null && userSharedPreferences.isArabicMode) "ar" else "en"
        country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
        // The currency is fixed, whatever country the preferences give.
        currency = "KWD"
        // userSharedPreferences must be non-null here because the !! throws otherwise, even though the
        // language check above allows null.
        gender = AdjustHelper.getStoreGender(userSharedPreferences!!, "")
        timestamp = System.currentTimeMillis().toString()
        celebrity = ""
        celebrityName = ""
        celebrityId = ""
        variant = ""
        this.tax = ""
        // Whatever the helper or the "na" fallback produced is kept as is, because both are
        // non-empty or already empty.
        this.productIds = if (productId.isNotEmpty()) productId else ""
        // A cart with no items leaves the builder null, which becomes "".
        this.productDetails = if (productDetails != null && productDetails.isNotEmpty()) productDetails.toString() else ""
    }

    private fun productDetailsStringBuilder(model: CartPlusModel?): StringBuilder? {
        var productDetails: StringBuilder? = null
        if (model?.data != null && model.data!!.itemCollection != null) {
            // The count runs across all collections and does not restart per collection. Items [A]
            // then [B] become item_1 and item_2.
            var itemCount = 1
            for (i in 0 until model.data!!.itemCollection!!.size) {
                val itemCollection = model.data!!.itemCollection?.get(i)
                itemCollection?.let { itCollection ->
                    if (itCollection.items != null && itCollection.items!!.isNotEmpty()) {
                        itCollection.items?.let { itemList ->
                            for (j in itemList.indices) {
                                val cartItem = itemList[j]
                                // The first item creates the builder, and each later item is
                                // appended after " | ". Two items give
                                // "item_1=name:A,sku:S1,quantity:2,price:5.0,product_id:10 |
                                // item_2=...".
                                if (productDetails == null)
                                    productDetails = StringBuilder("item_" + itemCount + "=name:" + cartItem.name + ",sku:" + cartItem.sku + ",quantity:" + cartItem.qty + ",price:" + cartItem.total_special_price + ",product_id:" + cartItem.product_id) else {
                                    productDetails!!.append(" | ")
                                    productDetails!!.append("item_" + itemCount + "=name:" + cartItem.name + ",sku:" + cartItem.sku + ",quantity:" + cartItem.qty + ",price:" + cartItem.total_special_price + ",product_id:" + cartItem.product_id)
                                }
                                itemCount++
                            }
                        }

                    }
                }
            }
        }
        return productDetails
    }

    /**
     * A null model gives "[]". A null itemCollection makes the list null, so an empty list
     * is serialized as "[]".
     */
    private fun getCartItemsAsString(cartPlusModel: CartPlusModel?): String {
        return if (cartPlusModel == null) {
            println("cartPlusModel is null")
            "[]"
        } else {
            // All collections are flattened into one list in order, and a null items list counts
            // as empty.
            val cartItems = cartPlusModel.data?.itemCollection?.flatMap { it.items ?: emptyList() }

            val formattedJsonList = cartItems?.map { item: Item ->
                println("Processing item: $item")

                // Parse meta_data safely
                val addToCartMetaData = try {
                    // Null or empty meta_data skips parsing. A parse failure is caught below and
                    // also yields null, so the variant becomes "".
                    item.meta_data?.takeIf { it.isNotEmpty() }?.let {
                        Gson().fromJson(it, AddToCartMetaData::class.java)
                    }
                } catch (e: Exception) {
                    println("Error parsing meta_data for item: ${item.sku}, error: ${e.message}")
                    null
                }

                try {
                    // Safely map the data
                    val specialPrice = item.special_price?.let {
                        // Price and discounted_price both get this same value, and a null
                        // special_price leaves both as "".
                        StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(it))).toString()
                    } ?: ""

                    // A null or empty discount percent is sent as "".
                    val discountPercent = item.total_discount_percent?.takeIf { it.isNotEmpty() } ?: ""

                    JsonObject().apply {
                        // Populate the JsonObject with item data
                        addProperty("product_name", item.name ?: "")
                        addProperty("brand", item.brand_name ?: "")
                        addProperty("sku", item.sku ?: "")
                        addProperty("product_id", item.product_id ?: "")
                        addProperty("price", specialPrice)
                        addProperty("discounted_price", specialPrice)
                        addProperty("discount_percentage", discountPercent)
                        addProperty("variant", addToCartMetaData?.itemVariant ?: "")
                        addProperty("quantity", item.qty.toString())
                    }.also { println("Mapped JSON object: $it") }
                } catch (e: Exception) {
                    println("Error during item mapping: ${e.message}")
                    // A failing item becomes a null entry in its position instead of dropping the
                    // whole list.
                    null
                }
            }

            println("Final JSON list: $formattedJsonList")

            // Convert the list of JSON objects to a JSON string
            val jsonString = Gson().toJson(formattedJsonList ?: emptyList<JsonObject?>())
            jsonString
        }
    }


}
