/*
 * Maps a cart item from JSON through Gson, binding each property to the snake_case key in its
 * SerializedName. Every property is nullable and starts as null, so a key missing from the payload
 * simply stays null and every reader must null-check.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike Item, this class reads discount_amount and discount_percent rather than the total_
 * variants, and it holds parent_product_id as Int rather than String.
 */
class ItemBag {
    @SerializedName("available_stock_qty")
    @Expose
    var availableStockQty: Int? = null

    @SerializedName("celebrity_id")
    @Expose
    var celebrity_id: String? = null

    @SerializedName("discount_amount")
    @Expose
    var discountAmount: Int? = null

    @SerializedName("discount_percent")
    @Expose
    var discountPercent: Int? = null

    @SerializedName("image_url")
    @Expose
    var image_url: String? = null

    @SerializedName("item_validations")
    @Expose
    var itemValidations: ItemValidations? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("parent_product_id")
    @Expose
    var parentProductId: Int? = null

    @SerializedName("previous_special_price")
    @Expose
    var previousSpecialPrice: String? = null

    @SerializedName("product_id")
    @Expose
    var product_id: String? = null

    @SerializedName("qty")
    @Expose
    var qty: Int? = null

    @SerializedName("short_description")
    @Expose
    var shortDescription: String? = null

    @SerializedName("sku")
    @Expose
    var sku: String? = null

    /**
     * specialPrice, totalRegularPrice and unitRegularPrice are Int while total_special_price is
     * String, so a fractional value such as 12.5 under one of the Int keys makes Gson parsing
     * throw.
     */
    @SerializedName("special_price")
    @Expose
    var specialPrice: Int? = null

    @SerializedName("total_regular_price")
    @Expose
    var totalRegularPrice: Int? = null

    @SerializedName("total_special_price")
    @Expose
    var total_special_price: String? = null

    @SerializedName("unit_price_discount_percent")
    @Expose
    var unitPriceDiscountPercent: String? = null

    @SerializedName("unit_regular_price")
    @Expose
    var unitRegularPrice: Int? = null

    @SerializedName("video_id")
    @Expose
    var video_id: String? = null


}
