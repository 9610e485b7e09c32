/*
 * Describes one cart line as an immutable value: stock, quantity, validation flags and pricing.
 * Most prices and discounts are held as strings rather than numbers, so callers must parse them
 * before doing arithmetic.
 */
package com.nornefen.cyvobex.model.cartplus

/**
 * There are no serialization annotations, so the property names double as the JSON keys.
 * category_id and meta_data are var so they can be filled in after construction.
 */
class Item(
    val available_stock_qty: Int,
    val celebrity_id: String,
    val total_discount_amount: String,
    val total_discount_percent: String,
    val image_url: String,
    val item_validations: ItemValidations,
    val name: String,
    val parent_product_id: String,
    val previous_special_price: String,
    val total_previous_special_price: String,
    val product_id: String,
    val qty: Int,
    val short_description: String,
    val sku: String,
    val special_price: String,
    val total_regular_price: String,
    val total_special_price: String,
    val unit_price_discount_percent: String,
    val unit_regular_price: String,
    val video_id: String,
    var category_id: String = "",
    val brand_name: String = "",
    var meta_data: String = "",
    val num_Applied_Discount: Int,
    val gift_card: Any,
    val rule_id: Int,
    val rule_type: String,
    val gift: Boolean,
    val express_delivery: Boolean,
    val coupon_discount: Float,
    val is_strike_out: Boolean
)
