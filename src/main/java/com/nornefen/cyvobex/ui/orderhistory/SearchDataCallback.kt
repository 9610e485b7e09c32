/*
 * Handles the result of one order-history page request. On failure it resets the fragment's
 * loading and refresh UI, and for page 1 only it reports the error to analytics and opens the
 * failure screen. On a response it parses the body into OrderHistoryModel, passes a successful
 * payload to the fragment's setData, and tags the screen with the order count. onResponse reuses
 * onFailure for a missing or unparsable body, so the UI reset and page-1 handling live in one
 * place. The callback reads and writes the fragment's state directly, notably loadingPagination,
 * which the success, no-order, error and failure paths clear.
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

/**
 * pageNumber sets how far a failure goes: page 1 reports to analytics and replaces the screen,
 * while later pages only reset the loading UI. startTime is passed unchanged to tagScreenToFB.
 */
class SearchDataCallback(private val orderHistory: FragmentOrderHistoryDev, val pageNumber:Int, val startTime: Long) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        try {
            orderHistory.hideDialog()
            orderHistory.loadingPagination = false
            orderHistory.progressBar.visibility=View.GONE
            orderHistory.mtvProductEnd.visibility=View.GONE

            // Nested so that an exception here does not skip the logging, reporting and failure
            // screen below.
            try {
                orderHistory.mSwipeRefresh?.isRefreshing = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if(t is HttpException){
                BTQLogger.d("https eror")
                t.message()
            }
            if(t is IOException){
                BTQLogger.d("no internet")
            }
            try {
                val gson = Gson()
                // Customer id and country code are joined with no separators, e.g. id 42 and code
                // AE give "id: 42langAE". The !! throws if the preferences are null, and this
                // block's catch then skips analytics while the failure screen below still shows.
                var logData =
                    "id: " + orderHistory.customerID + "lang" + orderHistory.userSharedPreferences!!.countryCode()
                var productID = ""
                var exception: String? = ""
                exception = t.message
                // The error event records the request URL and its headers as text; productID stays
                // empty for this screen.
                val url = call.request().url.toString()
                var param = call.request().headers.toString()

                if (pageNumber==1){
                    if ((orderHistory.mActivity as BaseActivity)?.analyticsHandler?.firebaseBTQAnalytics!=null){
                        (orderHistory.mActivity as BaseActivity).analyticsHandler?.firebaseBTQAnalytics?.errorEventTracking(url, param, logData, productID, exception)
                    }

                    // The same five values feed both the Firebase tracker and the insiderAnalytics
                    // model, and each is sent only when its tracker exists.
                    val model = ErrorEventMapper.mapToErrorEventModel(
                        url, param, logData, productID, exception
                    )
                    if ((orderHistory.mActivity as BaseActivity)?.analyticsHandler?.insiderAnalytics!=null) {
                        (orderHistory.mActivity as BaseActivity).analyticsHandler.insiderAnalytics!!.trackErrorEvent(model)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Page-1 failures tag the screen with an empty map, so no order quantity is reported
            // for them.
            val MoEngageScreen: MutableMap<String, HashMap<String, Any>> =
                LinkedHashMap()
            if (pageNumber==1) {
                orderHistory.mActivity.showFailureActivity(orderHistory.activity, t,
                    InternetOrApiFailureActivity.ORDER_HISTORY)
                orderHistory.mActivity.tagScreenToFB(
                    "Order History",
                    orderHistory.pushGender,
                    orderHistory.storeValue,
                    startTime,
                    "na",
                    null,
                    "",
                    "",
                    "",
                    "",
                    MoEngageScreen
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        try {
            orderHistory.mSwipeRefresh?.isRefreshing = false

            var orderHistoryModel: OrderHistoryModel? = null
            try {
                if(response.body()==null)
                    {
                        // For later pages onFailure only resets the loading UI, and control then
                        // falls through to hideDialog and screen tagging with no order count.
                        onFailure(call,Throwable("Server error"))
                        // For page 1, onFailure has already tagged the screen.
                        if (pageNumber==1) return
                    }
                else {
                    val gson = Gson()
                    // string() reads the whole body, which OkHttp lets you read only once. An
                    // IOException from it is caught below, and malformed JSON lands in the general
                    // catch.
                    orderHistoryModel = gson.fromJson(response.body()!!.string(), OrderHistoryModel::class.java)
                    // Only status.success == true hands the payload to the fragment, together with
                    // pageNumber.
                    if (orderHistoryModel.status != null && orderHistoryModel.status?.success == true) {
                        orderHistory.loadingPagination=false
                        // If payload is null, the !! throws. The catch below then clears
                        // loadingPagination and hands the failure to onFailure.
                        orderHistory.setData(orderHistoryModel.payload!!,pageNumber)
                    } else if (!(orderHistoryModel.status != null && (orderHistoryModel.status?.equals(
                                "Success"
                            ) == true)
                        )
                    ) {
                        // When this branch runs, the list gets nothing new: the flag and spinner
                        // are reset and a no-orders toast is shown.
                        orderHistory.loadingPagination=false
                        orderHistory.progressBar.visibility=View.GONE
                        orderHistory.showToast(orderHistory.rs(R.string.no_order))
                    }
                }
            } catch (e: IOException) {
                // orderHistoryModel stays null here, so the tagging below sends an empty
                // order_history map.
                orderHistory.loadingPagination=false
                e.printStackTrace()
            }catch (e: Exception) {
                orderHistory.loadingPagination=false
                e.printStackTrace()
                // A malformed body or a missing payload is a failure; onFailure tags page 1.
                onFailure(call, e)
                return
            }
           // Runs after a parse I/O error too, because that catch swallows its exception.
           orderHistory.hideDialog()

            var mOrdersQuantity: Int? = null
            val mOrderHistory: MutableMap<String, Any>
            val MoEngageScreen: MutableMap<String, HashMap<String, Any>> =
                LinkedHashMap()
                mOrderHistory = HashMap()
                // orders_quantity is added only for a positive total: totalCount 12 gives
                // {orders_quantity=12}, while 0 or a missing pagination leaves the map empty.
                if (orderHistoryModel!=null && orderHistoryModel.payload != null && orderHistoryModel.payload?.pagination?.totalCount != null && orderHistoryModel.payload?.pagination?.totalCount!!>0) {
                    if (orderHistoryModel!=null && orderHistoryModel.payload != null && orderHistoryModel.payload?.pagination?.totalCount != null)
                        mOrdersQuantity = orderHistoryModel.payload?.pagination?.totalCount
                    if(mOrdersQuantity !=null) {
                        mOrderHistory["orders_quantity"] = (mOrdersQuantity)
                    }
                }

            // The cast holds because mOrderHistory was created as a HashMap.
            MoEngageScreen["order_history"] = mOrderHistory as HashMap<String, Any>
            // Tagged on every response, except one that went to onFailure: a page-1 missing body, or
            // a body that did not parse.
            orderHistory.mActivity.tagScreenToFB(
                "Order History",
                orderHistory.pushGender,
                orderHistory.storeValue,
                startTime,
                "na",
                null,
                "",
                "",
                "",
                "",
                MoEngageScreen
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
