package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.Constants
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.SearchPlusURLHandle
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.DynamicLayeredFilterActivity
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Abstract fragment base for tag-driven landing listings. It builds search requests for sorting
 * and filtering, picks an endpoint for each one, and opens the layered filter screen. Subclasses
 * supply the landing id, slug, search type and product type.
 */
@AndroidEntryPoint
abstract class BTQDynamicTag : BaseFragment(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {
    var landingController: LandingController? = null
    var isAPIRunning = false
    private var mCatchResponse: BrandObjectModel? = null
    var isFilterApplied = false
    var mCurrentPage = 0
    private var mCountryCode: String? = null
    private var mCountryLangCode: String? = null

    /**
     * Mode flags for the last request kind. getSortProducts sets issort and clears the other two.
     * setFilterSelected sets isfilter and clears issearch, and leaves issort as is so
     * filter-plus-sort keeps working.
     */
    var issort = false
    var isfilter = false
    var issearch = false

    private var sortingInfo: ProductSortingInfo? = null

    private var filterosrt: Boolean = false
    private var trackCategoryName: String? = null
    private var block_name: String? = null
    private var block_position: String? = null
    private var block_Id: String? = null
    /**
     * Current facet selections. Every filter and filter-sort request and the filter screen launch
     * share this single list.
     */
    val filterDataPost: MutableList<FacetPostData> = mutableListOf()

    var isToShowLoader: Boolean = false
    /**
     * Previously persisted filter selections, sent to the filter screen as "dataOld".
     */
    private val filterDataPostOld: ArrayList<DataPersist> = ArrayList()

    /**
     * Sent to the filter screen as "tagID". It stays an empty string until something assigns it.
     */
    private var tagID = ""
    private var linkType: String? = null
    /**
     * Optional landing metadata. On later pages its keys, minus "custom_events", are sent
     * alongside the search request.
     */
    var jsonMetaData: JsonObject? = null
    private fun getSortProducts(sortinfo: ProductSortingInfo, currentPage: Int) {
        val startTime = System.currentTimeMillis()
        // isAPIRunning is set before token validation starts, so callers see a request in progress
        // for the whole chain.
        isAPIRunning = true
        ApiClient.validateToken(
            {
                try {
                    // Marks sort mode and clears filter and search mode before any request is
                    // built.
                    issort = true
                    isfilter = false
                    issearch = false
                    val build =
                        ApiClient.getV2Client(mActivity.mCountryCode, pushGender, true)
                            .create(CyvobexApiServices::class.java)
                    var productJSONdata: Map<String, Any>? = null
                    try {
                        // Copies every top-level key of jsonMetaData except "custom_events" into
                        // productJSONdata. The map is created before parsing, so if the parse
                        // throws it stays empty rather than null. On a later page that sends the
                        // request to searchGeneric instead of getLandingDataSearch2.
                        if (jsonMetaData != null) {
                            productJSONdata = HashMap()
                            val jsonObject = JSONObject(jsonMetaData.toString())
                            val keys = jsonObject.keys()
                            while (keys.hasNext()) {
                                val next = keys.next()
                                if (next != "custom_events") {
                                    productJSONdata[next] = jsonObject[next]
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val sortBy = sortinfo.sortBy
                    val order = sortinfo.order
                    val request: SearchPlusGenericAPI
                    // A celebrity landing puts getLandingId() in the ninth constructor slot with
                    // type "Celebrity". Any other landing puts it in the sixth slot with type
                    // "Category". Both keep a page size of 20.
                    if (getLandingSearchType() != null && getLandingSearchType() == "search_type_celebrity") {
                        // The request always asks for page 1, whatever currentPage is. In this
                        // method currentPage only steers which endpoint is chosen below.
                        request = SearchPlusGenericAPI(
                            "",
                            20,
                            1,
                            sortBy,
                            order,
                            "",
                            "",
                            "",
                            getLandingId(),
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Celebrity",
                            "",
                            "",
                            getLandingSlug(),
                            false,
                            getProductType()
                        )
                    } else {
                        request = SearchPlusGenericAPI(
                            "",
                            20,
                            1,
                            sortBy,
                            order,
                            getLandingId(),
                            "",
                            "",
                            "",
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Category",
                            "",
                            "",
                            getLandingSlug(),
                            false,
                            getProductType()
                        )
                    }

                    var api: Call<ResponseBody> = build.searchGeneric(
                        request,
                        SearchPlusURLHandle.getSearchPlusApiURl()
                    )

                    // Endpoint choice, in this order. Any facets, or both a non-empty sortKey and
                    // a non-empty sortDirection, go to getLandingDataWithoutStoreFront with "0".
                    // Otherwise page 1, absent metadata, or empty metadata past page 1 go to
                    // searchGeneric. Only a later page with non-empty metadata sends the metadata
                    // map through getLandingDataSearch2. Reordering the checks changes which
                    // requests carry the metadata.
                    val facetsData = request.facets
                    if (facetsData?.size!! > 0) {
                        api = build.getLandingDataWithoutStoreFront("0", request)
                    } else if (
                        (request.sortKey != null
                                && request.sortKey!!.isNotEmpty()
                                ) && (request.sortDirection != null
                                && request.sortDirection!!.isNotEmpty()
                                )
                    ) {
                        api = build.getLandingDataWithoutStoreFront("0", request)
                    } else if (currentPage == 1) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else if (productJSONdata == null) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else if (productJSONdata.isEmpty() && currentPage > 1) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else {
                        api =
                            build.getLandingDataSearch2(
                                SearchPlusURLHandle.getSearchPlusApiURl(),
                                productJSONdata,
                                request
                            )
                    }

                    api.enqueue(object : Callback<ResponseBody> {
                        // A transport failure resets the running flag and hides progress. No toast
                        // is shown on this path.
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            isAPIRunning = false
                            hideProgress()

                            t.printStackTrace()
                        }

                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: retrofit2.Response<ResponseBody>
                        ) {
                            // isAPIRunning is cleared before parsing, so a parse failure does not
                            // leave the flag set.
                            isAPIRunning = false
                            try {
                                // The body stream is read once here. A null body makes fromJson
                                // return null, which falls through to the error toast.
                                val data: BrandObjectModel? = Gson().fromJson(
                                    response.body()?.string(),
                                    BrandObjectModel::class.java
                                )

                                // Only a successful response with a parsed model clears items in
                                // this method, whatever the page. Failures show the default error
                                // toast and leave items untouched.
                                if (response.isSuccessful && data != null) {
                                    items.clear()
                                } else {
                                    Toast.makeText(
                                        activity,
                                        R.string.default_error_msg,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } catch (e: RuntimeException) {
                                // Parse or handling exceptions are reported through trackHttpError
                                // with the start time taken when the call began.
                                trackHttpError(e, response, call, startTime)
                            } catch (e: Exception) {
                                trackHttpError(e, response, call, startTime)
                            }
                        }
                    })
                } catch (e: java.lang.Exception) {
                    hideProgress()
                    e.printStackTrace()
                }
            },
            false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context
            ), false, context
        )
    }


    //landing page api error
    internal fun apiError(errorMsg: Throwable?) {
        try {
            // Redraws the controller with the current widgets and products, passing false for both
            // flags, before any failure screen. landingController must already be set. Otherwise
            // the exception is caught and printed.
            landingController!!.setData(
                widgets,
                plpProducts,
                false,
                false
            )
            hideProgress()
            // The failure screen opens only when isNetworkUiEnable is true. Its label includes the
            // landing name when known, for example "Category [Shoes]". Otherwise it is just
            // "Category".
            if (isNetworkUiEnable) {
                if (landingName == null) {
                    showFailureActivity(
                        activity,
                        errorMsg,
                        InternetOrApiFailureActivity.FRAGMENT_BRAND_FEATURE_LISTING,
                        "Category"
                    )
                } else {
                    showFailureActivity(
                        activity,
                        errorMsg,
                        InternetOrApiFailureActivity.FRAGMENT_BRAND_FEATURE_LISTING,
                        "Category [$landingName]"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Builds the filter request, tags the screen and opens the layered filter screen
    fun getCategoryFilter(
        activity: HomeActivity?,
        landingName: String?,
        gender: String?,
        mCategoryId: String?,
        mCountryLangCode: String?,
        mStoreValue: String?,
        landingSlug: String?,
        productType: String?
    ) {
        val startTime = System.currentTimeMillis()
        try {
            // Page size and page are null here because this request describes the listing for the
            // filter screen, not a page fetch. Sort fields and type are empty strings.
            var request: SearchPlusGenericAPI? = null

            if (getLandingSearchType() != null && getLandingSearchType() == "search_type_celebrity") {
                request = SearchPlusGenericAPI(
                    "",
                    null,
                    null,
                    "",
                    "",
                    "",
                    "",
                    "",
                    mCategoryId,
                    "",
                    mCountryLangCode,
                    false,
                    false,
                    false,
                    false,
                    "",
                    "",
                    "",
                    landingSlug,
                    false,
                    productType
                )
            } else {
                request = SearchPlusGenericAPI(
                    "",
                    null,
                    null,
                    "",
                    "",
                    mCategoryId,
                    "",
                    "",
                    "",
                    "",
                    mCountryLangCode,
                    false,
                    false,
                    false,
                    false,
                    "",
                    "",
                    "",
                    landingSlug,
                    false,
                    productType
                )
            }

            val eventData = LinkedHashMap<Any, Any>()
            // filterDataPost itself is attached as the facets, so the filter screen receives the
            // current selections.
            request?.facets = filterDataPost
            // Screen tagging has three variants. tagScreenName is used when isTagScreenNameEnable
            // is set. A "Gift Card" screen uses mStoreValue and "na" as the id. All other screens
            // use "Category" with the activity header title in brackets. The activity must be
            // non-null in every branch.
            if (isTagScreenNameEnable) {
                activity!!.tagScreenToFB(
                    tagScreenName + " " + Constants.filter_screen_name,
                    pushGender,
                    storeValue,
                    startTime,
                    landingId,
                    null,
                    "",
                    block_Id,
                    block_name,
                    block_position,
                    eventData
                )
            } else if (!TextUtils.isEmpty(screenName) && screenName.equals("Gift Card")) {
                activity!!.tagScreenToFB(
                    screenName + " " + Constants.filter_screen_name,
                    pushGender,
                    mStoreValue,
                    startTime,
                    "na",
                    null,
                    "",
                    block_Id,
                    block_name,
                    block_position,
                    eventData
                )
            } else {
                activity!!.tagScreenToFB(
                    "Category " + Constants.filter_screen_name + "[" + activity?.headerTitle + "]",
                    pushGender,
                    storeValue,
                    startTime,
                    landingId,
                    null,
                    "",
                    block_Id,
                    block_name,
                    block_position,
                    eventData
                )
            }
            // Extras: "tagID" is the current tag id, "data" is the request, "dataOld" holds the
            // previously persisted selections, and "listPageName" is the tracking label.
            val filterIntent = Intent(this@BTQDynamicTag.activity, DynamicLayeredFilterActivity::class.java)
            filterIntent.putExtra("tagID", tagID)
            filterIntent.putExtra("data", request)
            filterIntent.putParcelableArrayListExtra(
                "dataOld",
                filterDataPostOld
            )
            // Gift Card screens pass a fixed label. Other screens pass "Category [name]" built
            // from trackCategoryName, which prints "null" when that field is unset.
            if (screenName.equals("Gift Card")) {
                filterIntent.putExtra("listPageName", "Gift Card")
            } else {
                filterIntent.putExtra("listPageName", "Category [$trackCategoryName]")
            }
            // The filter screen's result comes back with request code 118.
            startActivityForResult(filterIntent, 118)
        } catch (e: Exception) {
            hideProgress()
            e.printStackTrace()
        }
    }


    fun setFilterSelected(
        mDropDownOperatingSystem: StringBuilder?,
        filterData: StringBuilder?,
        searchRequest: SearchPlusGenericAPI?
    ) {
        // Applying a filter restarts paging at 1 and drops the cached response.
        try {
            isFilterApplied = true
            mCurrentPage = 1
            var filter = 0
            mCatchResponse = null
            isfilter = true
            issearch = false
            // With a sort active, filter and sort are fetched together through getFilterSort at
            // page 1. sortingInfo, its sortBy and its order must all be non-null. Otherwise the
            // exception is caught below and nothing is loaded.
            if (issort) {
                val si = sortingInfo
                getFilterSort(si!!.sortBy!!, si.order!!, 1)
            } else {
                // filter = 1 is passed as the page number to getFilterProducts.
                filter = 1
                issort = false
                showLoading()
                getFilterProducts(mDropDownOperatingSystem, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * filterData is not read here. The request is built from filterDataPost, the landing fields
     * and currentPage.
     */
    private fun getFilterProducts(filterData: StringBuilder?, currentPage: Int) {
        val startTime = System.currentTimeMillis()
        isAPIRunning = true
        ApiClient.validateToken(
            {
                try {
                    val build =
                        ApiClient.getV2Client(mCountryCode, pushGender, true)
                            .create(CyvobexApiServices::class.java)
                    var productJSONdata: Map<String, Any>? = null
                    try {
                        // Same metadata copy as in getSortProducts. Null jsonMetaData leaves
                        // productJSONdata null, and a JSON parse failure leaves it empty.
                        if (jsonMetaData != null) {
                            productJSONdata = HashMap()
                            val jsonObject = JSONObject(jsonMetaData.toString())
                            val keys = jsonObject.keys()
                            while (keys.hasNext()) {
                                val next = keys.next()
                                if (next != "custom_events") {
                                    productJSONdata[next] = jsonObject[next]
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val request: SearchPlusGenericAPI
                    if (getLandingSearchType() != null && getLandingSearchType() == "search_type_celebrity") {
                        request = SearchPlusGenericAPI(
                            "", 20, currentPage, "", "",
                            "",
                            "",
                            "",
                            getLandingId(),
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Celebrity",
                            "",
                            "",
                            getLandingSlug(),
                            false, getProductType()
                        )

                    } else {
                        request = SearchPlusGenericAPI(
                            "", 20, currentPage, "", "",
                            getLandingId(),
                            "",
                            "",
                            "",
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Category",
                            "",
                            "",
                            getLandingSlug(),
                            false, getProductType()
                        )
                    }


                    // Facets come from filterDataPost, so the selections held in that list decide
                    // whether the store-front-less endpoint is used.
                    request.facets = filterDataPost

                    var api: Call<ResponseBody> = build.searchGeneric(
                        request,
                        SearchPlusURLHandle.getSearchPlusApiURl()
                    )


                    val facetsData = request.facets
                    // getFilterProducts always sends empty sort fields, so once facets are empty
                    // the sort branch cannot match. Routing then depends only on page number and
                    // metadata.
                    if (facetsData?.size!! > 0) {
                        api = build.getLandingDataWithoutStoreFront("0", request)
                    } else if (
                        (request.sortKey != null
                                && request.sortKey!!.isNotEmpty()
                                ) && (request.sortDirection != null
                                && request.sortDirection!!.isNotEmpty()
                                )
                    ) {
                        api = build.getLandingDataWithoutStoreFront("0", request)
                    } else if (currentPage == 1) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else if (productJSONdata == null) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else if (productJSONdata.isEmpty() && currentPage > 1) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else {
                        api =
                            build.getLandingDataSearch2(
                                SearchPlusURLHandle.getSearchPlusApiURl(),
                                productJSONdata,
                                request
                            )
                    }

                    api.enqueue(object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            isAPIRunning = false
                            hideProgress()
                        }

                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: retrofit2.Response<ResponseBody>
                        ) {
                            isAPIRunning = false

                            try {
                                val data: BrandObjectModel? = Gson().fromJson(
                                    response.body()?.string(),
                                    BrandObjectModel::class.java
                                )

                                // Items are cleared only for page 1, so later pages keep the
                                // existing entries.
                                if (response.isSuccessful && data != null) {
                                    if (currentPage == 1)
                                        items.clear()
                                } else {
                                    Toast.makeText(
                                        activity,
                                        R.string.default_error_msg,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }catch (e: RuntimeException) {
                                trackHttpError(e, response, call, startTime)
                            }  catch (e: Exception) {
                                trackHttpError(e, response, call, startTime)
                            }
                        }
                    })
                } catch (e: java.lang.Exception) {
                    hideProgress()
                    e.printStackTrace()
                }
            },
            false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context
            ), false, context
        )
    }

    /**
     * Fetches a sorted, optionally filtered page. sortBy and order go into the request's sort
     * slots with a page size of 20.
     */
    private fun getFilterSort(sortBy: String, order: String, currentPage: Int) {
        // The progress indicator is shown only when isToShowLoader is set. The failure paths hide
        // it either way.
        if (isToShowLoader) {
            showProgress()
        }

        val startTime = System.currentTimeMillis()
        isAPIRunning = true
        ApiClient.validateToken(
            {
                var productJSONdata: Map<String, Any>? = null
                try {
                    // Metadata extraction has its own outer catch. Any non-JSON exception here
                    // hides progress and leaves the validateToken block early, so no request is
                    // built or sent.
                    try {
                        if (jsonMetaData != null) {
                            productJSONdata = HashMap()
                            val jsonObject = JSONObject(jsonMetaData.toString())
                            val keys = jsonObject.keys()
                            while (keys.hasNext()) {
                                val next = keys.next()
                                if (next != "custom_events") {
                                    productJSONdata[next] = jsonObject[next]
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    hideProgress()
                    e.printStackTrace()
                    return@validateToken
                }
                try {
                    // filterosrt is set once the metadata step has passed, before the client and
                    // request are built.
                    filterosrt = true
                    val build =
                        ApiClient.getV2Client(mCountryCode, pushGender, true)
                            .create(CyvobexApiServices::class.java)
                    var request: SearchPlusGenericAPI? = null

                    if (getLandingSearchType() != null && getLandingSearchType() == "search_type_celebrity") {
                        request = SearchPlusGenericAPI(
                            "",
                            20,
                            currentPage,
                            sortBy,
                            order,
                            "",
                            "",
                            "",
                            getLandingId(),
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Celebrity",
                            "",
                            "",
                            getLandingSlug(),
                            false,
                            getProductType()
                        )
                    } else {
                        request = SearchPlusGenericAPI(
                            "",
                            20,
                            currentPage,
                            sortBy,
                            order,
                            getLandingId(), "",
                            "",
                            "",
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Category",
                            "",
                            "",
                            getLandingSlug(),
                            false,
                            getProductType()
                        )
                    }

                    // Filter selections are attached to the sorted request too. Any selected facet
                    // routes a filter-plus-sort call to getLandingDataWithoutStoreFront.
                    request.facets = filterDataPost

                    var api: Call<ResponseBody> = build.searchGeneric(
                        request,
                        SearchPlusURLHandle.getSearchPlusApiURl()
                    )

                    val facetsData = request.facets
                    if (facetsData?.size!! > 0) {
                        api = build.getLandingDataWithoutStoreFront("0", request)
                    } else if (
                        (request.sortKey != null
                                && request.sortKey!!.isNotEmpty()
                                ) && (request.sortDirection != null
                                && request.sortDirection!!.isNotEmpty()
                                )
                    ) {
                        api = build.getLandingDataWithoutStoreFront("0", request)
                    } else if (currentPage == 1) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else if (productJSONdata == null) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else if (productJSONdata.isEmpty() && currentPage > 1) {
                        api = build.searchGeneric(
                            request,
                            SearchPlusURLHandle.getSearchPlusApiURl()
                        )
                    } else {
                        api =
                            build.getLandingDataSearch2(
                                SearchPlusURLHandle.getSearchPlusApiURl(),
                                productJSONdata,
                                request
                            )
                    }

                    api.enqueue(object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            isAPIRunning = false
                            hideProgress()
                        }

                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: retrofit2.Response<ResponseBody>
                        ) {
                            isAPIRunning = false

                            try {
                                val data: BrandObjectModel? = Gson().fromJson(
                                    response.body()?.string(),
                                    BrandObjectModel::class.java
                                )

                                // Same rule as the filter call: items are cleared only on page 1.
                                if (response.isSuccessful && data != null) {
                                    if (currentPage == 1)
                                        items.clear()
                                } else {
                                    Toast.makeText(
                                        activity,
                                        R.string.default_error_msg,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }catch (e: RuntimeException) {
                                trackHttpError(e, response, call, startTime)
                            }  catch (e: Exception) {
                                trackHttpError(e, response, call, startTime)
                            }
                        }
                    })
                } catch (e: java.lang.Exception) {
                    hideProgress()
                    e.printStackTrace()
                }
            },
            false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context
            ), false, context
        )
    }

}
