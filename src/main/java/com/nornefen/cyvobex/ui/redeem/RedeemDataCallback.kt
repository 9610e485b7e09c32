package com.nornefen.cyvobex.ui.redeem

import com.nornefen.cyvobex.model.redeem.GiftCardContentRes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the redeem page content to the sheet, with the time the request started for the
 * analytics event. Loading stops on every answer.
 */
class RedeemDataCallback(
    private val fragment: RedeemFragment,
    private val startTime: Long
) : Callback<List<GiftCardContentRes>> {

    override fun onResponse(call: Call<List<GiftCardContentRes>>, response: Response<List<GiftCardContentRes>>) {
        fragment.mActivity.stopLoading()
        if (response.isSuccessful) {
            fragment.updateRedeemData(response.body(), startTime)
        } else {
            fragment.showToast(response.message())
        }
    }

    override fun onFailure(call: Call<List<GiftCardContentRes>>, t: Throwable) {
        fragment.mActivity.stopLoading()
        fragment.showToast(t.message)
    }
}
