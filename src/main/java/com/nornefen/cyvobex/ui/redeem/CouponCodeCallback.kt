package com.nornefen.cyvobex.ui.redeem

import android.view.View
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.model.redeem.GiftCardCodeValRes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the result of checking a gift card code. A valid card shows its value and currency and
 * enables Redeem; otherwise the server's message is shown and Redeem stays off. A result for a
 * code that is no longer the typed one is dropped.
 */
class CouponCodeCallback(
    private val fragment: RedeemFragment,
    private val code: String
) : Callback<GiftCardCodeValRes> {

    override fun onResponse(call: Call<GiftCardCodeValRes>, response: Response<GiftCardCodeValRes>) {
        fragment.mActivity.stopLoading()
        if (fragment.etRedeemCode.text.toString() != code) return
        val body = response.body()
        if (response.isSuccessful && body != null && body.status.equals("success", ignoreCase = true)) {
            fragment.redeemCode = code
            fragment.redeemAmount = body.giftCardBalance ?: ""
            fragment.redeemCurrencyCode = body.giftCurrencyCode ?: ""
            fragment.binding?.mssgContainer?.visibility = View.VISIBLE
            fragment.tvRedeemMessage.visibility = View.GONE
            fragment.binding?.tvCountryCode?.text = fragment.redeemCurrencyCode
            fragment.binding?.tvCountryCode?.visibility = View.VISIBLE
            fragment.binding?.tvRedeemValue?.text = fragment.redeemAmount
            fragment.binding?.tvRedeemValue?.visibility = View.VISIBLE
            fragment.btnRedeem.isEnabled = true
            fragment.btnRedeem.setBackgroundResource(R.drawable.apply_btn_background_new)
        } else {
            showError(body?.message ?: response.message())
        }
    }

    override fun onFailure(call: Call<GiftCardCodeValRes>, t: Throwable) {
        fragment.mActivity.stopLoading()
        showError(t.message)
    }

    private fun showError(message: String?) {
        fragment.binding?.mssgContainer?.visibility = View.VISIBLE
        fragment.tvRedeemMessage.text = message
        fragment.tvRedeemMessage.visibility = View.VISIBLE
        fragment.binding?.tvCountryCode?.visibility = View.GONE
        fragment.binding?.tvRedeemValue?.visibility = View.GONE
        fragment.btnRedeem.isEnabled = false
        fragment.btnRedeem.setBackgroundResource(R.drawable.apply_btn_gray_background)
    }
}
