/*
 * Passes the payment screen's coupon and first-time-purchase requests to the interactor and
 * registers itself as the callback. It then forwards each success or error result, unchanged, to
 * the injected activity. The presenter keeps no state of its own, so the callbacks arrive in
 * whatever order the interactor invokes them.
 */
package com.nornefen.cyvobex.ui.paymentnew

import android.content.Context

import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.FirstTimePurchaseCheckResponse
import com.nornefen.cyvobex.model.coupon.CouponRequest
import com.nornefen.cyvobex.model.coupon.CouponResponse
import com.nornefen.cyvobex.mvp.BasePresenter
import javax.inject.Inject

/**
 * Results go to the constructor-injected activity through the view field, not through any view
 * held by the base presenter.
 */
class PaymentPresenterNew @Inject constructor(private val interactor: PaymentInteractorNew, private val view: PaymentActivityNew) :
    BasePresenter<PaymentViewNew>(),
    PaymentInteractorNew.View {


    fun applyCouponCode(
        userSharedPreferences: UserSharedPreferences?,
        couponRequest: CouponRequest?,
        ctx: Context
    ) {
        // A null preferences object skips the request without any notice, so the activity then
        // gets neither a success nor an error callback.
        userSharedPreferences?.let {
            interactor.fetchApplyCouponCode(
                it,
                couponRequest,
                this,
                ctx
            )
        }
    }

    fun getFirstTimePurchaseCheckData(
        userSharedPreferences: UserSharedPreferences?,
        userProfileSharedPreferences: UserProfileSharedPreferences?,
        ctx: Context
    ) {
        // The same null rule applies here, while the profile preferences are passed on even when
        // they are null.
        userSharedPreferences?.let {
            interactor.fetchFirstTimePurchaseCheckData(
                it,
                userProfileSharedPreferences,
                this,
                ctx
            )
        }
    }

    override fun onSuccessCouponApplied(result: CouponResponse?) {
        view.onSuccessCouponDataLoaded(result)
    }

    override fun onCouponFailed(error: Throwable?) {
        view.onFailedCoupon(error)
    }

    override fun onnSuccessFirstTimePurchaseCheckData(result: FirstTimePurchaseCheckResponse?) {
        view.onnSuccessFirstTimePurchaseCheckData(result)
    }

    override fun onErrorFirstTimePurchaseCheckData(error: Throwable?) {
        view.onErrorFirstTimePurchaseCheckData(error)
    }

}
