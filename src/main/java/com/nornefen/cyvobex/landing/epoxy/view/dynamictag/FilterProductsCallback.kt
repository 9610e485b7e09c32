/*
 * Handles the response for one filtered product page. It clears the search, loading and busy
 * state, parses the body into a BrandObjectModel and passes the model, with the page number this
 * callback was built with, to paginationdata. If the first product list comes back empty, the
 * response's category names replace the ones on the tag. It then sets the pagination flags and
 * sends a page load event with startTime, and it does this on failure too. A separate block
 * afterwards validates the status code, or redraws the controller when the status fails or an
 * error is thrown.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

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

/**
 * pagenumber is the page this request fetched. startTime goes to pageLoadEvent on both success
 * and failure.
 */
class FilterProductsCallback(private val dynamicTag: BTQDynamicTag, private val pagenumber: Int, private val startTime: Long ): Callback<ResponseBody>{

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            dynamicTag.issearch = false
            dynamicTag.mActivity.stopLoading()
            dynamicTag.isAPIRunning = false

            // A null body throws here. The outer catch then skips pagination, the flags and
            // pageLoadEvent, and only the status check below runs.
            val responseData: String = response.body()!!.string()
            val gson = Gson()
            val plpObject: BrandObjectModel = gson.fromJson(responseData, BrandObjectModel::class.java)


            // Metadata errors are caught here, so a body that is not a JSON object still reaches
            // pagination.
            try {
                val jsonObject = JSONObject(responseData)
                val gsonObject = Gson().fromJson(jsonObject.toString(), JsonObject::class.java)
                if (gsonObject.has("metadata")) {
                    dynamicTag.jsonMetaData = HomeHelper.getJsonObject(gsonObject, "metadata")
                }
            } catch (e: JSONException) {
                e.printStackTrace()

            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

            // Only the first inner list is checked. Example: products [[]] gives size 0 and the
            // names are copied, while a null products or [] gives null and nothing is copied.
            val productsResponse = plpObject.products?.getOrNull(0)
            if(productsResponse != null && productsResponse.size == 0){
                // Each name is copied only when present, so a missing one keeps the tag's earlier
                // value.
                val trackCategoryName = plpObject.trackCategoryName?.getOrNull(0)
                if (trackCategoryName != null) {
                    dynamicTag.trackCategoryName = trackCategoryName
                }
                val categoryName = plpObject.categoryName?.getOrNull(0)
                if (categoryName != null) {
                    dynamicTag.entityName = categoryName
                }
            }

            // The page number comes from the constructor, not from a counter on the tag.
            dynamicTag.paginationdata(plpObject, pagenumber)
            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true
            dynamicTag.pageLoadEvent(startTime,null)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            if (response.isSuccessful) {
                dynamicTag.statusCodeValidation(response.code())
            } else {
                // A failed status, or a throw from validation, redraws the controller with both
                // trailing flags false.
                dynamicTag.landingController?.setData(
                    dynamicTag.widgets, dynamicTag.plpProducts, false, false
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dynamicTag.landingController?.setData(
                dynamicTag.widgets, dynamicTag.plpProducts, false, false
            )

        }


    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // This does the same resets as on success plus apiError. A throw here is only printed.
        try {
            dynamicTag.mActivity.stopLoading()
            dynamicTag.isAPIRunning = false
            dynamicTag.pageLoadEvent(startTime, null)
            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true
            dynamicTag.apiError(t)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
