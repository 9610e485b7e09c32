/*
 * Handles a filter or sort response. It marks filter and sort as active and search as off, stores
 * the parsed model on the tag as brandObjectModel and reads any metadata from the same text. It
 * then stops loading, clears the busy flag, sets the pagination flags, passes the model and the
 * requested page number to paginationdata when parsing produced one, and sends a page load event.
 * The status check runs afterwards in its own try, so it runs even when parsing throws. On failure
 * it hides loading, sends the page load event, resets the same flags and reports the error.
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

class FilterSortCallback(
    private val dynamicTag: BTQDynamicTag,
    private val pagenumber: Int,
    private val startTime: Long
) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            // These flags are set before the body is read, so they hold even if parsing later
            // throws.
            dynamicTag.hideProgress()
            dynamicTag.isToShowLoader = false
            dynamicTag.isfilter = true
            dynamicTag.issearch = false
            dynamicTag.issort = true
            // A null body is read as empty, so stopLoading, the busy reset and the pagination
            // flags below still run.
            val responseData = response.body()?.string() ?: ""

            var gson = Gson()
            // Malformed JSON makes Gson throw here, and the outer catch then skips stopLoading,
            // the busy reset and pageLoadEvent.
            dynamicTag.brandObjectModel = gson.fromJson(responseData, BrandObjectModel::class.java)

            // Metadata errors are caught locally, so they do not stop the loading reset and
            // pagination below.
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

            dynamicTag.mActivity.stopLoading()
            dynamicTag.isAPIRunning = false
            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true

            // This guards against Gson returning null, so paginationdata only ever receives a
            // model.
            if (dynamicTag.brandObjectModel != null) {
                dynamicTag.paginationdata(dynamicTag.brandObjectModel!!, pagenumber)
            }

            dynamicTag.pageLoadEvent(startTime, null)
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
        // hideLoading is outside the try, so a throw from it skips the resets below and is not
        // caught here.
        dynamicTag.hideLoading()
        try {
            dynamicTag.pageLoadEvent(startTime, null)
            dynamicTag.isAPIRunning = false
            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true
            dynamicTag.apiError(t)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
