/*
 * Handles the reply to one page of a brand product request for a BTQDynamicTag. The body is parsed
 * into a BrandObjectModel stored on the tag, the tag's paging fields are updated, the first
 * products entry goes to sortData with "sort", and the landing controller is redrawn. A second,
 * separate try block then checks the HTTP status. Success goes to statusCodeValidation; any other
 * status redraws the controller with the tag's current widgets and plpProducts. A transport
 * failure hides the loader, clears isAPIRunning and passes the throwable to apiError.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.util.Log
import com.google.gson.Gson
import com.nornefen.cyvobex.model.BrandObjectModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for one page of a brand product search. Only page 1 resets the paging state,
 * so later pages keep the totals from the first page and only advance the current page.
 */
class SearchBrandProductsCallback (private val dynamicTag: BTQDynamicTag,private val pageNumber:Int):Callback<ResponseBody>{
    /**
     * Hides the loader and clears isAPIRunning before apiError reports the throwable; pagination
     * flags are left as they were.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        dynamicTag.hideLoading()
        dynamicTag!!.isAPIRunning = false
        dynamicTag!!.apiError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            // The running flag and both pagination flags are set before parsing, so they stay set
            // even when parsing throws and the catch below runs.
            dynamicTag!!.isAPIRunning = false
            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true
            // Retrofit gives a null body for a non-2xx status, so this throws. The catch stops the
            // refresh spinner, and the status block below redraws the controller.
            val s = response.body()!!.string()
            val gson = Gson()
            val model = gson.fromJson(s, BrandObjectModel::class.java)
            dynamicTag.brandObjectModel = model
            Log.d("testing:", "brand sort")
            // Example: pageInfo[0] with totalPages 5 and totalItems 120 gives totalPage 5,
            // pageInfoSortWithFilter(120, 5) and currentPage 1. A null or empty pageInfo leaves
            // the earlier totals untouched.
            if (pageNumber == 1) {
                val brandPageInfoList=model.pageInfo
                if (brandPageInfoList != null && brandPageInfoList.size > 0) {
                    dynamicTag.brandPageInfo = brandPageInfoList[0]
                    dynamicTag.brandPageInfo!!.currentPage= 1
                    dynamicTag.totalPage = dynamicTag.brandPageInfo!!.totalPages!!
                    dynamicTag.pageInfoSortWithFilter(dynamicTag.brandPageInfo!!.totalItems!!, dynamicTag.brandPageInfo!!.totalPages!!)
                    dynamicTag.currentPage = 1
                    dynamicTag.brandPageInfo!!.totalItems = dynamicTag.brandPageInfo!!.totalItems
                    dynamicTag.brandPageInfo!!.totalPages = dynamicTag.brandPageInfo!!.totalPages
                }
            } else {
                // Needs brandPageInfo from an earlier page-1 reply; if it is null, the !! throws
                // and the catch runs, so products for this page are not applied.
                dynamicTag.brandPageInfo!!.currentPage = pageNumber
                dynamicTag.currentPage = pageNumber
            }

            val plpProducts = model.products
            // Only the first products entry reaches sortData, with filterSelected false and
            // sortSelected true. A null or empty list skips the redraw.
            if (plpProducts != null && plpProducts.size > 0) {
                dynamicTag.filterSelected = false
                dynamicTag.sortSelected = true
                dynamicTag.sortData(plpProducts[0], "sort")

                if (dynamicTag.landingController != null) {
                    dynamicTag.landingController!!.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
                }
            }

            // The timing uses the tag's own start_time2, since this callback is given no start
            // time.
            dynamicTag.pageLoadEvent(dynamicTag!!.start_time2, null)
            dynamicTag.mSwipeRefresh!!.isRefreshing = false
            dynamicTag!!.isPullWorking = false
        } catch (e: Exception) {
            e.printStackTrace()
            // The safe call lets this cleanup run even when mSwipeRefresh is null.
            dynamicTag.mSwipeRefresh?.isRefreshing = false
            dynamicTag.isPullWorking = false
        }

        // Runs whether or not parsing succeeded above.
        try {
            if (response.isSuccessful()) {
                dynamicTag.statusCodeValidation(response!!.code())
            } else {
                if (dynamicTag.landingController != null) {
                    dynamicTag.landingController!!.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If status validation throws, the controller is still redrawn with the current data.
            dynamicTag.landingController?.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
        }


    }
}
