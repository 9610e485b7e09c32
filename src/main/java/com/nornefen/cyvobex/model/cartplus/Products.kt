/*
 * Holds one cart line of price, quantity and sku, which Gson maps to and from JSON under those
 * same key names.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.SerializedName

data class Products(@SerializedName("price")
                    var price: String,
                    @SerializedName("quantity")
                    var quantity: Int,
                    @SerializedName("sku")
                    var sku: String)
