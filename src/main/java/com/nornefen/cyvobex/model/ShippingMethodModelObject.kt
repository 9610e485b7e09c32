/*
 * Read-only shipping option that Gson fills from JSON; shipping_price stays a string, so callers
 * must parse it before any arithmetic.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShippingMethodModelObject {

    @SerializedName("code")
    @Expose
    val code: String? = null

    @SerializedName("title")
    @Expose
    val title: String? = null

    @SerializedName("shipping_price")
    @Expose
    val shipping_price: String? = null

}
