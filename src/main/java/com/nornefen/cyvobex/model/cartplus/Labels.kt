/*
 * Gson model holding a single nullable cart_summary text.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Labels {
    @SerializedName("cart_summary")
    @Expose
    var cartSummary: String? = null

}
