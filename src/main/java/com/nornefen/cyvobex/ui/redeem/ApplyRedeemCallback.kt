package com.nornefen.cyvobex.ui.redeem

import com.nornefen.cyvobex.model.redeem.GiftCardRedeemSCRes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Result of moving a gift card into store credit: success shows the server's message in the
 * success dialog, anything else as a toast.
 */
class ApplyRedeemCallback(private val fragment: RedeemFragment) : Callback<GiftCardRedeemSCRes> {

    override fun onResponse(call: Call<GiftCardRedeemSCRes>, response: Response<GiftCardRedeemSCRes>) {
        fragment.mActivity.stopLoading()
        val body = response.body()
        if (response.isSuccessful && body != null && body.giftstatus.equals("success", ignoreCase = true)) {
            fragment.redeemSuccess(body.giftmessage)
        } else {
            fragment.showToast(body?.giftmessage ?: response.message())
        }
    }

    override fun onFailure(call: Call<GiftCardRedeemSCRes>, t: Throwable) {
        fragment.mActivity.stopLoading()
        fragment.showToast(t.message)
    }
}
