/*
 * Runs one landing-page product search and reports the outcome to a View callback. Inside the
 * block given to ApiClient.validateToken, it turns requestParams into a query map and builds a
 * SearchPlusGenericAPI request whose category or celebrity fields depend on landingSearchType and
 * celebrityIdd. It then picks an endpoint based on facets, sort, page, query map and linkType. The
 * enqueued call reports successful responses through onLandingApiSuccess and reports failures
 * through onLandingApiFailed. An exception that reaches the outer try is only printed and is not
 * passed to the view.
 */
package com.nornefen.cyvobex.ui.category.plp

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.nornefen.cyvobex.apicalls.SearchPlusURLHandle
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import javax.inject.Inject

class CategoryLandingInteractor @Inject constructor() {

    interface View {
        fun onLandingApiSuccess(response: Response<ResponseBody?>)
        fun onLandingApiFailed(error: Throwable)
    }

    fun callLandingApi(
            view: View,
            id: String?,
            name: String?,
            baseUrl : String?,
            page : Int,
            requestParams: JsonObject?,
            facets: List<FacetPostData>?,
            sortKey: String?,
            context: Context?,
            sortDirection: String?, landingSearchType : String,
            celebrityIdd : String,
            extra : String?,
            linkType : String
    ) {
        try {

            ApiClient.validateToken({

                val api: CyvobexApiServices?

                api = ApiClient.getSearchPlusClient(baseUrl).create(CyvobexApiServices::class.java)

                // Stays null when requestParams is null. Otherwise it gets every top-level key
                // except "custom_events". A JSONException stops the copy and leaves the keys
                // copied so far.
                var queryParamsMap: MutableMap<String, Any?>? = null
                if(requestParams != null){
                    try {
                        queryParamsMap = HashMap<String,Any?>()
                        val obj = JSONObject(requestParams.toString())
                        val keys: Iterator<*> = obj.keys()
                        while (keys.hasNext()) {
                            val key: String = keys.next() as String
                              if (key != "custom_events")
                                  queryParamsMap.put(key,obj.get(key))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Cases: "search_type_celebrity" puts id in celebrityId with type "Celebrity". An
                // empty celebrityIdd with "search_type_category" puts id in idCeleb with type
                // "Category". A non-empty celebrityIdd keeps it as celebrityId with type
                // "Celebrity". Any other case leaves type and both ids empty.
                var type = ""
                var idCeleb: String? = ""
                var celebrityId: String? = celebrityIdd
                if(landingSearchType == "search_type_celebrity") {
                    celebrityId = id
                    type = "Celebrity"
                }else{
                    if(celebrityIdd.length == 0){
                        if(landingSearchType == "search_type_category"){
                            idCeleb = id
                            type = "Category"
                        }
                    }else {
                        type = "Celebrity"
                    }
                }

                val postData = SearchPlusGenericAPI(
                        "", 20, page, "", "", idCeleb, "", "", celebrityId, "", name,
                        false, false, false, false, type, "", "", sortKey, false, sortDirection
                )

                // A null facets list leaves postData.facets null, and the size check below then
                // throws.
                postData.facets = facets as MutableList<FacetPostData>?

                val categoryApi = ApiClient.getV3ClientCategory("", baseUrl).create(CyvobexApiServices::class.java)

                var call: Call<ResponseBody?>?
                if (postData.facets?.size!! > 0 || (!TextUtils.isEmpty(postData.sortKey) && !TextUtils.isEmpty(postData.sortDirection))) {

                    call = api.getLandingDataWithoutStoreFront("0",postData)
                } else {

                    if (page == 1) {
                        if(linkType.equals("tag_link") ) {
                            call = categoryApi.searchGeneric(postData, SearchPlusURLHandle.getSearchPlusApiURl())
                        }else{
                            call = api.searchGeneric(postData, SearchPlusURLHandle.getSearchPlusApiURl())
                        }

                    } else if (queryParamsMap == null) {
                        if(linkType.equals("tag_link") ) {
                            call = categoryApi.searchGeneric(postData, SearchPlusURLHandle.getSearchPlusApiURl())
                        }else{
                            call = api.searchGeneric(postData, SearchPlusURLHandle.getSearchPlusApiURl())
                        }
                    } else if (queryParamsMap!!.size != 0 || page <= 1) {
                        call = api.getLandingDataSearch2(SearchPlusURLHandle.getSearchPlusApiURl(), queryParamsMap!!, postData)
                    } else {
                        call = api.searchGeneric(postData, SearchPlusURLHandle.getSearchPlusApiURl())
                    }
                }

                call?.enqueue(

                        object : Callback<ResponseBody?> {
                            override fun onResponse(call: Call<ResponseBody?>, responseBody: Response<ResponseBody?>) {
                                if (responseBody.isSuccessful) {
                                    view.onLandingApiSuccess(responseBody)
                                } else {
                                    try {
                                        // A null error body throws at the !!, and neither catch
                                        // below handles that.
                                        val jObjError = JSONObject(responseBody.errorBody()!!.string())

                                        // A status other than "200" reports the server's error
                                        // message. Otherwise "Server error." is reported, so the
                                        // view gets one failure.
                                        if (jObjError.has("status") && jObjError.getString("status") != "200") {
                                            view.onLandingApiFailed(Throwable(jObjError.getString("error")))
                                            return
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                    // Reached when the error body has no status, has status "200",
                                    // or fails to parse or read.
                                    view.onLandingApiFailed(Throwable("Server error."))
                                }
                            }

                            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                                // Network and request failures arrive here without a response, and
                                // their throwable is passed through unchanged.
                                view.onLandingApiFailed(t)
                            }
                        }
                )

            }, false,

                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context),
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context), false,context)
        } catch (e: Exception) {e.printStackTrace()}
    }
}
