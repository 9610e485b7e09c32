/*
 * Gson model for discount figures in a response; Gson fills the fields by reflection while the
 * private setters keep other code read-only.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TotalDiscount {

    @SerializedName("base_price")
    @Expose
    var basePrice: Float? = null
        private set
    @SerializedName("special_price")
    @Expose
    var specialPrice: Float? = null
        private set
    @SerializedName("qty")
    @Expose
    var qty: Int? = null
        private set
    @SerializedName("discount_amount")
    @Expose
    var discountAmount: Float? = null
        private set

}
