/*
 * Handles the reply to an order-history request for one page: it parses the raw body into an
 * OrderHistoryModel, gives the fragment its default statuses, filter dates and rows, then tags the
 * screen view with the total order count. onResponse relies on parseResponse, which sends a
 * missing body, unparsable JSON or an error while applying data to this class's own onFailure and
 * then returns null. onFailure resets the fragment's loading flag, refresh indicator and footer
 * views, and only for page 1 reports the error to analytics, opens the failure screen and tags the
 * screen. The fragment's loadingPagination flag is shared state that the parse and failure paths
 * clear.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.annotation.SuppressLint
import android.text.TextUtils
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

/**
 * pageNumber 1 marks the first load, and only for it are errors reported and the failure screen
 * shown; startTime is passed unchanged to each screen tag.
 */
class OrderHistoryDataCallback(
    private val fragment: FragmentOrderHistoryDev,
    private val pageNumber: Int,
    private val startTime: Long
) : Callback<ResponseBody> {

    @SuppressLint("SuspiciousIndentation")
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        try {
            // parseResponse returns null when the body is missing, unparsable or without its
            // payload, after sending it to onFailure, which tags the first page itself; otherwise
            // the screen is tagged here.
            val model = parseResponse(call, response)
            // On later pages a null model falls through, so the screen is still tagged, with an
            // empty order_history map.
            if (model == null && pageNumber == 1) return
            fragment.hideDialog()
            val mMap: LinkedHashMap<String, HashMap<String, Any>> = LinkedHashMap()
            val screen_details: HashMap<String, Any> = HashMap()
            // Example: a totalCount of 12 stores orders_quantity = 12, while a count of 0 or null
            // leaves the key out, giving {"order_history": {}}.
            var orders: Int? = 0
            model?.let {
                if (it.payload?.pagination?.totalCount != null) {
                    if (model.payload!!.pagination!!.totalCount!! > 0) {
                        orders = model.payload!!.pagination?.totalCount
                        orders?.let { it1 -> screen_details["orders_quantity"] = it1 }
                    }
                }
            }
            mMap["order_history"] = screen_details
            // Only mMap differs between this tag and the one in onFailure; the other arguments
            // after startTime are fixed values.
            fragment.mActivity.tagScreenToFB(
                "Order History",
                fragment.pushGender,
                fragment.storeValue,
                startTime,
                "na",

                null, "", "", "",
                "", mMap
            )
        } catch (e: Exception) {
            // Errors from tagging or from the fragment calls are only printed and are not passed
            // to onFailure.
            e.printStackTrace()
        }
    }

    /**
     * Returns the parsed model after applying it to the fragment, or null once onFailure has been
     * called for the request.
     */
    private fun parseResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ): OrderHistoryModel? {
        if (response.body() == null) {
            onFailure(call, Throwable("Server error"))
            return null
        }
        val model = try {
            // The refresh indicator is stopped before parsing, so it also stops when the JSON is
            // malformed.
            fragment.mSwipeRefresh?.isRefreshing = false
            val gson = Gson()
            val json = response.body()!!.string()
            gson.fromJson(json, OrderHistoryModel::class.java)
        } catch (e: Exception) {
            fragment.loadingPagination = false
            e.printStackTrace()
            onFailure(call, e)
            return null
        }
        try {
            fragment.loadingPagination = false
            if (model.status?.success == true) {
                // setDefaultStatus runs only when both flows are non-empty; for example, three
                // default flows with an empty virtual flow list skip it.
                if (model.payload?.defaultFlow != null && model.payload?.defaultFlow?.size!! > 0) {
                    if (model.payload?.defaultVirtualFlow != null && model.payload?.defaultVirtualFlow?.size!! > 0) {
                        fragment.setDefaultStatus(model.payload?.defaultFlow!!,
                            model.payload?.defaultVirtualFlow!!)
                    }
                }
                // Filter options are rebuilt only while no filter is active and no filter label is
                // set, so an applied filter keeps its options.
                if (!fragment.isfilter && TextUtils.isEmpty(fragment.filterLable)) {
                    fragment.prepareFilterData(model.payload?.filterDates, fragment.filterValue)
                }
                // A null payload throws here. The catch below resets loadingPagination and hands
                // the failure to onFailure.
                fragment.setData(model.payload!!, pageNumber)
                return model
            } else if (model.status?.equals("Success") == true) {
                return model
            } else {
                // This toast is the only handling of a status that is not successful; no failure
                // is reported.
                fragment.showToast(fragment.rs(R.string.no_order))
            }
        } catch (e: Exception) {
            fragment.loadingPagination = false
            e.printStackTrace()
            onFailure(call, e)
            return null
        }
        // Reached after the no-order toast. The parsed model is still returned so onResponse can
        // read its count.
        return model
    }

    /**
     * Resets the loading UI, logs the error type and, for the first page only, reports the request
     * and opens the failure screen.
     */
    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        try {
            fragment.hideDialog()
            fragment.mSwipeRefresh?.isRefreshing = false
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
                // If userSharedPreferences is null this throws, and the inner catch skips the
                // analytics calls but not the failure screen below.
                val requestData =
                    "id: " + fragment.customerID + "lang" + fragment.userSharedPreferences!!.countryCode()
                val message = t.message
                val requestURL = call.request().url.toString()
                val headers = call.request().headers.toString()
                // Both analytics sinks get the same URL, headers, request data and message.
                if (pageNumber == 1) {
                    (fragment.mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.let {
                        it.errorEventTracking(requestURL,
                            headers,
                            requestData,
                            "",
                            message)
                    }
                    val error = ErrorEventMapper.mapToErrorEventModel(
                        requestURL,
                        headers,
                        requestData, "", message)
                    (fragment.mActivity as BaseActivity).analyticsHandler.insiderAnalytics?.trackErrorEvent(
                        error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The map stays empty, so a failed first load is tagged without order_history details.
            val mMap: LinkedHashMap<String, HashMap<String, Any>> = LinkedHashMap()
            if (pageNumber == 1) {
                fragment.mActivity.showFailureActivity(
                    fragment.activity,
                    t,
                    InternetOrApiFailureActivity.ORDER_HISTORY
                )

                fragment.mActivity.tagScreenToFB(
                    "Order History",
                    fragment.pushGender,
                    fragment.storeValue,
                    startTime,
                    "na",




                    null, "", "", "", "",
                    mMap
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
