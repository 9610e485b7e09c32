package com.nornefen.cyvobex.model.coupon

/**
 * Coupon check reply. status "failed" carries the reason in message; otherwise items gives the
 * price of each cart item, in the order they were sent.
 */
class CouponResponse {
    var status: String? = null
    var message: String? = null
    var items: List<CouponResponseItem?>? = null
}
