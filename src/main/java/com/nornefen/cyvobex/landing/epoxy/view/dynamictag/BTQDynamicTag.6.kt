package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.nornefen.cyvobex.fragment.FragmentProductPopularity
import com.nornefen.cyvobex.fragment.FragmentSortingDialogCelebrityBoutique
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.buildFacetItems
import com.nornefen.cyvobex.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener, TvCelebrityController.TvListingOperationClickHandle {

    internal var isPlpPagination_forTab: Boolean = false
    internal var landingController: LandingController? = null
    internal var userSharedPreferences: UserSharedPreferences? = null
    private var boutique: ConstraintLayout? = null
    internal var brandObjectModel: BrandObjectModel? = null
    private var brandPageInfo: BrandPageInfo? = null
    private var products: List<BrandProduct>? = null
    internal var sortSelected: Boolean = false
    internal var filterSelected: Boolean = false
    internal var jsonMetaData: JsonObject? = null
    private var sortingInfo: ProductSortingInfo? = null
    private var presenter: CategoryLandingPresenter? = null
    internal val filterDataPost: MutableList<FacetPostData> = ArrayList()
    private val filterDataPostOld: ArrayList<DataPersist> = ArrayList()
    internal var isAPIRunning: Boolean = false
    internal var isToShowLoader: Boolean = false
    internal var mCurrentPage: Int = 0
    internal var totalPages: Int = 0
    internal var isFilterApplied = false
    internal var isfilter: Boolean = false
    internal var issearch: Boolean = false
    internal var issort: Boolean = false

    private var celebrityId: String? = null
    private var tagID: String? = null
    private var linkType:String? = null

    fun drawSortingOptionPerm() {
        if (getLandingSearchType()!=null && getLandingSearchType()=="search_type_celebrity") {
            try {
                val ft = requireActivity().supportFragmentManager
                val sortingDialogFragment = FragmentSortingDialogCelebrityBoutique()
                // Request code 11 routes the chosen sort back to this fragment's onActivityResult,
                // which handles it in the 11 branch.
                sortingDialogFragment.setTargetFragment(this, 11)
                val arguments = Bundle()
                arguments.putParcelable("SortBy", sortingInfo)
                val mStatusBarheight = 0
                val coordinateOfTab = IntArray(2)
                // The array is zero-filled and the bar height is 0, so y is 0 - 0 = 0 and the
                // dialog is placed at (0, 0).
                val yCoordinate = coordinateOfTab[1] - mStatusBarheight
                arguments.putInt("x", 0)
                arguments.putInt("y", yCoordinate)
                sortingDialogFragment.setArguments(arguments)
                sortingDialogFragment.show(ft, "delivery time Fragment")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } else {
            try {
                val ft = requireActivity().supportFragmentManager
                val sortingDialogFragment = FragmentProductPopularity()
                sortingDialogFragment.setTargetFragment(this, 11)
                val arguments = Bundle()
                // Before any sort has been chosen, the dialog receives a null "SortBy".
                if (sortingInfo == null) {
                    arguments.putParcelable("SortBy", null)
                } else {
                    arguments.putParcelable("SortBy", sortingInfo)
                }
                val mStatusBarheight = 0
                val coordinateOfTab = IntArray(2)
                arguments.putString("Name","Category")
                val yCoordinate = coordinateOfTab[1] - mStatusBarheight
                arguments.putInt("x", 0)
                arguments.putInt("y", yCoordinate)
                sortingDialogFragment.setArguments(arguments)

                sortingDialogFragment.show(ft, "delivery time Fragment")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    internal fun paginationdata(brandObjectModel: BrandObjectModel?, page: Int) {
        try {
            this.brandObjectModel = brandObjectModel
            // The field is assigned before this check, so a model without products still replaces
            // the stored one even though nothing is rendered.
            if (brandObjectModel == null || brandObjectModel.products == null)
                return
            // Only page 1 reads pageInfo and sets the total page count. Later pages rely on
            // brandPageInfo from an earlier page-1 load. If it is null, the outer catch swallows
            // the exception and nothing is rendered.
            if (page == 1) {
                if (this.brandObjectModel!!.pageInfo != null && this.brandObjectModel!!.pageInfo!!.size > 0) {
                    brandPageInfo = this.brandObjectModel!!.pageInfo!![0]
                }
                if (brandPageInfo != null)
                    if (brandPageInfo!!.totalPages != null) {
                        setTotalPage(brandPageInfo!!.totalPages!!.toInt())
                    }
                if (this.brandObjectModel != null && this.brandObjectModel!!.pageInfo != null) {
                    if (this.brandPageInfo != null) {
                        brandPageInfo!!.totalItems = this.brandObjectModel!!.pageInfo!![0].totalItems
                    }
                    if (this.brandPageInfo != null) {
                        brandPageInfo!!.totalPages = this.brandObjectModel!!.pageInfo!![0].totalPages
                    }
                }

                if (this.brandPageInfo != null) {
                    brandPageInfo!!.currentPage = page
                }

                currentPage = page

                if (this.brandObjectModel != null && this.brandObjectModel!!.products != null) {
                    // Only the first product group is rendered. products is a list of lists.
                    renderDataInUI(this.brandObjectModel!!.products!![0], page)
                }
            } else {
                brandPageInfo!!.currentPage = page
                currentPage = page
                if (this.brandObjectModel != null && this.brandObjectModel!!.products != null) {
                    renderDataInUI(this.brandObjectModel!!.products!![0], page)
                }
            }
            // This has its own try so that an analytics failure still lets the pagination flags
            // and swipe-refresh state below be reset.
            try {
                // Numeric entity ids of every product on the loaded pages, reported to analytics
                val entityIds = if (this.brandObjectModel!!.products.isNullOrEmpty()) emptyList() else this.brandObjectModel?.products
                    ?.filterNotNull()
                    ?.flatten()
                    ?.mapNotNull { it.entityId?.toIntOrNull() }
                    ?: emptyList()

                // Nulls are skipped and non-numeric ids are dropped. For example, groups
                // [["12","ab"],[null-id,"7"]] give [12, 7].
                println("Entity IDs = $entityIds")
                (mActivity as BaseActivity).analyticsHandler.btqAnalytics!!.trackBrowseCategoryResults(
                    pageName, screenName,
                    entityIds
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // These run after every successful load, page 1 or later, to re-enable paging and end
            // the pull-to-refresh state.
            isPlpPagination = true
            isPlpPagination_forTab = true
            mSwipeRefresh.setRefreshing(false)
            isPullWorking = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callAfterFilterSelected(data: SearchPlusGenericAPI?, loadType: Int) {
        try {
            // With no facets selected, everything is reset to an unfiltered, unsorted page 1 and
            // the landing data is requested again. A null data throws here and is swallowed by the
            // catch.
            if (data!!.facets == null || data.facets!!.isEmpty()) {
                clearWidgets()
                currentPage = 1
                brandPageInfo=null
                issearch=false
                isfilter=false
                issort=false
                sortingInfo = null
                // This is marked before the request so that sort results arriving meanwhile do not
                // clear the list.
                isAPIRunning = true
                landingController!!.setData(widgets, plpProducts, true, false)
                presenter!!.showLandingData(
                    getLandingId(),
                    userSharedPreferences!!.countryLanguageCode(),
                    pushGender,
                    currentPage,
                    jsonMetaData,
                    filterDataPost,
                    getLandingSlug(),
                    context,
                    getProductType(),
                    getLandingSearchType(),
                    celebrityId,
                    tagID,linkType
                )

                return
            }
            // With facets selected, the list is emptied and the loader shown. The filter takes
            // precedence over the sort.
            clearPlpProducts()
            isToShowLoader = true
            filterSelected = true
            sortSelected = false
            setFilterSelected(null, null, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun sortWithEpoxy() {
        drawSortingOptionPerm()
    }

    override fun filterWithEpoxy() {
        try {
            getCategoryFilter(activity as HomeActivity,getFilterType(),getPushGender(),getLandingId(),userSharedPreferences!!.countryLanguageCode(),getStoreValue(),getLandingSlug(),getProductType());
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Cancelled results, or results without an Intent, are ignored for both request codes.
            if (resultCode == Activity.RESULT_OK && data != null) {

                when (requestCode) {
                    11 -> { //Activity.RESULT_OK is -1
                        sortingInfo = data.getParcelableExtra<ProductSortingInfo>("SortBy")

                        sortingInfo?.let {
                            mCurrentPage = 1

                            // When a filter is active, the sort is applied together with it.
                            // Otherwise a plain sort of page 1 is requested.
                            if (isfilter) {
                                // Products are cleared only when no request is in flight, so a
                                // running load is not left rendering into an emptied list.
                                if (!isAPIRunning) {
                                    clearPlpProducts()
                                    isFilterApplied = true
                                }
                                mActivity.startLoadingBlockUI()
                                // sortBy and order must both be non-null. Otherwise the outer
                                // catch swallows the exception and no request is made.
                                getFilterSort(sortingInfo!!.sortBy!!, sortingInfo!!.order!!, 1)
                            } else {
                                mCurrentPage = 1
                                if (!isAPIRunning) {
                                    clearPlpProducts()
                                    isFilterApplied = true

                                }
                                    getSortProducts(sortingInfo!!, 1)

                                mActivity.startLoadingBlockUI()
                            }

                        }
                    }
                    // Request code 118 carries the filter screen's result. Missing extras leave
                    // the empty defaults, except "dataOld", whose getter may return null.
                    118 -> {
                        // getting filter result after applied filters
                        var filterDataMterialOld: ArrayList<DataPersist>? = ArrayList()
                        var filterDataMterialnew: ArrayList<FacetPostData>? = ArrayList()
                        if (data.hasExtra("dataOld")) {

                            filterDataMterialOld = data.getParcelableArrayListExtra<DataPersist>("dataOld")
                        }
                        if (data.hasExtra("data")) {
                            filterDataMterialnew = data.getParcelableArrayListExtra<FacetPostData>("data")
                        }
                        var api: SearchPlusGenericAPI? = null
                        if (data.hasExtra("postModel")) {
                            api = data.getParcelableExtra("postModel")
                        }

                        var isRefreshPLP = false
                        if (data.hasExtra("isRefreshPLP")) {
                            isRefreshPLP = data.getBooleanExtra("isRefreshPLP", false)
                        }
                        // The cleared event fires only when facets were applied before and the
                        // screen returned none.
                        if (filterDataPost.isNotEmpty() && filterDataMterialnew.isNullOrEmpty()) {
                            try {
                                (mActivity as BaseActivity).analyticsHandler.btqAnalytics!!.trackBrowseFacetsCleared(pageName, screenName, "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The list is refilled in place rather than reassigned, because
                        // filterDataPost is a val passed to the presenter on each request.
                        if (filterDataPost.isNotEmpty()) {
                            filterDataPost.clear()
                        }
                        filterDataMterialnew?.let { filterDataPost.addAll(it) }
                        if (filterDataPostOld.isNotEmpty()) {
                            filterDataPostOld.clear()
                        }
                        filterDataMterialOld?.let { filterDataPostOld.addAll(it) }

                        // There are three outcomes. New facets are posted with the result. If the
                        // new facets are empty but there were earlier selections, the view resets
                        // to unfiltered. If there was neither and a refresh was requested, the
                        // view also resets. Otherwise nothing is reloaded.
                        if (!filterDataPost.isNullOrEmpty()) {
                            val sortBy = sortingInfo?.let { it.sortBy }
                            val order = sortingInfo?.let { it.order }

                            try {

                                GsonBuilder().create().toJson(filterDataPost).toString()
                                (mActivity as BaseActivity).analyticsHandler.btqAnalytics!!.trackBrowseFacetsChanged(pageName, screenName, mapOf("facets" to buildFacetItems(filterDataPost)), "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // A "postModel" extra is required whenever facets are returned.
                            // Without it the exception is swallowed and nothing is reloaded.
                            api!!.facets=filterDataPost
                            callAfterFilterSelected(api, 1)
                        } else if (filterDataPostOld.size > 0) {
                            // api's own facets decide here. If they are empty,
                            // callAfterFilterSelected performs the full unfiltered reset.
                            callAfterFilterSelected(api, 1)
                            // This is cleared after the call so the old selections trigger only
                            // one reload.
                            filterDataPostOld.clear()
                        } else if (filterDataPost.isEmpty() && filterDataPostOld.isEmpty() && isRefreshPLP) {
                            callAfterFilterSelected(api, 1)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
