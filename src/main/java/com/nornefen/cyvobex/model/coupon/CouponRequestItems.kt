/*
 * One line item inside a coupon request: the constructor requires all eight values non-null and
 * copies them into mutable annotated properties that Gson serializes by their snake_case names.
 */
package com.nornefen.cyvobex.model.coupon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CouponRequestItems(
    productId: String,
    quantity: Int,
    unitPrice: String,
    sku: String,
    celebrityId: String,
    totalPrice: String,
    name: String,
    tvId: String
) {
    @SerializedName("product_id")
    @Expose
    var productId: String = productId

    @SerializedName("quantity")
    @Expose
    var quantity: Int = quantity

    @SerializedName("unit_price")
    @Expose
    var unitPrice: String = unitPrice

    @SerializedName("sku")
    @Expose
    var sku: String = sku

    @SerializedName("celebrity_id")
    @Expose
    var celebrityId: String = celebrityId

    /**
     * Passed in by the caller, not computed from quantity and unitPrice here.
     */
    @SerializedName("total_price")
    @Expose
    var totalPrice: String = totalPrice

    @SerializedName("name")
    @Expose
    var name: String = name

    @SerializedName("tv_id")
    @Expose
    var tvId: String = tvId
}
