/*
 * Holds rule-matching counts and a total price that Gson maps from JSON. The JSON keys are spelled
 * differently from the property names, and the mapping depends only on the keys as written.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Info {

    @SerializedName("action_mateched")
    @Expose
    var actionMatched: Int? = null

    @SerializedName("total_qty")
    @Expose
    var totalQty: Int? = null

    @SerializedName("both_mached")
    @Expose
    var bothMatched: Int? = null

    @SerializedName("total_price")
    @Expose
    var totalPrice: Double? = null

    @SerializedName("condition_matched")
    @Expose
    var conditionMatched: Int? = null

}
