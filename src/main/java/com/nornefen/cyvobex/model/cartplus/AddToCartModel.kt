/*
 * Gson-mapped cart entry with six required constructor values and two optional properties set
 * after construction.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddToCartModel(
    @SerializedName("productId")
    @Expose
    var productId: String,
    @SerializedName("videoId")
    @Expose
    var videoId: String,
    @SerializedName("celebrityId")
    @Expose
    var celebrityId: String,
    @SerializedName("qty")
    @Expose
    var qty: Int,
    @SerializedName("metaData")
    @Expose
    var metaData: String,
    @SerializedName("ruleId")
    @Expose
    var ruleId: String
) {
    /**
     * When left null, ruleType and isGift are dropped from Gson output by default, because Gson
     * skips null fields unless serializeNulls is set.
     */
    @SerializedName("ruleType")
    @Expose
    var ruleType: String? = null

    @SerializedName("isGift")
    @Expose
    var isGift: Boolean? = null
}
