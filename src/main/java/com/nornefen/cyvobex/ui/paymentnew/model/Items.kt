/*
 * Describes one product line within a cart group as parsed by Gson; every field defaults to null,
 * so any key missing from the JSON stays null.
 */
package com.nornefen.cyvobex.ui.paymentnew.model

import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("sku")
    val sku: String? = null,
    @SerializedName("brand_name")
    val brandName: String? = null,
    @SerializedName("price")
    val price: Float? = null,
    @SerializedName("quantity")
    val quantity: Int? = null
)
