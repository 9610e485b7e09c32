package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.google.gson.JsonObject
import com.nornefen.cyvobex.event.MesssageEvent.NDData
import com.nornefen.cyvobex.event.MesssageEvent.RefreshBrandFeatureListing
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
abstract class BTQDynamicTag : BaseFragment<BTQDynamicTagViewModel, FragmentBtqDynamicTagBinding>(),
    LandingView, View.OnClickListener, TvCelebrityController.TvListingOperationClickHandle {

    internal val filterDataPost: MutableList<FacetPostData> = ArrayList()
    internal var landingController: LandingController?= null
    private var presenter: CategoryLandingPresenter?= null
    internal var isPlpPagination_forTab = false
    internal var userSharedPreferences: UserSharedPreferences? = null
    private var mFilterLabel: String? = null
    private var mseachlayout: LinearLayout? = null
    private var isSKU = false
    internal var totalPages = 0
    internal var isfilter = false
    private var filterosrt = false
    private var mCategory: StringBuilder? = null
    private var sortingInfo: ProductSortingInfo? = null
    private var brandPageInfo: BrandPageInfo? =null
    private var celebrityId: String? = null
    private var tagID: String? = null
    private var linkType: String? = null
    internal var issort  = false
    internal var issearch = false
    private var homeNDDataList: MutableList<NDData> = ArrayList()
    internal var isAPIRunning = false
    internal var jsonMetaData: JsonObject? = null


    override fun localSearchResult(
        list: List<BrandProduct>, mFilterLabel: String,
        mSearchType: String, pageInfo: List<BrandPageInfo>,
    ) {
        try {
            // The search type decides whether later pages are fetched as "sku" or "search".
            if (mSearchType == "sku") {
                isSKU = true
            } else {
                isSKU = false
            }
            // A search result switches paging to the search branch of onRefreshUpdateData. Filter
            // and sort flags are cleared and sortingInfo is nulled so that branch is the one
            // chosen.
            isPlpPagination = true
            isPlpPagination_forTab = true
            issearch = true
            isfilter = false
            issort = false
            sortingInfo = null
            this.mFilterLabel = mFilterLabel
            // Only the first page-info entry is used. Paging restarts at page 1 of that result.
            if (!pageInfo.isEmpty()) {
                brandPageInfo = pageInfo[0]
                brandPageInfo!!.setCurrentPage(1)
                setTotalPage(brandPageInfo!!.getTotalPages()!!)
                pageInfoSortWithFilter(
                    brandPageInfo!!.getTotalItems()!!,
                    brandPageInfo!!.getTotalPages()!!
                )
                currentPage = 1
                brandPageInfo!!.setTotalItems(brandPageInfo!!.getTotalItems())
                brandPageInfo!!.setTotalPages(brandPageInfo!!.getTotalPages())
            }
            // Old products are cleared before the new list is keyed and sorted in, so results from
            // earlier pages or queries do not mix in.
            clearPlpProducts()
            addKeys("products")
            sortData(list, "filter")
            landingController!!.setData(widgets, plpProducts, false, false)
            gotoPlpHeaderPlus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun onRefreshUpdateData(currentPage: Int) {
        // Ignores refreshes while a landing request is in flight, so pages are not requested
        // twice.
        if (isAPIRunning) {
            return
        }
        this.currentPage = currentPage

        try {
            landingController!!.setData(widgets, plpProducts, false, false)
            // Branch order sets the priority: combined filter+sort first, then filter alone, then
            // search or the cached listing when no sort is set, and plain sort last.
            if (isPlpPagination === true) {
                if (filterosrt === true) {
                    getFilterSort(sortingInfo!!.sortBy!!, sortingInfo!!.order!!, currentPage)
                } else if (filterosrt == false && isfilter === true) {
                    getFilterProducts(mCategory, currentPage)
                } else if (sortingInfo == null) {
                    if (issearch) {
                        if (isSKU) getSearchBrandProductList(
                            "sku",
                            mFilterLabel,
                            currentPage
                        ) else getSearchBrandProductList(
                            "search",
                            mFilterLabel,
                            currentPage
                        )
                    } else getCachedBrandProducts(landingId, currentPage)
                } else getSortProcucts(sortingInfo!!, currentPage)
            } else {

                // With no product pagination active, the whole landing page is reloaded for the
                // given page.
                clearWidgets()
                // Set before the request so repeat refreshes return early at the top.
                isAPIRunning = true
                this.currentPage = currentPage
                presenter!!.showLandingData(
                    landingId,
                    userSharedPreferences!!.countryLanguageCode(),
                    pushGender,
                    currentPage,
                    jsonMetaData,
                    filterDataPost,
                    getLandingSlug(),
                    context,
                    productType,
                    landingSearchType,
                    celebrityId, tagID, linkType
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun closeSearch() {
        try {
            // Cleared first so later pagination no longer follows the search branch.
            issearch = false
            setBoutiqueTvTabVisibility()
            showLoading()
            clearWidgets()
            landingController!!.setData(widgets, plpProducts, false, false)
            // Blocks onRefreshUpdateData while the first landing page reloads.
            isAPIRunning = true
            mseachlayout!!.visibility = View.GONE
            currentPage = 1
            presenter!!.showLandingData(
                landingId,
                userSharedPreferences!!.countryLanguageCode(),
                pushGender,
                currentPage,
                jsonMetaData,
                filterDataPost,
                getLandingSlug(),
                context,
                productType,
                landingSearchType,
                celebrityId, tagID, linkType
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Sliders are closed before unregistering from the bus. Any failure here is only
            // logged, so destroy still completes.
            landingController!!.getHelper().closeSliders(true)
            landingController!!.getHelper().closeExtendedSliders(true)
            landingController!!.getHelper().closePromoSliders(true)

            unregisteredBus(this)
            userSharedPreferences!!.clearArrayListExpand()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread because it clears and redraws the widget list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshBrandFeatureListing: RefreshBrandFeatureListing?) {
        try {
            if (refreshBrandFeatureListing != null) {
                if (refreshBrandFeatureListing.isToRefreshBrandFeatureListing) {
                    // Resets paging to a fresh landing load. With isPlpPagination false, later
                    // refreshes reload landing data instead of product pages.
                    currentPage = 1
                    brandPageInfo = null
                    isAPIRunning = false
                    isPullWorking = true
                    isPlpPagination = false
                    clearWidgets()
                    landingController!!.setData(widgets, plpProducts, false, false)
                    // Always requests page 1 with no metadata, whatever page was showing.
                    presenter!!.showLandingData(
                        landingId, userSharedPreferences!!.countryLanguageCode(),
                        pushGender, 1, null, filterDataPost, landingSlug, context,
                        getProductType(), getLandingSearchType(),
                        celebrityId, tagID, linkType
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ndData: NDData?) {
        try {
            if (ndData != null && ndData.homeData != null) {
                val ctDisplayUnitJsonObject: CTDisplayUnitJsonObject? = ndData.ctDisplayUnitJsonObject
                if (ctDisplayUnitJsonObject != null) {
                    // Only units aimed at this celebrity or category listing are shown
                    val isCelebrityUnit = "celebrity_plp".equals(ctDisplayUnitJsonObject.getScreen(), true) &&
                            screenName.equals("Celebrity ") && ndData.ctDisplayUnitJsonObject?.getId() != null &&
                            landingId.equals(ndData.ctDisplayUnitJsonObject?.getId())
                    // A unit that is not for this celebrity listing must instead target
                    // "category_plp" on the "Category " screen with this landing id. The screen
                    // names are matched with their trailing space.
                    if (!isCelebrityUnit) {
                        if (!"category_plp".equals(ctDisplayUnitJsonObject.getScreen(), true) || !screenName.equals("Category ")) {
                            return
                        }
                        if (ndData.ctDisplayUnitJsonObject?.getId() == null || !landingId.equals(ndData.ctDisplayUnitJsonObject?.getId())) {
                            return
                        }
                    }
                    if (homeNDDataList.size == 0) {
                        homeNDDataList.add(ndData)

                        // Throws if the position is null or not numeric. The outer catch then
                        // drops the unit, after it has already been recorded in homeNDDataList.
                        val position: Int = ndData.ctDisplayUnitJsonObject?.getWidgetPosition()!!.toInt()

                        // A non-empty store must equal the saved gender key exactly, case
                        // included. An empty store shows the unit in every store.
                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.getStore())) {
                            if (!ndData.ctDisplayUnitJsonObject?.getStore()!!
                                    .equals(userSharedPreferences!!.keyGenderKey, ignoreCase = false)
                            ) return
                        }

                        // "ar" units show only in Arabic mode and "en" units only otherwise. Any
                        // other non-empty language drops the unit, and an empty one shows
                        // everywhere.
                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.getLang())) {
                            if ("ar".equals(
                                    ndData.ctDisplayUnitJsonObject?.getLang(),
                                    ignoreCase = false
                                ) && userSharedPreferences!!.isArabicMode()
                            ) {

                            } else if ("en".equals(
                                    ndData.ctDisplayUnitJsonObject?.getLang(),
                                    ignoreCase = false
                                ) && !userSharedPreferences!!.isArabicMode()
                            ) {

                            } else {
                                return
                            }
                        }

                        // A position past the end appends. For example, with 5 widgets a position
                        // of 8 inserts at index 5, which avoids an IndexOutOfBoundsException.
                        if (position > getWidgets().size) {
                            getWidgets().add(getWidgets().size, ndData)
                        } else if (position == 0) {
                            // When the brand_details key is present, a unit aimed at position 0
                            // goes to index 1, so the brand header stays first.
                            val value = getKeys().find { it.equals("brand_details") }
                            if (value?.isEmpty() == false) {
                                getWidgets().add(position.plus(1), ndData)
                            } else getWidgets().add(position, ndData)
                        } else getWidgets().add(position, ndData)
                        landingController!!.setData(
                            getWidgets(),
                            getPlpProducts(),
                            false,
                            false
                        )
                    } else {
                        // Units are matched by unitID, so the same unit delivered twice is placed
                        // once.
                        for (i in 0 until homeNDDataList.size) {
                            if (homeNDDataList[i].ctDisplayUnitJsonObject?.getUnitID() == ndData.ctDisplayUnitJsonObject?.getUnitID()) {
                                return
                            }
                        }
                        // The unit is recorded before the store and language checks. A unit
                        // rejected by them still causes later copies with its unitID to be
                        // ignored.
                        homeNDDataList.add(ndData)

                        val position: Int = ndData.ctDisplayUnitJsonObject?.getWidgetPosition()!!.toInt()

                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.getStore())) {
                            if (!ndData.ctDisplayUnitJsonObject?.getStore()!!
                                    .equals(userSharedPreferences!!.keyGenderKey, ignoreCase = false)
                            ) return
                        }

                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.getLang())) {
                            if ("ar".equals(
                                    ndData.ctDisplayUnitJsonObject?.getLang(),
                                    ignoreCase = false
                                ) && userSharedPreferences!!.isArabicMode()
                            ) {

                            } else if ("en".equals(
                                    ndData.ctDisplayUnitJsonObject?.getLang(),
                                    ignoreCase = false
                                ) && !userSharedPreferences!!.isArabicMode()
                            ) {

                            } else {
                                return
                            }
                        }

                        if (position > getWidgets().size) {
                            getWidgets().add(getWidgets().size, ndData)
                        } else if (position == 0) {
                            val value = getKeys().find { it.equals("brand_details") }
                            if (value?.isEmpty() == false) {
                                getWidgets().add(position.plus(1), ndData)
                            } else getWidgets().add(position, ndData)
                        } else getWidgets().add(position, ndData)
                        landingController!!.setData(
                            getWidgets(),
                            getPlpProducts(),
                            false,
                            false
                        )
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
