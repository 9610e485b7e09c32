/*
 * Handles the reply to a sort request that always restarts paging at page 1; unlike a
 * page-numbered callback, it takes no page number. It stops the activity loader, parses the body
 * into a BrandObjectModel, and copies any "metadata" member into jsonMetaData. The first pageInfo
 * entry sets the tag's totals with currentPage 1, the first products entry goes to sortData with
 * "sort", and the controller is redrawn. When no further page remains, the controller is redrawn
 * again with true as the last setData argument. A separate block then validates the status or, on
 * error, resets the flags and redraws.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.model.BrandObjectModel
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SortProductsCallback (private val dynamicTag: BTQDynamicTag,private val startTime:Long):Callback<ResponseBody>{
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Called outside the try, so if stopLoading throws, none of the cleanup below runs.
        dynamicTag.mActivity.stopLoading()

        try {
            dynamicTag.isAPIRunning = false
            dynamicTag.pageLoadEvent(startTime, null)
            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true

            dynamicTag.apiError(t)
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            Log.d("testing:", "brand sort")
            dynamicTag.mActivity.stopLoading()
            // A non-2xx response has a null body. This throws and skips the rest of the block; the
            // error branch below clears isAPIRunning.
            val s = response.body()!!.string()
            val gson = Gson()
            val model = gson.fromJson(s, BrandObjectModel::class.java)
            // Metadata errors are caught here so that the paging and product updates below still
            // run.
            try {
                val jsonObject = JSONObject(s)
                val gsonObject = Gson().fromJson(jsonObject.toString(), JsonObject::class.java)
                if (gsonObject.has("metadata")) {
                    dynamicTag.jsonMetaData = HomeHelper.getJsonObject(gsonObject, "metadata")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

            dynamicTag.isAPIRunning = false
            val brandPageInfoList=model.pageInfo
            // Example: totalPages 3 and totalItems 60 give totalPage 3, currentPage 1 and
            // pageInfoSortWithFilter(60, 3). A null or empty pageInfo keeps the previous totalPage
            // and currentPage.
            if (brandPageInfoList != null && brandPageInfoList.size > 0) {
                dynamicTag.brandPageInfo = brandPageInfoList[0]
                dynamicTag.brandPageInfo!!.currentPage= 1
                dynamicTag.totalPage = dynamicTag.brandPageInfo!!.totalPages!!
                dynamicTag.pageInfoSortWithFilter(dynamicTag.brandPageInfo!!.totalItems!!, dynamicTag.brandPageInfo!!.totalPages!!)
                dynamicTag.currentPage = 1
                dynamicTag.brandPageInfo!!.totalItems = dynamicTag.brandPageInfo!!.totalItems
                dynamicTag.brandPageInfo!!.totalPages = dynamicTag.brandPageInfo!!.totalPages
            }

            val plpProducts = model.products
            // Only the first products entry reaches sortData, with sortSelected true and
            // filterSelected false. A null or empty list skips this redraw.
            if (plpProducts != null && plpProducts.size > 0) {
                dynamicTag.filterSelected = false
                dynamicTag.sortSelected = true
                dynamicTag.sortData(plpProducts[0], "sort")

                if (dynamicTag.landingController != null) {
                    dynamicTag.landingController!!.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
                }
            }

            // The load time is recorded before pagination is enabled again and before
            // gotoPlpHeader.
            dynamicTag.pageLoadEvent(startTime, null)

            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true
            if(dynamicTag!!.isFilterApplied){
                dynamicTag.gotoPlpHeader()
            }

            // Example: totalPage 1 triggers the redraw with true; totalPage 4 and currentPage 1 do
            // not. A null landingController makes the !! throw into the catch below.
            if(dynamicTag.totalPage==1 || dynamicTag.currentPage >= dynamicTag.totalPage ){
                 dynamicTag.landingController!!.setData(dynamicTag.widgets,dynamicTag.plpProducts,false,true)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The error branch sets isAPIRunning and both pagination flags itself, because the parse
        // block exits before reaching them when the body is null.
        try {
            if (response.isSuccessful()) {
                dynamicTag.statusCodeValidation(response!!.code())
            } else
            {
                dynamicTag.isAPIRunning = false
                dynamicTag.setPlpPagination(true)
                dynamicTag.isPlpPagination_forTab = true

                if (dynamicTag.landingController != null) {
                    dynamicTag.landingController!!.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            // If status validation throws, the controller is still redrawn with the current
            // widgets and plpProducts.
            dynamicTag.landingController?.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
        }
    }
}
