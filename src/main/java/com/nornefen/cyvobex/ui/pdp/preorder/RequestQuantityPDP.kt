/*
 * Gson request body that sends price, special price and quantity as nullable strings under
 * snake_case keys such as special_price.
 */
package com.nornefen.cyvobex.ui.pdp.preorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestQuantityPDP {
    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("special_price")
    @Expose
    var specialPrice: String? = null

    @SerializedName("quantity")
    @Expose
    var quantity: String? = null
}
