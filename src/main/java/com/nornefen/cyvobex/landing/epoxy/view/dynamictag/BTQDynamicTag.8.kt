package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.nornefen.cyvobex.apicalls.SearchPlusURLHandle
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.home.HomeActivity
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

/**
 * Landing fragment that loads a product list page by page through the search-plus API, in sort,
 * filter and search variants, and reports the screen view in onResume.
 */
abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {
    private var mCountryCode: String? = null
    private var mCountryLangCode: String? = null
    private var category_ids: String? = ""
    internal var isAPIRunning = false
    /**
     * Page size for sort and cached loads; getSearchBrandProductList asks for 20 per page instead.
     */
    private val productnumber = 24
    /**
     * Pages are 1-based; getCachedBrandProducts renders the held response as page mCurrentPage -
     * 1.
     */
    internal var mCurrentPage = 1
    /**
     * Response held back to be rendered before the next page is fetched; renderDataInUI clears it.
     */
    private var mCatchResponse: BrandObjectModel? = null
    private var trackCategoryName: String? = null
    var isfilter = false
    var isPlpPagination_forTab = false
    var issort = false
    var issearch = false
    var start_time2: Long? = 0L
    private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper
    private var ll_fab: View? = null
    var isFilterApplied = false
    var filterSelected = false
    var sortSelected = false

    internal val filterDataPost: MutableList<FacetPostData> =
        ArrayList()
    private var entityName: String? = null
    private var block_Id: String? = null
    private var block_name: String? = null
    private var block_position: String? = null
    private var jsonCustomEvents: JsonObject? = null
    var jsonMetaData: JsonObject? = null
    var landingController: LandingController? = null

    /**
     * The mode flags below are set inside the token callback, so they only change once validation
     * calls back.
     */
    private fun getSortProcucts(request: ProductSortingInfo, page: Int) {
        val startTime = System.currentTimeMillis()
        isAPIRunning = true
        ApiClient.validateToken({ response ->
            try {
                issort = true
                isfilter = false
                issearch = false
                isPlpPagination = true
                isPlpPagination_forTab = true
                // Stays null when there is no landing metadata, which routes later pages to
                // searchGeneric.
                var map: MutableMap<String, Any>? = null
                if (jsonMetaData != null) {
                    // Copy the landing metadata, leaving out the custom events
                    map = HashMap()
                    try {
                        // The Gson object goes through its string form into org.json so its keys
                        // can be walked. If parsing fails, the map stays empty.
                        val jsonObject = JSONObject(jsonMetaData.toString())
                        val iterator = jsonObject.keys()

                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            if (key != "custom_events") {
                                map!![key] = jsonObject.get(key)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                // A null activity throws here; the outer catch then hides the progress indicator
                // and no request is sent.
                val client = ApiClient.getV2Client(
                        (activity as HomeActivity?)!!.mCountryCode,
                        pushGender,
                        true
                )
                val service = client.create(CyvobexApiServices::class.java)
                var genericAPI: SearchPlusGenericAPI? = null
                // Celebrity landings pass landingId in the ninth argument with type "Celebrity".
                // Any other landing passes it in the sixth with type "Category" and the literal
                // four-letter string "null" in the ninth.
                if (landingSearchType != null) {
                    if (landingSearchType == "search_type_celebrity") {
                        genericAPI = SearchPlusGenericAPI(
                                "",
                                productnumber,
                                page,
                                request.sortBy,
                                request.order,
                                "",
                                "",
                                "",
                                landingId,
                                "",
                                mActivity.mLangCode, false, false, false, false,
                                "Celebrity",
                                "",
                                "",
                                landingSlug, false, productType)
                    } else {
                        genericAPI = SearchPlusGenericAPI(
                                "",
                                productnumber,
                                page,
                                request.sortBy,
                                request.order,
                                landingId,
                                "",
                                "",
                                "null",
                                "",
                                mActivity.mLangCode, false, false, false, false,
                                "Category",
                                "",
                                "",
                                landingSlug, false, productType)
                    }
                } else {
                    genericAPI = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            request.sortBy,
                            request.order,
                            landingId,
                            "",
                            "",
                            "null",
                            "",
                            mActivity.mLangCode, false, false, false, false,
                            "Category",
                            "",
                            "",
                            landingSlug, false, productType)
                }
                genericAPI.facets = filterDataPost
                // Built as a default and replaced below in most branches; a Retrofit Call does
                // nothing until enqueued, so a replaced one is simply dropped.
                var callLandingData: Call<ResponseBody>? =
                        service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                // Endpoint choice. Any facet goes to getLandingDataWithoutStoreFront. Without
                // facets, a missing sort key or direction uses searchGeneric on page 1, and
                // getLandingDataSearch2 on later pages when the metadata map has entries.
                // Otherwise searchGeneric is used. Facets plus both sort values go to
                // getLandingDataWithoutStoreFront.
                if (genericAPI.facets?.size!! > 0)
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                    "0", genericAPI)
                else if (genericAPI.sortKey.isNullOrEmpty() || genericAPI.sortDirection.isNullOrEmpty()) {
                    if (page == 1) {
                        callLandingData =
                                service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                    } else if (map != null) {
                        if (map.size == 0 && page > 1) {
                            callLandingData =
                                    service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                        } else {
                            callLandingData =
                                    service.getLandingDataSearch2(SearchPlusURLHandle.searchPlusApiURl, map, genericAPI)
                        }
                    } else
                        callLandingData =
                                service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                } else {
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                    "0", genericAPI)
                }
                val finalPage = page

                // The callback gets the start time so it can measure the request.
                callLandingData?.enqueue(SortProductsCallback(this, finalPage, startTime))

            } catch (ex: Exception) {
                hideProgress()
                ex.printStackTrace()
            }
        }, false, Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_1, context), Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_2, context), false, context)

    }

    /**
     * A null or empty list leaves the UI and the flags untouched; only the held response is
     * cleared.
     */
    fun renderDataInUI(response: List<BrandProduct>?, mpage: Int) {
        try {
            mCatchResponse = null
            if (response != null && !response.isEmpty()) {
                // filterSelected wins when both filter and sort are selected.
                if (filterSelected) {
                    filterData(response, "filter")
                } else if (sortSelected) {
                    filterData(response, "sort")
                }
                // The last setData argument is true only when no further page remains. For
                // example, totalPage 3 with currentPage 3 gives true, and currentPage 2 gives
                // false.
                if (totalPage == 1 || currentPage >= totalPage) {
                    landingController!!.setData(
                        widgets,
                        plpProducts,
                        false,
                        true
                    )
                } else landingController!!.setData(
                    widgets,
                    plpProducts,
                    false,
                    false
                )
                // Jumps back to the product header only right after a filter has been applied;
                // gotoPlpHeader resets the flag.
                if (isFilterApplied) gotoPlpHeader()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    internal fun gotoPlpHeader() {

        // Posted so the scroll runs after the current message, once setData has been handed the
        // new data.
        recyclerView.post {
            isFilterApplied = false
            recyclerView.scrollToPosition(landingController!!.plpHeaderPos)
        }
    }

    /**
     * An offset of 50 px from the top is kept. If the header position is 0 while widgets exist,
     * the header is assumed to sit after them: with 4 widgets the target is position 5. With a
     * non-linear layout manager nothing scrolls, but the flag is still cleared.
     */
    private fun gotoPlpHeaderPlus() {
        recyclerView.post {
            isFilterApplied = false
            try {
                if (widgets.size > 0
                    && landingController!!.plpHeaderPos == 0
                ) {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        layoutManager!!.scrollToPositionWithOffset(
                            widgets.size + 1,
                            50
                        )
                    }
                } else {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        layoutManager!!.scrollToPositionWithOffset(
                            landingController!!.plpHeaderPos + 1,
                            50
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Renders any held response for the previous page before requesting the next one. category_ids
     * is cleared for every cached load.
     */
    internal fun getCachedBrandProducts(strLandingId: String, page: Int) {
        isAPIRunning = true
        category_ids = null
        ApiClient.validateToken({ response ->
            try {
                if (mCatchResponse != null) {
                    paginationdata(mCatchResponse!!, mCurrentPage - 1)
                }
                // Uses the stored country code, where getSortProcucts reads it from the activity.
                val client = ApiClient.getV2Client(mCountryCode, pushGender, true)
                val service = client.create(CyvobexApiServices::class.java)
                var map: MutableMap<String, Any>? = null
                if (jsonMetaData != null) {
                    // Copy the landing metadata, leaving out the custom events
                    map = HashMap()
                    try {
                        val jsonObject = JSONObject(jsonMetaData.toString())
                        var key: String
                        val iterator = jsonObject.keys()

                        while (iterator.hasNext()) {
                            key = iterator.next()
                            if (key != "custom_events") {
                                map!![key] = jsonObject.get(key)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                var genericAPI: SearchPlusGenericAPI? = null
                // Sort arguments are empty here, so the endpoint choice below depends only on
                // facets, page and the metadata map.
                if (landingSearchType != null
                    && landingSearchType == "search_type_celebrity"
                ) {
                    genericAPI = SearchPlusGenericAPI(
                        "",
                        productnumber,
                        page,
                        "",
                        "",
                        "",
                        "",
                        "",
                        strLandingId,
                        "",
                        mCountryLangCode, false, false, false, false,
                        "Celebrity",
                        "",
                        "",
                        landingSlug, false, productType
                    )
                } else {
                    // Unlike the sort request, the category variant passes the string "null" in
                    // both the eighth and ninth arguments.
                    genericAPI = SearchPlusGenericAPI(
                        "",
                        productnumber,
                        page,
                        "",
                        "",
                        strLandingId,
                        "",
                        "null",
                        "null",
                        "",
                        mCountryLangCode, false, false, false, false,
                        "Category",
                        "",
                        "",
                        landingSlug, false, productType
                    )
                }
                genericAPI.facets = filterDataPost
                var callLandingData: Call<ResponseBody> =
                    service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                if (genericAPI.facets?.size!! > 0) {
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                "0", genericAPI
                            )
                } else if (genericAPI.sortKey.isNullOrEmpty() || genericAPI.sortDirection.isNullOrEmpty()) {
                    if (page == 1) {
                        callLandingData =
                            service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                    } else if (map != null) {
                        if (map.size == 0 && page > 1) {
                            callLandingData =
                                service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                        } else {
                            callLandingData =
                                    service.getLandingDataSearch2(SearchPlusURLHandle.searchPlusApiURl, map, genericAPI)
                        }
                    } else {
                        callLandingData =
                            service.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                    }

                } else {
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                "0", genericAPI
                            )

                }

                // This callback is keyed by landing id, not by page.
                callLandingData.enqueue(CachedBrandProductsCallback(this, strLandingId))

            } catch (ex: Exception) {
                hideProgress()
                ex.printStackTrace()
            }
        }, false, Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_1, context), Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Always sent through searchGeneric, whatever facets are set; they are still attached to the
     * request.
     */
    private fun getSearchBrandProductList(strSearch: String, strSearchText: String?, page: Int) {
        isAPIRunning = true
        issearch = true
        ApiClient.validateToken({ response ->
            try {
                isfilter = false
                issort = false
                issearch = true
                val APIService = ApiClient.getV2Client(mCountryCode, pushGender, true)
                    .create(CyvobexApiServices::class.java)

                var genericAPI: SearchPlusGenericAPI? = null
                if (landingSearchType != null && landingSearchType == "search_type_celebrity") {
                    // "sku" matches case-insensitively and moves the text out of the first
                    // argument into a separate field. That field is the eighteenth argument for
                    // celebrities and the seventeenth for categories.
                    if (strSearch.equals("sku", ignoreCase = true)) {
                        genericAPI = SearchPlusGenericAPI(
                            "",
                            20,
                            page,
                            "",
                            "",
                            "",
                            "",
                            "",
                            landingId,
                            "",
                            mCountryLangCode, false, false, false, false,
                            "Celebrity",
                            "",
                            strSearchText,
                            landingSlug, false, productType
                        )
                    } else {
                        genericAPI = SearchPlusGenericAPI(
                            strSearchText,
                            20,
                            page,
                            "",
                            "",
                            "",
                            "",
                            "",
                            landingId,
                            "",
                            mCountryLangCode, false, false, false, false,
                            "Celebrity",
                            "",
                            "",
                            landingSlug, false, productType
                        )
                    }

                } else {
                    if (strSearch.equals("sku", ignoreCase = true)) {
                        genericAPI = SearchPlusGenericAPI(
                            "",
                            20,
                            page,
                            "",
                            "",
                            landingId,
                            "",
                            "",
                            "",
                            "",
                            mCountryLangCode, false, false, false, false,
                            "Category",
                            strSearchText,
                            "",
                            landingSlug, false, productType
                        )
                    } else {
                        genericAPI = SearchPlusGenericAPI(
                            strSearchText,
                            20,
                            page,
                            "",
                            "",
                            landingId,
                            "",
                            "",
                            "",
                            "",
                            mCountryLangCode, false, false, false, false,
                            "Category",
                            "",
                            "",
                            landingSlug, false, productType
                        )
                    }
                }
                var callLandingData: Call<ResponseBody>
                genericAPI!!.facets = filterDataPost
                callLandingData =
                        APIService.searchGeneric(genericAPI, SearchPlusURLHandle.searchPlusApiURl)
                callLandingData.enqueue(SearchBrandProductListCallback(this, page))
            } catch (ex: Exception) {
                hideProgress()
                ex.printStackTrace()
            }
        }, false, Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_1, context), Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Each step has its own try so that one failure does not skip the screen tracking below.
     */
    override fun onResume() {

        super.onResume()
        try {
            registeredBus(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        try {
            if (mActivity.tabWidget.visibility == View.GONE) mActivity.tabWidget.visibility =
                View.VISIBLE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Empty extra parameters for every tagScreenToFB call below.
        val map = mutableMapOf<String, Any>()
        try {
            landingController!!.helper.closeSliders(false)
            landingController!!.helper.closeExtendedSliders(true)
            landingController!!.helper.closePromoSliders(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Failures are swallowed without logging, including the null check on ll_fab.
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {

        }
        // A non-empty category name takes precedence over the Gift Card check. When no tag screen
        // name is enabled it is reported as "Category [name]"; for example "Shoes" gives "Category
        // [Shoes]".
        if (trackCategoryName != null && !trackCategoryName!!.isEmpty()) {
            // Converted through the string form so tagScreenToFB receives an org.json object; with
            // no custom events an empty one is sent.
            val jsonCustomEvents1 =
                if (jsonCustomEvents != null) JSONObject(jsonCustomEvents.toString())
                else JSONObject()
            if (isTagScreenNameEnable) {
                mActivity.tagScreenToFB(
                    tagScreenName,
                    pushGender,
                    storeValue, start_time2,
                    landingId,
                    jsonCustomEvents1,
                    entityName,
                    block_Id,
                    block_name,
                    block_position,
                    map
                )
            } else {
                mActivity.tagScreenToFB(
                    "Category [$trackCategoryName]",
                    pushGender,
                    storeValue, start_time2,
                    landingId,
                    jsonCustomEvents1,
                    entityName,
                    block_Id,
                    block_name,
                    block_position,
                    map
                )
                // The last browsed category is only updated on the "Category [...]" path, not when
                // a tag screen name is used.
                updateLastBrowsedCategory()
            }
        } else if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card") {
            var eventsJson = JSONObject()
            if (jsonCustomEvents != null) {
                eventsJson = JSONObject(jsonCustomEvents.toString())
            }
            val finalEventsJson = eventsJson
            // Handler() binds to the current thread's Looper, which is the main thread in
            // onResume. The report is sent 300 ms later.
            Handler().postDelayed({
                try {
                    mActivity.tagScreenToFB(
                        screenName, pushGender,
                        storeValue, start_time2,
                        "na",
                        finalEventsJson,
                        "",
                        block_Id,
                        block_name,
                        block_position,
                        map
                    )
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

            }, 300)
        }
    }
}
