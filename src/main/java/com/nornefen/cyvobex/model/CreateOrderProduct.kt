/*
 * Describes one product line sent when creating an order, with Gson mapping each Kotlin property
 * to the snake_case JSON key in its @SerializedName. Every property defaults to null, so callers
 * can build an instance with only the fields they have and fill in the rest later through the var
 * setters.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

/**
 * Quantity and all prices are strings, so nothing here checks or formats numbers.
 * customGiftcardAmount alone is Any?, so Gson writes it according to the runtime type of the value
 * it holds.
 */
data class CreateOrderProduct(
    @SerializedName("product_id")
    var productId: String? = null,
    @SerializedName("quantity")
    var qty: String? = null,
    @SerializedName("unit_price")
    var unitPrice: String? = null,
    @SerializedName("total_price")
    var totalPrice: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("tv_id")
    var tvId: String? = null,
    @SerializedName("sku")
    var sku: String? = null,
    @SerializedName("celebrity_id")
    var celebrityId: String? = null,
    @SerializedName("discounted_price")
    var discountedPrice: String? = null,
    @SerializedName("parent_product_id")
    var parentProductId: String? = null,
    @SerializedName("giftcard_amount")
    var giftcardAmount: String? = null,
    @SerializedName("custom_giftcard_amount")
    var customGiftcardAmount: Any? = null,
    @SerializedName("giftcard_sender_name")
    var giftcardSenderName: String? = null,
    @SerializedName("giftcard_sender_email")
    var giftcardSenderEmail: String? = null,
    @SerializedName("giftcard_recipient_name")
    var giftcardRecipientName: String? = null,
    @SerializedName("giftcard_recipient_email")
    var giftcardRecipientEmail: String? = null,
    @SerializedName("giftcard_recipient_mobile")
    var giftcardRecipientMobile: String? = null,
    @SerializedName("giftcard_message")
    var giftcardMessage: String? = null,

    @SerializedName("price")
    var price: String? = null,

    @SerializedName("special_price")
    var special_price: String? = null,


)
