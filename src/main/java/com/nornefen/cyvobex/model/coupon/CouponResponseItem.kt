/*
 * Per-item result of a coupon check, read by Gson from snake_case keys; every field is nullable
 * and stays null when its key is absent.
 */
package com.nornefen.cyvobex.model.coupon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CouponResponseItem {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("unit_price")
    @Expose
    var unitPrice: Double? = null

    @SerializedName("discounted_price")
    @Expose
    var discountedPrice: Double? = null

    @SerializedName("coupon_price")
    @Expose
    var couponPrice: Double? = null

    /**
     * Nullable, so a missing flag is distinct from false.
     */
    @SerializedName("coupon_applied")
    @Expose
    var couponApplied: Boolean? = null

    @SerializedName("total_price")
    @Expose
    var totalPrice: Double? = null

    @SerializedName("qty")
    @Expose
    var qty: Int? = null
}
