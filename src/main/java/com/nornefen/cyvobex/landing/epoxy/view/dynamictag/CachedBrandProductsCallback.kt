/*
 * Handles the response to a cached brand products page request and stores the parsed page model,
 * total page count and any metadata on the shared BTQDynamicTag. It may then pass the page to
 * paginationdata and request one follow-up page, with tempCall limiting how far the chain goes. A
 * second block runs whatever the parsing did: a successful status goes to statusCodeValidation,
 * while a failed status or a thrown error redraws the controller. On network failure it hides
 * loading, clears the busy flag and reports the error.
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

class CachedBrandProductsCallback(private val dynamicTag: BTQDynamicTag, private val landingId: String) : Callback<ResponseBody> {


    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            // Loading and the busy flag are cleared before any parsing, so they are reset even
            // when parsing throws.
            dynamicTag.hideLoading()
            dynamicTag.isAPIRunning = false
            if (response.body() != null){
                // string() consumes the body, so the text is read once here and reused for both
                // parses.
                val responseData = response.body()!!.string()
                val gson = Gson()
                dynamicTag.mCatchResponse = gson.fromJson(responseData, BrandObjectModel::class.java)
                // A null or empty pageInfo makes this line throw, and the outer catch then skips
                // pagination and the next-page request.
                dynamicTag.totalPages = dynamicTag.mCatchResponse?.pageInfo?.get(0)?.totalPages!!

                try {
                    // This parse only extracts metadata. A body that is not a JSON object is
                    // caught locally and leaves jsonMetaData unchanged.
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
            }

            if (dynamicTag.mCatchResponse != null && dynamicTag.brandPageInfo != null) {
                // The check compares against brandPageInfo's total, not the pageInfo that
                // totalPages was just read from.
                if (dynamicTag.brandPageInfo!!.totalPages != null && dynamicTag.mCurrentPage == dynamicTag.brandPageInfo!!.totalPages) {
                    dynamicTag.paginationdata(dynamicTag.mCatchResponse!!,dynamicTag.mCurrentPage)
                }
            }

            // Request the next page once, then reset the guard
            if (dynamicTag.tempCall < 1 && dynamicTag.mCurrentPage < dynamicTag.totalPages) {
                // Example: with tempCall 0, mCurrentPage 1 and totalPages 3, this fetches page 2.
                // Page 2's response finds tempCall at 1 and resets it without fetching page 3.
                dynamicTag.tempCall = 1
                dynamicTag.mCurrentPage += 1
                dynamicTag.getCachedBrandProducts(landingId,dynamicTag.mCurrentPage)

            } else {
                dynamicTag.tempCall = 0
            }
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
        dynamicTag.hideLoading()
        dynamicTag.isAPIRunning = false
        dynamicTag.apiError(t)

    }
}
