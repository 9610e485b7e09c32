/*
 * Coupon request body; each field starts null and Gson writes it under its snake_case key.
 */
package com.nornefen.cyvobex.model.coupon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CouponRequest {
    @SerializedName("coupon_code")
    @Expose
    var couponCode: String? = null

    @SerializedName("customer_id")
    @Expose
    var customerId: String? = null

    @SerializedName("lang")
    @Expose
    var lang: String? = null

    /**
     * A null list is omitted by Gson's default serialization.
     */
    @SerializedName("items")
    @Expose
    var items: List<CouponRequestItems>? = null
}
