package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

/**
 * The product of an order line. parentProductId is 0 for a product without a parent; a gift card
 * line carries its code in giftcardCode.
 */
data class Details(
    @SerializedName("name") var name: String? = null,
    var description: String? = null,
    var image: String? = null,
    var productId: Int? = null,
    var parentProductId: Int? = null,
    var giftcardCode: String? = null
)
