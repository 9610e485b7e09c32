/*
 * Gson model of one child product option: quantity, ids, sort keys, prices, discount and delivery
 * flags. Most numeric values arrive as strings, and callers must parse them.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SingleChildInfo {
    @SerializedName("qty")
    @Expose
    var qty: String? = null


    @SerializedName("child_product_id")
    @Expose
    var childProductId: String? = null

    @SerializedName("option_id")
    @Expose
    var optionId: String? = null

    @SerializedName("horizontal_sort")
    @Expose
    var horizontalSort: String? = null

    @SerializedName("vertical_sort")
    @Expose
    var verticalSort: String? = null

    @SerializedName("slug")
    @Expose
    var slug: String? = null

    /**
     * Kept as a nullable Int, unlike the string fields, so an absent key stays null rather than 0.
     */
    @SerializedName("is_enabled")
    @Expose
    var isEnabled: Int? = null

    /**
     * Declared as Any, so Gson keeps each element in its raw JSON form, such as a String, or a map
     * for an object.
     */
    @SerializedName("image_urls")
    @Expose
    var imageUrls: List<Any>? = null

    @SerializedName("regular_price_with_tax")
    @Expose
    var regularPriceWithTax: String? = null

    @SerializedName("final_price_with_tax")
    @Expose
    var finalPriceWithTax: String? = null

    @SerializedName("discount_percentage")
    @Expose
    var discountPercentage: String? = null

    @SerializedName("sku")
    @Expose
    var sku: String? = null

    @SerializedName("fast_delivery")
    @Expose
    var fastDelivery: Boolean? = null

    @SerializedName("fast_delivery_image")
    @Expose
    var fastDeliveryImage: Any? = null

}
