/*
 * Handles the server's answer on whether the user may add a review for the fragment's product. The
 * loader is stopped first in every case. A body whose status reports success opens
 * AddReviewActivity with the product's entityId, for a result with the activity's request code.
 * Any other body opens a dialog built from finalOkMessage and the server's message, and a null
 * body does nothing more.
 */
package com.nornefen.cyvobex.ui.pdp

import android.content.Intent
import com.nornefen.cyvobex.activity.AddReviewActivity
import com.nornefen.cyvobex.dialog.ClickHandleDialog
import com.nornefen.cyvobex.dialog.CustomDialogReviewOkWithMessage
import com.nornefen.cyvobex.ui.pdp.model.ResponseLimitReview
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckUserReviewCallback(
    private val productDetails: FragmentProductDetails,
    private val finalOkMessage: String,
) : Callback<ResponseLimitReview> {

    override fun onResponse(call: Call<ResponseLimitReview>, response: Response<ResponseLimitReview>) {
        productDetails.mActivity.stopLoading()
        if (response.body() != null) {
            val status = response.body()?.status
            val data = response.body()!!.data
            // With no data the message falls back to an empty string.
            val message = if (data != null) data.message else ""
            if (status != null && status.success == true) {
                val calltoAdd = Intent(productDetails.mContext, AddReviewActivity::class.java)
                calltoAdd.putExtra("ProductId", productDetails.mProduct!!.entityId)
                productDetails.startActivityForResult(calltoAdd, productDetails.mActivity.ADD_REVIEW_REQUEST_CODE)
            } else {
                // In this branch status is null or its success is not true, so isError is always
                // true here.
                val isError = status?.success != true
                if (isError) {
                    try {
                        // The dialog is stored on the fragment so that its OK handler can dismiss
                        // that same instance.
                        productDetails.okWithMessage =
                            CustomDialogReviewOkWithMessage(finalOkMessage, message!!,
                                object : ClickHandleDialog {
                                    override fun okClick() {
                                        productDetails.okWithMessage!!.dismiss()
                                    }
                                }
                            )
                        productDetails.okWithMessage!!.show(productDetails.parentFragmentManager, "PDP")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<ResponseLimitReview>, t: Throwable) {
        productDetails.mActivity.stopLoading()
    }
}
