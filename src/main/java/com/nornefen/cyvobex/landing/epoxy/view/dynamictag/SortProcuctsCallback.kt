/*
 * Handles the reply to a sort request for a given page of a BTQDynamicTag. The body is parsed
 * twice: once into the tag's BrandObjectModel, and once as a JSON object so that a "metadata"
 * member can be copied into jsonMetaData. The model and the requested page number then go to
 * paginationdata, and startTime goes to pageLoadEvent. The loader is hidden and isAPIRunning
 * cleared whether parsing succeeds or fails. A separate status check follows, and if
 * isFilterApplied is set, gotoPlpHeader runs last.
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

class SortProcuctsCallback (private val dynamicTag: BTQDynamicTag,private val pageNumber:Int,private val startTime:Long):Callback<ResponseBody>{
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {

            // A non-2xx response has a null body, so this throws and jumps to the outer catch.
            // isAPIRunning and the loader are then reset there.
            val s = response!!.body()!!.string()
            val gson = Gson()
            dynamicTag.brandObjectModel = gson.fromJson(s, BrandObjectModel::class.java)

            // Metadata errors are caught here so the parsed model is still applied. A reply
            // without "metadata" leaves jsonMetaData unchanged.
            try {
                // JSONObject rejects a body that is not a JSON object with JSONException, before
                // Gson reads it as a JsonObject.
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
            dynamicTag.hideLoading()

            // Handing off to paginationdata is skipped only if Gson produced null, which it does
            // for an empty body.
            if(dynamicTag.brandObjectModel!=null){
                dynamicTag.paginationdata(dynamicTag.brandObjectModel!!, pageNumber)
            }

            dynamicTag.pageLoadEvent(startTime, null)
        } catch (e: Exception) {
            e.printStackTrace()
            dynamicTag.isAPIRunning = false
            dynamicTag.hideLoading()
        }
        // Kept apart from the parse block, so status handling still runs after a parse failure.
        try {
                if (response.isSuccessful()) {
                    dynamicTag.statusCodeValidation(response!!.code())
                } else
                {


                    if (dynamicTag.landingController != null) {
                        dynamicTag.landingController!!.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
                    }
                }
        }catch (e:Exception){
            e.printStackTrace()
            dynamicTag.landingController?.setData(dynamicTag.widgets, dynamicTag.plpProducts, false, false)
        }

        // Runs after both blocks, for successful and error responses alike.
        if(dynamicTag!!.isFilterApplied){
            dynamicTag.gotoPlpHeader()
        }


    }

    /**
     * Pagination is enabled again and the load time recorded before apiError. An exception in any
     * step is only printed, and the steps after it are skipped.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        try {
            dynamicTag.hideLoading()
            dynamicTag!!.isAPIRunning = false
            dynamicTag.pageLoadEvent(startTime, null)
            dynamicTag.setPlpPagination(true)
            dynamicTag.isPlpPagination_forTab = true

            dynamicTag.apiError(t)
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }
}
