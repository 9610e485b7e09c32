/*
 * Gson response that reads price and a special price, both nullable strings; the special price is
 * keyed specialPrice, not special_price as in RequestQuantityPDP.
 */
package com.nornefen.cyvobex.ui.pdp.preorder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResQuantityPDP {
    @SerializedName("price")
    @Expose
    val price: String? = null

    @SerializedName("specialPrice")
    @Expose
    val specialPrice: String? = null
}
