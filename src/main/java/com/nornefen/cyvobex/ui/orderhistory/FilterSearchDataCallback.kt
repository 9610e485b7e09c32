/*
 * Handles the Retrofit response for a page of order-history search results on
 * FragmentOrderHistoryDev. It parses the body with Gson into OrderHistoryModel and hands the
 * payload to setData. Failures of any kind go through onFailure, which clears the loading UI. On
 * page 1, onFailure also reports error events to both analytics handlers and opens the failure
 * screen. Unlike FilterDataCallback, it hides the dialog before parsing and drops tagging and
 * outer-catch exceptions without printing them.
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
import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * pageNumber 1 is the only value that triggers error events and the failure screen. startTime is
 * passed unchanged to screen tagging.
 */
class FilterSearchDataCallback(val orderHistory: FragmentOrderHistoryDev,private val pageNumber: Int,private val startTime:Long): Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        var historyModel: OrderHistoryModel? = null
        try {
            // The dialog is hidden before the body is read, so it is gone even on the paths that
            // return early.
            orderHistory.hideDialog()
            orderHistory.mSwipeRefresh?.setRefreshing(false)
            if (response.body() == null) {
                // A null body is treated as a failure, which reuses the UI reset and page-1 error
                // handling. onFailure tags page 1 itself.
                onFailure(call, Throwable("Server error"))
                // On later pages, execution continues to the tag block with historyModel null, so
                // orders_quantity is left out.
                if (pageNumber == 1) return
            } else {
                try {
                    // string() reads the body once. A read error raises IOException, and malformed
                    // JSON raises a Gson runtime exception caught by the generic catch.
                    historyModel = Gson().fromJson(
                        response.body()!!.string(),
                        OrderHistoryModel::class.java
                    )
                    if (historyModel.status != null && historyModel.status!!.success == true) {
                        orderHistory.loadingPagination =false
                        orderHistory.setData(historyModel.payload!!, pageNumber)
                    } else if (historyModel.status == null || !historyModel.status!!.equals("Success")) {
                        orderHistory.loadingPagination =false
                        orderHistory.progressBar.visibility = View.GONE
                        orderHistory.showToast(orderHistory.rs(R.string.no_order))
                    }
                } catch (e: IOException) {
                    // A read failure does not open the failure screen. It just stops pagination
                    // and continues to tagging with no model.
                    orderHistory.loadingPagination=false
                    e.printStackTrace()
                } catch (e: Exception) {
                    orderHistory.loadingPagination=false
                    e.printStackTrace()
                    // A parse error or a null payload from payload!! becomes a request failure.
                    // The return skips tagging, because onFailure tags page 1.
                    onFailure(call, e)
                    return
                }
            }
        } catch (e: Exception) {
            // Errors from the refresh or body calls end the callback silently, without tagging and
            // without clearing loadingPagination.
            return
        }

        try {

            val tagPage: MutableMap<String, HashMap<String,Any>> = LinkedHashMap()
            val dataLayer = HashMap<String, Any>()
            // Example: totalCount 7 gives {orders_quantity=7}. A zero or null count sends an empty
            // order_history map.
            if(historyModel?.payload?.pagination?.totalCount!=null && historyModel.payload?.pagination?.totalCount!! >0){
                historyModel?.payload?.pagination?.totalCount?.let { dataLayer["orders_quantity"] = it }
            }
            tagPage["order_history"] = dataLayer
            orderHistory.mActivity.tagScreenToFB("Order History", orderHistory.getPushGender(), orderHistory.storeValue, startTime,
                "na", null, "", "", "", "", tagPage)
        }catch (e:Exception){}
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        try {
            orderHistory.hideDialog()
            orderHistory.loadingPagination=false
            orderHistory.progressBar.visibility = View.GONE
            orderHistory.mtvProductEnd.visibility = View.GONE
            try {
                orderHistory.mSwipeRefresh?.setRefreshing(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (t is HttpException) {
                BTQLogger.d("https eror")
                t.message()
            }
            if (t is IOException) {
                BTQLogger.d("no internet")
            }
            try {
                Gson()
                val message =
                    ("id: " + orderHistory.customerID + "lang" + orderHistory.userSharedPreferences!!.countryCode())
                val errorMessage = t.message
                val url = call.request().url.toString()
                val headers = redactedHeaders(call.request().headers)
                // Failures on later pages report nothing. They only reset the loading UI.
                if (pageNumber == 1) {
                    (orderHistory.mActivity as BaseActivity).analyticsHandler
                        .firebaseBTQAnalytics?.let {
                            it.errorEventTracking(
                                url,
                                headers, message, "", errorMessage
                            )
                        }
                    val model = ErrorEventMapper.mapToErrorEventModel(url,
                        headers,message,"",errorMessage)
                    (orderHistory.mActivity as BaseActivity).analyticsHandler
                        .insiderAnalytics?.trackErrorEvent(model)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val tagPage: MutableMap<String, HashMap<String,Any>> = LinkedHashMap()
            // The failure screen and an empty-map tag run only for the first page.
            if (pageNumber == 1) {
                orderHistory.mActivity.showFailureActivity(
                    orderHistory.activity, t,
                    InternetOrApiFailureActivity.ORDER_HISTORY
                )
                orderHistory.mActivity.tagScreenToFB(
                    "Order History", orderHistory.pushGender, orderHistory.storeValue,
                    startTime, "na", null, "", "", "", "", tagPage
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes one "name: value" line per header. Values of authorization, proxy-authorization,
     * cookie and set-cookie are masked, matched case-insensitively through lowercase().
     */
    private fun redactedHeaders(headers: Headers): String {
        val sensitive = setOf("authorization", "proxy-authorization", "cookie", "set-cookie")
        val builder = StringBuilder()
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            builder.append(name).append(": ")
                .append(if (name.lowercase() in sensitive) "██" else headers.value(i))
                .append("\n")
        }
        return builder.toString()
    }
}
