package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.gson.JsonObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent.NDData
import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.StickyGridLayoutManager
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nostra13.universalimageloader.core.ImageLoader
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException

abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {

    internal var userSharedPreferences: UserSharedPreferences? = null

    /* ---------- UI ---------- */
    private var menu_share: ImageView? = null
    private lateinit var rcvLanding: EpoxyRecyclerView
    private var tvNoProduct: TextView? = null
    private var boutiqueBtn: TextView? = null
    private var boutiqueBtnBottom: View? = null
    private var tvBtn: TextView? = null
    private var tvBottom: View? = null

    /* ---------- Epoxy & data ---------- */
    internal var landingController: LandingController? = null
    //Brand detail
    internal var brandObjectModel: BrandObjectModel? = null

    internal var mCurrentPage: Int = 0

    private var mCatchResponse: BrandObjectModel? = null
    private var mCategory: StringBuilder? = null
    private var homeNDDataList: List<NDData> = arrayListOf()

    // Filter Data
    private var brand_ids: String? = null
    private var category_ids: String? = null
    internal var isfilter: Boolean = false
    internal var isFilterApplied: Boolean = false
    internal var sortSelected: Boolean = false
    internal var filterSelected: Boolean = false
    internal var issearch: Boolean = false

    internal var jsonMetaData: JsonObject? = null
    private var jsonCustomEvents: JsonObject? = null

    private var brandPageInfo: BrandPageInfo? = null
    internal var start_time2: Long? = null
    private var isCelebPLP: Boolean = false

    internal var isAPIRunning: Boolean = false

    private fun shareThroughOption() {
        try {
            if (!isCelebPLP) {
                var image: String
                try {
                    if (brandObjectModel?.brandDetails.isNullOrEmpty()) {
                        image = ""
                    } else {
                        image = brandObjectModel?.brandDetails?.getOrNull(0)?.banner_image ?: ""
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    image = ""
                }
                // Brand share link; the image is empty when brand details are missing or reading
                // them throws.
                val dynamicLinkCreation = DynamicLinkCreation(mActivity, "brand_id", landingId, image, null, null, "")
                dynamicLinkCreation.createBranchIOLinkForSharing(getPushGender(), getStoreValue(), null)
            } else {
                try {
                    var image = ""
                    celebrityDetail?.run {
                        banner?.let {
                            celebrityDetail?.banner?.run {
                                image = this
                            }
                        }
                    }

                    // Celebrity share link uses celeb_id, with the banner as image only when one
                    // is set.
                    val dynamicLinkCreation = DynamicLinkCreation(mActivity, "celeb_id", landingId, image, null, null, "")
                    dynamicLinkCreation.createBranchIOLinkForSharing(getPushGender(), getStoreValue(), null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun addNativeDisplayWidgets() {
        try {
            for (i in homeNDDataList.indices) {
                val data = homeNDDataList[i]
                // The position is read before the store and language checks, so a unit with no
                // widgetPosition throws here even if it would be filtered out; the outer catch
                // then ends the loop and later units are not added.
                val pos = data.ctDisplayUnitJsonObject?.widgetPosition?.toInt()!!

                // A unit with a store is kept only when it equals the user's gender key; an empty
                // store matches every user.
                if (!TextUtils.isEmpty(data.ctDisplayUnitJsonObject?.store) && data.ctDisplayUnitJsonObject?.store != userSharedPreferences!!.keyGenderKey)
                    continue
                // A unit with a language is shown only for the matching app language
                if (!TextUtils.isEmpty(data.ctDisplayUnitJsonObject?.lang)) {
                    // Any language other than "ar" or "en" always skips the unit; the comparison
                    // ignores case.
                    if (!(data.ctDisplayUnitJsonObject?.lang.equals("ar", false)
                            && userSharedPreferences!!.isArabicMode)) {
                        if (!data.ctDisplayUnitJsonObject?.lang.equals("en", false)
                                || userSharedPreferences!!.isArabicMode) {
                            continue
                        }
                    }

                }

                var currentObj: NDData? = null

                try {
                    // find gives null when no widget has this unitID, and casting that null
                    // throws; the empty catch leaves currentObj null, so only units not already in
                    // widgets are inserted and repeated calls add no duplicates.
                    currentObj = this.widgets.find { it is NDData && it.ctDisplayUnitJsonObject?.unitID == data.ctDisplayUnitJsonObject?.unitID } as NDData
                } catch (e: Exception) {
                }

                if (currentObj == null) {
                    // A position past the end appends; a position equal to the size also appends,
                    // through the last branch.
                    if (pos > this.widgets.size) {//When position is higher than Size
                        this.widgets.add(this.widgets.size, data)
                    } else if (pos == 0) {//BELOW THE BRAND BANNER
                        // Position 0 is moved to 1 when a "brand_details" key exists, so the unit
                        // sits below the brand banner.
                        val keys = keys.firstOrNull { it == "brand_details" }
                        if (!keys.isNullOrEmpty()) {
                            this.widgets.add(pos + 1, data)
                        } else {
                            this.widgets.add(pos, data)
                        }
                    } else {
                        this.widgets.add(pos, data)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    open fun showProgress() {
        mActivity.startLoadingBlockUI()
    }

    open fun hideProgress() {
        mActivity.stopLoading()
    }

    private fun initEpoxyTv() {
        try {
            val imageLoaderTv = ImageLoader.getInstance()
            setTvListController(TvCelebrityController(this, imageLoaderTv, userSharedPreferences!!, context, this, mActivity.cyvobexImageLoader))
            // Without a context the layout manager is null and the span lookup is not set; the
            // span count of 2 here must match the controller's span count set below.
            val mLayoutManager: GridLayoutManager? = context?.let { StickyGridLayoutManager(it, 2) }
            rcvLanding.layoutManager = mLayoutManager

            getTvListController().setSpanCount(2)
            mLayoutManager?.spanSizeLookup = getTvListController().spanSizeLookup

            rcvLanding.setController(getTvListController())

            val vt = EpoxyVisibilityTracker()
            vt.attach(rcvLanding)
            rcvLanding.itemAnimator = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLandingSuccess(responseBody: Response<ResponseBody>) {

        try {
            hideProgress()
            handleLandingResponse(responseBody)

            // With brand or category filters set, this response is not shown; a filter request for
            // page 1 is issued instead, with the page counter and cached response reset.
            if (category_ids == null && brand_ids == null) {

                // The last argument is false while more pages remain and true on the last or only
                // page.
                if (totalPage != 1 && (currentPage < totalPage)) {
                    // Native display units are merged only on the first page, so later pages do
                    // not reinsert them.
                    if (currentPage == 1 && homeNDDataList.isNotEmpty()) {
                        addNativeDisplayWidgets()
                    }
                    landingController!!.setData(widgets, plpProducts, false, false)
                    tvNoProduct!!.visibility = View.GONE
                } else {
                    if (currentPage == 1 && homeNDDataList.isNotEmpty()) {
                        addNativeDisplayWidgets()
                    }
                    landingController!!.setData(widgets, plpProducts, false, true)

                    // The no-product text appears only when products are empty and widgets holds a
                    // single entry.
                    if (plpProducts != null && plpProducts.isEmpty()) {
                        if (widgets != null && widgets.size == 1) {
                            tvNoProduct!!.visibility = View.VISIBLE
                        } else {
                            tvNoProduct!!.visibility = View.GONE
                        }
                    }
                }
            } else {
                // FROM API WITH FILTER
                isFilterApplied = true
                filterSelected = true
                sortSelected = false
                mCurrentPage = 1
                mCatchResponse = null
                setCategoryId(category_ids)
                isfilter = true
                issearch = false
                getFilterProducts(mCategory, 1)

            }

            mSwipeRefresh.isRefreshing = false
            isPullWorking = false
            hideProgress()

            // Cleared after the response is handled so the next page request can start.
            isAPIRunning = false
            try {
                // custom_events is carried from Gson's JsonObject to org.json through its string
                // form; when it is absent an empty JSONObject is sent.
                if (currentPage == 1 && jsonMetaData != null) {

                    jsonCustomEvents = HomeHelper.getJsonObject(jsonMetaData!!, "custom_events")
                    var jsonTradeDoubleEvents = JSONObject()
                    if (jsonCustomEvents != null) {
                        jsonTradeDoubleEvents = JSONObject(jsonCustomEvents!!.toString())
                    }
                    pageLoadEvent(start_time2, jsonTradeDoubleEvents)
                }
                if (currentPage == 1) {
                    showHideCelebrityTab(true)
                } else {
                    showHideCelebrityTab(false)
                }
            } catch (e: JSONException) {
                hideProgress()
                e.printStackTrace()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            hideProgress()
        } catch (e: IOException) {
            e.printStackTrace()
            hideProgress()
        }
    }

    override fun onLandingFailed(throwable: Throwable) {

        try {
            mSwipeRefresh.isRefreshing = false
            isPullWorking = false
            // A failure still reports the page load, with no custom events.
            pageLoadEvent(start_time2, null)
            // The failed page is rolled back so the next load requests it again; page 1 is never
            // lowered.
            if (currentPage > 1) {
                brandPageInfo!!.currentPage = currentPage - 1
                currentPage = currentPage - 1
            }
            isAPIRunning = false

            apiError(throwable)
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgress()
        }
    }

    override fun clickonTabCelebrity(view: View?) {

        try {
            if (view != null && view.id == R.id.boutique) {
                (activity as HomeActivity).toolbar?.run {
                    updateToolbar2(this)
                    this.searchVisibility(true)
                }

                initEpoxy()
                landingController!!.setData(widgets, plpProducts, false, false)
            }

            if (view != null && view.id == R.id.tvTab) {
                (activity as HomeActivity).toolbar?.apply {
                    updateToolbar2(this)
                    this.searchVisibility(false)
                }
                // With no TV entries the toolbar still switches, but the list keeps its current
                // content.
                if (celebrityDetail?.tvsList != null && celebrityDetail?.tvsList!!.isNotEmpty()) {
                    initEpoxyTv()
                    getTvListController().setData(celebrityDetail, false, true)
                }

            }

            if (view != null && view.id == R.id.menu_share) {
                shareThroughOption()
            }
        } catch (e: Exception) {
            // errors while switching tabs are ignored
        }
    }

    private fun setPLPDataOnTabSelection() {
        try {
            val toolbar = (activity as HomeActivity).toolbar
            toolbar?.searchVisibility(true)
            boutiqueBtnBottom!!.visibility = View.VISIBLE
            tvBottom!!.visibility = View.GONE
            boutiqueBtn!!.setTextColor(resources.getColor(R.color.colorAccent))
            tvBtn!!.setTextColor(resources.getColor(R.color.black_color))
            initEpoxy()
            landingController!!.setData(widgets, plpProducts, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun pullToRefresh() {
        try {
            menu_share!!.visibility = View.GONE
            currentPage = 1
            // Paging info is dropped so the refresh starts again from page 1.
            brandPageInfo = null
            isAPIRunning = false
            isPullWorking = true
            clearPlpProducts()
            userSharedPreferences!!.clearArrayListExpand()
            // The emptied product list is pushed before refetching so stale products leave the
            // screen while page 1 loads.
            landingController!!.setData(widgets, plpProducts, false, false)
            onRefreshUpdateData(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
