/*
 * Describes one discount as Gson maps it from JSON. Every property is nullable and stays null when
 * its key is absent; amounts are parsed as Float and the rule id as Int.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Discount {

    @SerializedName("discount_type")
    @Expose
    var discountType: String? = null

    @SerializedName("discount_desc")
    @Expose
    var discountDesc: String? = null

    @SerializedName("discount_name")
    @Expose
    var discountName: String? = null

    @SerializedName("discount_amount")
    @Expose
    var discountAmount: Float? = null

    @SerializedName("end_date")
    @Expose
    var endDate: String? = null

    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null

    /**
     * Reads the key "yamount", which differs from the "y_amount" key that GiftPromotion uses.
     */
    @SerializedName("yamount")
    @Expose
    var yAmount: Float? = null

    @SerializedName("start_date")
    @Expose
    var startDate: String? = null

    @SerializedName("rule_id")
    @Expose
    var ruleId: Int? = null

}
