/*
 * Request body that Gson writes as a products list plus a subtotal string.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.SerializedName

data class RequestGiftCardOrderSummary(
        @SerializedName("products")
        var products: List<Products>,
        @SerializedName("subtotal")
        var subtotal: String
)
