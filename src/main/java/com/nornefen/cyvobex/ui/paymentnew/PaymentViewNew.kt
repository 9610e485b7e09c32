/*
 * Declares the four result callbacks that the payment screen receives for coupon and
 * first-time-purchase checks, and each of them accepts null.
 */
package com.nornefen.cyvobex.ui.paymentnew

import com.nornefen.cyvobex.model.FirstTimePurchaseCheckResponse
import com.nornefen.cyvobex.model.coupon.CouponResponse
import com.nornefen.cyvobex.mvp.BaseView

interface PaymentViewNew : BaseView {

    fun onSuccessCouponDataLoaded(result: CouponResponse?)
    fun onFailedCoupon(error: Throwable?)
    fun onnSuccessFirstTimePurchaseCheckData(result: FirstTimePurchaseCheckResponse?)
    fun onErrorFirstTimePurchaseCheckData(error: Throwable?)
}
