package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.gson.JsonObject
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt

/**
 * Base for dynamic tag landing screens. Tracks which list sections have been seen so the celebrity
 * TV tab and search bar can be shown or hidden while scrolling.
 */
@AndroidEntryPoint
abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {
    /**
     * The three flags below use 0 for not seen and 1 for seen and touched. They are set to -2
     * while a pull is working. The setters accept only 0 or 1, so -2 stays until the next 0 or 1
     * report arrives.
     */
    private var isHeaderVisiable: Int = 0
    private var isplpVisiable: Int = 0
    private var isbrandBannerVisiable: Int = 0

    private lateinit var rcvLanding: EpoxyRecyclerView
    override fun getRecyclerView(): EpoxyRecyclerView {
        return rcvLanding
    }

    override fun getBTQLandingAdapter(): LandingController {
        return landingController!!
    }

    /**
     * Exceptions, including a null celebTabLayout on a non-celebrity page, are caught and printed,
     * so a scroll event never crashes the list.
     */
    override fun onScrollSortFilter(isVisible: Boolean, dySCroll: Int, position: Int) {
        this.dySCroll = dySCroll
        try {
            if (isPullWorking) {
                // -2 is neither 0 nor 1. While this holds, the `!= 0` guards below pass but every
                // `== 0` or `== 1` check fails.
                isHeaderVisiable = -2
                isplpVisiable = -2
                isbrandBannerVisiable = -2
                return
            }
            val numberOfWidgets = getWidgets().size
            if (numberOfWidgets > 0) {
                if (dySCroll == 0) //scrolled to show sort filter header
                {
                    // Needs both the brand banner and the sort/filter header reported as not 0
                    // before the tab visibility is refreshed.
                    if (isbrandBannerVisiable != 0 && isHeaderVisiable != 0) {
                        if (isHeaderVisiable == 1 && isplpVisiable == 0 /*-9 for first plp header (sort and filter)*/) {
                            setBoutiqueTvTabVisibility()
                        }
                    }
                } else { //scrolled to show products
                    if (isbrandBannerVisiable != 0 && isHeaderVisiable != 0) {
                        if (isbrandBannerVisiable == 1 && isHeaderVisiable == 1 && isplpVisiable == 0) {
                            //while at the first position brand banner and selected the sortfilter state begin to the top without going to products
                            //-10 for brand banner
                            setBoutiqueTvTabVisibility()
                        } else if ((isbrandBannerVisiable == 1 /*seen and touched already*/ && isHeaderVisiable == 1) /* seen and touched already*/) {
                            //this block works when u scroll to products and then scroll back
                            setBoutiqueTvTabVisibility()
                        } else if (isHeaderVisiable == 1 && isplpVisiable == 0) {
                            //this block works when u scroll down from top
                            setBoutiqueTvTabVisibility()
                        }
                    }
                }
                // On celebrity pages the tab refresh also runs for any completely visible position
                // from 0 to the widget count. -1, meaning no fully visible item, skips it.
                if (isCelebPLP) {
                    // first completely visible item position
                    val firstVisibleItem: Int =
                        (getRecyclerView().getLayoutManager() as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    val firstDynamicReportItem: Int = 2
                    if (firstVisibleItem >= firstDynamicReportItem && firstVisibleItem <= numberOfWidgets) {
                        setBoutiqueTvTabVisibility()
                    } else if (firstVisibleItem >= 0 && firstVisibleItem < firstDynamicReportItem) {
                        setBoutiqueTvTabVisibility()
                    }
                } else {
                    celebTabLayout!!.setVisibility(View.GONE)
                }
            } else if (numberOfWidgets == 0 && dySCroll > 0/*scrolling down*/) {
                setBoutiqueTvTabVisibility()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    protected var landingController: LandingController? = null
    protected var issearch: Boolean = false
    protected var isfilter: Boolean = false
    private var filterosrt: Boolean = false
    private var mCategory: StringBuilder? = null
    private var isSKU: Boolean = false
    private var mFilterLabel: String? = ""
    private var sortingInfo: ProductSortingInfo? = null
    private var brandPageInfo: BrandPageInfo? = null
    private var mcloseSearch: AppCompatImageView? = null;
    protected var userSharedPreferences: UserSharedPreferences? = null

    private var autocomplete: AutoCompleteTextView? = null;

    /**
     * Arabic mode converts left and top from dp and keeps right and bottom as raw pixels.
     * Otherwise top and right are converted and left and bottom are kept raw. For example, at
     * density 2.0, (0, 25, 22, 0) gives top 50 px and right 44 px. Views without margin layout
     * params are left untouched.
     */
    open fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            if (userSharedPreferences!!.isArabicMode()) {
                p.setMargins(
                    pxFromDp(mActivity, l.toFloat()).roundToInt(),
                    pxFromDp(mActivity, t.toFloat()).roundToInt(),
                    r,
                    b
                )
            } else {
                p.setMargins(
                    l,
                    pxFromDp(mActivity, t.toFloat()).roundToInt(),
                    pxFromDp(mActivity, r.toFloat()).roundToInt(),
                    b
                )
            }
            v.requestLayout()
        }
    }

    /**
     * Example: 25 dp at density 3.0 gives 75.0 px. Callers round the result.
     */
    open fun pxFromDp(context: Context, dp: Float): Float {
        return dp * context.getResources().displayMetrics.density
    }

    /**
     * Any value other than 0 or 1 is ignored, so a -2 from a pull is not cleared by one.
     */
    override fun sortVisibilityEpoxy(isHeaderVisiable: Int) {
        if (isHeaderVisiable == 0 /*not seen*/ || isHeaderVisiable == 1/*seen and touched*/) {
            try {
                this.isHeaderVisiable = isHeaderVisiable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Code -9 updates the PLP header flag and code -10 updates the brand banner flag. Other codes
     * are ignored, and so are values other than 0 or 1.
     */
    override fun epoxyWidgetPosition(code: Int, isplpVisiable: Int) {
        if (code == -9 /*plp header position*/) {
            if (isplpVisiable == 0 /*not seen*/ || isplpVisiable == 1/*seen and touched*/) {
                try {
                    this.isplpVisiable = isplpVisiable
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (code == -10 /*brand banner page position*/) {
            if (isplpVisiable == 0 /*not seen*/ || isplpVisiable == 1/*seen and touched*/) {
                try {
                    this.isbrandBannerVisiable = isplpVisiable
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    protected val filterDataPost: List<FacetPostData> = ArrayList()

    override fun wishListLogin() {
        try {
            val intent = Intent(getActivity(), TabActivityLoginSignup::class.java)
            // The login screen receives "wishlist" as its "source" extra.
            intent.putExtra("source", "wishlist")
            requireActivity().startActivity(intent)
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e1: java.lang.Exception) {
                e1.printStackTrace()
            }
        }
    }

    override fun getSearchCompletion(): AutoCompleteTextView {
        return autocomplete!!
    }

    override fun getCloseSearch(): AppCompatImageView {
        return mcloseSearch!!
    }

    private var rcvLocSearch: RecyclerView? = null
    fun getRcvLocSearch(): RecyclerView {
        return rcvLocSearch!!
    }

    private var msearchDone: ImageView? = null
    fun getSearchDoneImageView(): ImageView {
        return msearchDone!!
    }

    private var mseachlayout: LinearLayout? = null
    private var menu_share: ImageView? = null
    /**
     * Toggles the search bar. Closing it also hides the location results and the keyboard.
     * issearch is updated before the tab visibility refresh in both directions.
     */
    fun onSearchIconClicked() {
        try {
            if (mseachlayout!!.getVisibility() == View.VISIBLE) {
                mseachlayout!!.setVisibility(View.GONE)
                rcvLocSearch!!.setVisibility(View.GONE)
                val manager = getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(autocomplete!!.getWindowToken(), 0)
                issearch = false
                setBoutiqueTvTabVisibility()
            } else {
                mseachlayout!!.setVisibility(View.VISIBLE)
                mseachlayout!!.requestFocus()
                (getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(autocomplete, InputMethodManager.SHOW_IMPLICIT)
                issearch = true
                setBoutiqueTvTabVisibility()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var dySCroll: Int = 0
    private var celebTabLayout: LinearLayout? = null
    private var celebrityId: String? = null
    private var tagID: String? = null
    private var linkType: String? = null
    private var isCelebPLP = false

    /**
     * Does nothing unless this is a celebrity PLP, the tab layout exists and the celebrity detail
     * has a non-empty tvsList. Search takes priority over the pagination flag, so that flag stays
     * set while searching.
     */
    override fun showHideCelebrityTab(isShow: Boolean) {
        try {
            if (isShow) {
                if (isCelebPLP && celebTabLayout != null && getCelebrityDetail() != null && getCelebrityDetail()!!
                        .tvsList != null && getCelebrityDetail() != null && !getCelebrityDetail()!!.tvsList!!
                        .isEmpty()
                ) {
                    //native search is showing and gone
                    if (issearch) {
                        celebTabLayout!!.setVisibility(View.GONE)
                    } else if (isPlpPagination_forTab) {
                        celebTabLayout!!.setVisibility(View.GONE)
                        isPlpPagination_forTab = false
                    } else {
                        // Share icon margins are mirrored for Arabic: 25 dp left and top, versus
                        // 25 dp top and 22 dp right.
                        celebTabLayout!!.setVisibility(View.VISIBLE)
                        if (userSharedPreferences!!.isArabicMode()) {
                            setMargins(menu_share!!, 25, 25, 0, 0)
                        } else {
                            setMargins(menu_share!!, 0, 25, 22, 0)
                        }
                    }
                }
            } else {
                if (isCelebPLP && celebTabLayout != null && getCelebrityDetail() != null && getCelebrityDetail()!!
                        .tvsList != null && getCelebrityDetail() != null && !getCelebrityDetail()!!.tvsList!!
                        .isEmpty()
                ) {
                    if (issearch) {
                        celebTabLayout!!.setVisibility(View.GONE)
                    } else if (isPlpPagination_forTab) {
                        celebTabLayout!!.setVisibility(View.GONE)
                        isPlpPagination_forTab = false
                    } else if (isPullWorking) {
                        celebTabLayout!!.setVisibility(View.GONE)
                    } else {
                        celebTabLayout!!.setVisibility(View.GONE)
                        if (userSharedPreferences!!.isArabicMode()) {
                            setMargins(menu_share!!, 25, 25, 0, 0)
                        } else {
                            setMargins(menu_share!!, 0, 25, 22, 0)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    protected var totalPages: Int = 0
    protected var isAPIRunning: Boolean = false
    private var presenter: CategoryLandingPresenter? = null
    protected var jsonMetaData: JsonObject? = null
    override fun loadMore(totalItemsCount: Int) {
        // Set before the running check, so the tab is hidden after a scroll to the end even when
        // no request is sent.
        isPlpPagination_forTab = true
        if (isAPIRunning) {
            return
        }
        try {
            // A failure while refreshing the list is caught here so the next page is still
            // requested.
            try {
                landingController!!.setData(
                    getWidgets(),
                    getPlpProducts(), true, false
                )
                getRecyclerView().smoothScrollToPosition(landingController!!.getAdapter().getItemCount())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            if (isPlpPagination) {
                // Only asks for another page while currentPage is below totalPages. A null
                // totalPages stops paging.
                if (brandPageInfo!!.totalPages != null && brandPageInfo!!.currentPage < brandPageInfo!!.totalPages!!) {
                    // Order of priority: combined filter and sort, then filter, then sort, then
                    // search, then cached brand products.
                    if (filterosrt) {
                        getFilterSort(
                            sortingInfo!!.sortBy!!,
                            sortingInfo!!.order!!,
                            brandPageInfo!!.currentPage + 1
                        )
                    } else if (isfilter) {
                        getFilterProducts(mCategory, brandPageInfo!!.currentPage + 1)
                    } else if (sortingInfo != null) {
                        getSortProcucts(sortingInfo!!, brandPageInfo!!.currentPage + 1)
                    } else if (issearch) {
                        if (isSKU) {
                            getSearchBrandProductList("sku", mFilterLabel, currentPage)
                        } else {
                            getSearchBrandProductList("search", mFilterLabel, currentPage)
                        }
                    } else {
                        getCachedBrandProducts(getLandingId(), brandPageInfo!!.currentPage + 1)
                    }
                }
            } else {
                // Set before the request so that further loadMore calls return early until the
                // flag is cleared.
                isAPIRunning = true
                brandPageInfo!!.currentPage = currentPage
                currentPage = currentPage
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
                    tagID,
                    linkType
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    protected var isPlpPagination_forTab: Boolean = false

    override fun isApiRunnig(): Boolean {
        return isAPIRunning
    }
}
