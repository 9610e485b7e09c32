package com.nornefen.cyvobex.activity

import android.app.Dialog
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of the order-feedback post sent from OrderConfirmationActivity.postReview. Every answer
 * clears the loader and closes the feedback dialog; a successful one then shows the thank-you
 * dialog.
 */
class PostReviewCallback(
    private val activity: OrderConfirmationActivity,
    private val dialog: Dialog?
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        activity.stopLoading()
        dialog?.dismiss()
        if (response.isSuccessful) {
            activity.showThankDialog()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        activity.stopLoading()
        dialog?.dismiss()
    }
}
