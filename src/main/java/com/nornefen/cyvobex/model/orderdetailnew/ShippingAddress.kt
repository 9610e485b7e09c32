/*
 * Shipping address shown in an order's detail: recipient name, address text, telephone and email.
 */
package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

data class ShippingAddress(
    @SerializedName("name") var name: String? = null,
    var address: String? = null,
    var telephone: String? = null,
    @SerializedName("email") var email: String? = null
)
