/*
 * Handles replies for later pages of the order history and appends their rows through
 * setDataPagination. Unlike the first-load callback, it hides the dialog before it checks the
 * body, leaves the swipe refresh alone and never tags the screen. A missing body or a parse error
 * goes to onFailure, which clears loadingPagination and hides the footer views. Analytics and the
 * failure screen fire only when pageNumber is 1.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.view.View
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.reporting.insider.model.ErrorEventMapper
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.orderhistory.model.OrderHistoryModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class OrderHistoryPaginationCallback(
    private val fragment: FragmentOrderHistoryDev,
    private val pageNumber: Int
) : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        fragment.hideDialog()
        // Any exception thrown by onFailure on this path is dropped without logging.
        if (response.body() == null) {
            try {
                onFailure(call, Throwable("Server error"))
            } catch (e: Exception) {
            }
            return
        }
        try {
            val gson = Gson()
            val json = response.body()!!.string()
            val model: OrderHistoryModel =
                gson.fromJson(json, OrderHistoryModel::class.java)
            // loadingPagination is cleared on success or on an exception. A non-success status
            // shows the toast and clears the flag as well.
            fragment.loadingPagination = false
            // Only a success status appends rows.
            if (model.status?.success == true) {
                fragment.loadingPagination = false
                // A null payload throws here, and the catch hands it to onFailure.
                fragment.setDataPagination(model.payload!!, pageNumber)
            } else if (model.status?.equals("Success") == true) {
            } else {
                // The footer spinner is hidden here because no page of rows will follow.
                fragment.progressBar.visibility = View.GONE
                fragment.showToast(fragment.rs(R.string.no_order))
            }
        } catch (e: IOException) {
            fragment.loadingPagination = false
            e.printStackTrace()
        } catch (e: Exception) {
            fragment.loadingPagination = false
            e.printStackTrace()
            // A malformed body or a missing payload stops the footer spinner as a failure does.
            onFailure(call, e)
        }
    }

    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        // Exceptions from the UI resets are dropped, which also skips the reporting and failure
        // screen that follow.
        try {
            fragment.hideDialog()
            fragment.loadingPagination = false
            fragment.progressBar.visibility = View.GONE
            fragment.mtvProductEnd.visibility = View.GONE
            if (t is HttpException) {
                BTQLogger.d("https eror")
                t.message()
            }
            if (t is IOException) {
                BTQLogger.d("no internet")
            }
            try {
                Gson()
                // A null userSharedPreferences throws here and skips only the analytics calls.
                val requestData =
                    "id: " + fragment.customerID + "lang" + fragment.userSharedPreferences!!.countryCode()
                val message = t.message
                val requestURL = call.request().url.toString()
                val headers = call.request().headers.toString()
                if (pageNumber == 1) {
                    (fragment.mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.let {
                        it.errorEventTracking(requestURL, headers, requestData, "", message)
                    }
                    val error = ErrorEventMapper.mapToErrorEventModel(
                        requestURL,
                        headers,
                        requestData,
                        "",
                        message
                    )
                    (fragment.mActivity as BaseActivity).analyticsHandler.insiderAnalytics?.trackErrorEvent(
                        error
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The failure screen appears only for page 1; on later pages the list stays as it was,
            // with the footer hidden.
            if (pageNumber == 1) fragment.mActivity.showFailureActivity(
                fragment.activity,
                t,
                InternetOrApiFailureActivity.ORDER_HISTORY
            )
        } catch (e: Exception) {
        }
    }
}
