/*
 * Handles the Retrofit response for one page of order history on FragmentOrderHistoryDev. It
 * parses the raw body with Gson into OrderHistoryModel and passes the payload to setData with the
 * page number. A null body, a parse error or any other non-IO exception is sent on to onFailure,
 * which resets the fragment's loading UI. For page 1 only, onFailure also sends error events and
 * opens the failure screen. A handled response ends by tagging the screen for analytics with the
 * order count.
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
 * Only pageNumber 1 reports error events and opens the failure screen. Later pages just reset the
 * loading UI. startTime is passed unchanged to each tagScreenToFB call.
 */
class FilterDataCallback(val orderHistory: FragmentOrderHistoryDev,private val pageNumber: Int,private val startTime: Long) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        var historyModel: OrderHistoryModel? = null

        try {

            orderHistory.mSwipeRefresh?.setRefreshing(false)


            // A missing body goes through onFailure, so it gets the same UI reset and the same
            // page-1 failure handling as a network error. onFailure tags page 1 itself.
            if (response.body() == null) {
                onFailure(call, Throwable("Server error"))
                // For later pages, execution falls through to the tag block with historyModel
                // still null, so the screen is tagged with an empty order_history map.
                if (pageNumber == 1) return
            } else {
                try {
                    // string() reads the whole body and throws IOException if the read fails.
                    // Malformed JSON makes Gson throw a runtime exception, which lands in the
                    // generic catch below.
                    historyModel  = Gson().fromJson(response.body()!!.string(), OrderHistoryModel::class.java)
                    if (historyModel.status != null && historyModel.status!!.success == true) {
                        orderHistory.loadingPagination =false
                        orderHistory.setData(historyModel.payload!!, pageNumber)
                    } else if (historyModel.status == null || !historyModel.status!!.equals("Success")) {
                        // This branch does not call setData. It only stops pagination, hides the
                        // progress bar and shows the no-order toast.
                        orderHistory.loadingPagination = false
                        orderHistory.progressBar.visibility = View.GONE
                        orderHistory.showToast(orderHistory.rs(R.string.no_order))
                    }


                } catch (e: IOException) {
                    // A body read failure only stops pagination: no failure screen appears.
                    // Tagging still runs with historyModel null, so no orders_quantity is sent.
                    orderHistory.loadingPagination=false
                    e.printStackTrace()
                } catch (e: Exception) {
                    orderHistory.loadingPagination=false
                    e.printStackTrace()
                    // Parse errors and a success response with a null payload (from payload!!) are
                    // handled as a request failure. The return skips the tag block, since
                    // onFailure tags page 1 itself.
                    onFailure(call, e)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception from the refresh or body calls above ends the callback without tagging
            // and without clearing loadingPagination.
            return
        }
        try {
            orderHistory.hideDialog()
            val tagPage: MutableMap<String, HashMap<String,Any>> = LinkedHashMap()
            val dataLayer = HashMap<String, Any>()
            // Example: totalCount 12 gives {orders_quantity=12}. A null or zero count leaves
            // dataLayer empty, but order_history is still put into tagPage.
            if(historyModel?.payload?.pagination?.totalCount!=null && historyModel.payload?.pagination?.totalCount!! >0){
                historyModel?.payload?.pagination?.totalCount?.let { dataLayer["orders_quantity"] = it }
            }
            tagPage["order_history"] = dataLayer
            orderHistory.mActivity.tagScreenToFB("Order History", orderHistory.getPushGender(), orderHistory.storeValue, startTime, "na",
                null, "","", "", "", tagPage)
        }catch (e:Exception){e.printStackTrace()}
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
                // Example: customerID 42 gives "id: 42lang" followed by the country code, with no
                // separator. If userSharedPreferences is null, the catch below absorbs the error
                // and both error events are skipped.
                val message =
                    ("id: " + orderHistory.customerID + "lang" + orderHistory.userSharedPreferences!!.countryCode())
                val errorMessage = t.message
                val url = call.request().url.toString()
                val headers = redactedHeaders(call.request().headers)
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
            // This sits outside the analytics try, so the failure screen opens on page 1 even if
            // building the error report threw.
            if (pageNumber == 1) {
                orderHistory.mActivity.showFailureActivity(
                    orderHistory.activity, t,
                    InternetOrApiFailureActivity.ORDER_HISTORY
                )
                val tagPage: MutableMap<String, HashMap<String, Any>> = LinkedHashMap()
                orderHistory.mActivity.tagScreenToFB(
                    "Order History", orderHistory.getPushGender(), orderHistory.storeValue,
                    startTime, "na", null, "", "", "", "", tagPage
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes one "name: value" line per header. The value is masked for authorization,
     * proxy-authorization, cookie and set-cookie. The name is lowercased only for the lookup, so
     * "Authorization" keeps its casing and only its value is hidden.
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
