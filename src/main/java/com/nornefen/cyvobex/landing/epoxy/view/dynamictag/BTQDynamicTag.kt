package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import com.nornefen.cyvobex.landing.landingpage.BTQLandingPage
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.gson.JsonObject
import com.nornefen.cyvobex.event.MesssageEvent.NDData
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.landing.landingpage.CategoryLandingPresenter
import com.nornefen.cyvobex.landing.landingpage.LandingView
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import java.util.ArrayList
import javax.inject.Inject
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.landing.StickyGridLayoutManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingInteractor
import com.nornefen.cyvobex.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import kotlin.math.roundToInt
import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.helper.HomeHelper
import com.nostra13.universalimageloader.core.ImageLoader
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.ToastUtils
import com.nornefen.cyvobex.landing.model.LandingData
import com.nornefen.cyvobex.model.BrandDetail
import com.nornefen.cyvobex.model.Shoplandingcategory
import com.nornefen.cyvobex.model.CategoryTvlist
import com.nornefen.cyvobex.model.SubCategoryModelObject
import android.app.Activity
import com.google.gson.GsonBuilder
import com.nornefen.cyvobex.fragment.FragmentProductPopularity
import com.nornefen.cyvobex.fragment.FragmentSortingDialogCelebrityBoutique
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.buildFacetItems
import android.widget.Toast
import com.nornefen.cyvobex.Constants
import com.nornefen.cyvobex.apicalls.SearchPlusURLHandle
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.DynamicLayeredFilterActivity
import retrofit2.Call
import retrofit2.Callback
import java.util.HashMap
import java.util.LinkedHashMap
import android.os.Handler
import com.nornefen.cyvobex.event.MesssageEvent.RefreshBrandFeatureListing
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.event.MesssageEvent.DeepLink
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail

/**
 * Abstract landing screen that owns every view reference, the paging state and the filter and sort
 * state. It implements LandingView so the presenter can report onLandingSuccess and
 * onLandingFailed, and TvListingOperationClickHandle so the TV grid can call openTvPLP and
 * shareTv. Subclasses must implement pageLoadEvent, updateLastBrowsedCategory and getSearchType.
 */
@AndroidEntryPoint(BTQLandingPage::class)
abstract class BTQDynamicTag : Hilt_BTQDynamicTag(), LandingView, View.OnClickListener,
    TvCelebrityController.TvListingOperationClickHandle {

    /**
     * Assigned only in initEpoxyTv; every use follows a call to it, so reading it before a TV tab
     * selection would throw UninitializedPropertyAccessException.
     */
    lateinit var tvListController: TvCelebrityController

    /**
     * Nullable because it holds null until onCreateView assigns it.
     */
    @JvmField
    var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Read from preferences in onCreateView and sent as the language of each SearchPlusGenericAPI
     * built by the sort, filter, cached-products and search requests; getSortProcucts uses
     * mActivity.mLangCode instead.
     */
    private var mCountryLangCode: String? = null
    /**
     * Copied from the activity in onCreateView; it selects the V2 client in getFilterProducts,
     * getFilterSort, getCachedBrandProducts and getSearchBrandProductList.
     */
    private var mCountryCode: String? = null
    /**
     * Text field of the local search bar; getSearchCompletion returns it and initEpoxy swaps its
     * hint on celebrity listings.
     */
    private var autocomplete: AutoCompleteTextView? = null

    /**
     * Assigned inside a try in onCreateView; onResume wraps its use in its own try, so a helper
     * that never got assigned only drops the floating chat button.
     */
    private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper
    /**
     * Created in initEpoxy; the wishlist is read from it and both are passed to LandingController.
     */
    private var bag: MyBag? = null
    /**
     * Clickable container of the boutique (product) tab; its listener calls
     * setPLPDataOnTabSelection.
     */
    private var boutique: ConstraintLayout? = null
    /**
     * Clickable container of the TV tab; its listener calls setTvDataOnTabSelection.
     */
    private var tvTab: ConstraintLayout? = null
    /**
     * Done icon of the search bar, exposed through getSearchDoneImageView.
     */
    private var msearchDone: ImageView? = null
    /**
     * Search bar row; hidden at start and toggled by onSearchIconClicked, hidden again by
     * closeSearch and the TV tab.
     */
    private var mseachlayout: LinearLayout? = null
    /**
     * Row holding the boutique and TV tabs; showHideCelebrityTab shows or hides it only on
     * celebrity listings with TV entries.
     */
    private var celebTabLayout: LinearLayout? = null
    /**
     * Underline under the boutique tab, visible while that tab is selected.
     */
    private var boutiqueBtnBottom: View? = null
    /**
     * Underline under the TV tab, visible while that tab is selected.
     */
    private var tvBottom: View? = null
    private var boutiqueBtn: TextView? = null
    private var tvBtn: TextView? = null
    /**
     * Set by the injected setter; onCreateView falls back to the activity's handler when injection
     * left it null, and the same handler goes into LandingController and the widget impression
     * logs.
     */
    private var analyticsHandler: AnalyticsHandler? = null
    /**
     * Page size of 24 used by getSortProcucts and getCachedBrandProducts; the other request
     * builders ask for 20 per page.
     */
    private val productnumber = 24
    /**
     * The scroll listener shows it once the first fully visible item is at least two rows past the
     * PLP header; tapping it jumps to position 0 and hides it.
     */
    private var buttonReturnToTop: Button? = null
    /**
     * The "custom_events" object from the metadata, taken on a page-1 success; it is converted to
     * org.json for pageLoadEvent and for screen tagging in onResume.
     */
    private var jsonCustomEvents: JsonObject? = null
    /**
     * The "metadata" object of the landing response. Each paged request copies its keys except
     * "custom_events" into a map, and a non-empty map on a page above 1 routes the request to
     * getLandingDataSearch2.
     */
    var jsonMetaData: JsonObject? = null
    /**
     * Container of the floating chat button, looked up in onCreateView and shown again in
     * onResume.
     */
    private var ll_fab: View? = null
    /**
     * Set with brand_ids from the arguments. While either is non-null, onLandingSuccess treats the
     * response as a filtered listing and calls getFilterProducts instead of rendering;
     * getCachedBrandProducts sets category_ids back to null.
     */
    private var category_ids: String? = null

    // Filter Data
    private var brand_ids: String? = null
    /**
     * Set to true inside getFilterSort and set back nowhere in this class, so once a
     * filter-plus-sort has run, loadMore and onRefreshUpdateData keep choosing getFilterSort ahead
     * of every other mode.
     */
    private var filterosrt = false
    /**
     * True when the last local search was of type "sku"; later pages then use the "sku" search
     * mode instead of "search".
     */
    private var isSKU = false
    /**
     * Set in initEpoxy when landingSearchType is "search_type_celebrity"; it selects the celebrity
     * share link and deep link, the celebrity promo widgets and the celebrity tab handling.
     */
    private var isCelebPLP = false
    private var isFromNativeDisplay = false

     private var showMenuShare: Boolean = false
    /**
     * Paging state for the product list: loadMore compares its currentPage with totalPages. It is
     * filled from "page_info" in the landing response, from paginationdata or from
     * localSearchResult, and nulled by pull-to-refresh and the refresh event.
     */
    var brandPageInfo: BrandPageInfo? = null
    /**
     * Sort chosen in the sort dialog, or null when none; a non-null value makes loadMore and
     * onRefreshUpdateData use getSortProcucts unless a filter mode comes first, and it is handed
     * back to the dialog as "SortBy".
     */
    private var sortingInfo: ProductSortingInfo? = null

    /* ---------- UI ---------- */
    private var menu_share: ImageView? = null
    /**
     * Shown only after the last page has loaded with no PLP products and exactly one widget;
     * otherwise hidden.
     */
    private var tvNoProduct: TextView? = null
    /**
     * Close icon of the search bar, exposed through getCloseSearch.
     */
    private var mcloseSearch: AppCompatImageView? = null
    /**
     * Copy of category_ids passed as the first argument of getFilterProducts.
     */
    private var mCategory: StringBuilder? = null
    /**
     * Local search result list; hidden at start and when the search bar closes.
     */
    private var rcvLocSearch: RecyclerView? = null
    /**
     * Assigned in onCreateView and returned by getRecyclerView; initEpoxy and initEpoxyTv each
     * replace its layout manager and controller.
     */
    private lateinit var rcvLanding: EpoxyRecyclerView
    /**
     * Cached inflated view. onCreateView inflates and wires everything only while this is null, so
     * a later call returns the same views without refetching.
     */
    private var root: View? = null
    /**
     * Last scroll value reported through onScrollSortFilter.
     */
    private var dySCroll = 0
    /**
     * Search text from the last local search, reused for each later search page.
     */
    private var mFilterLabel: String? = null

    /**
     * Wishlist entries read in initEpoxy and passed to LandingController.
     */
    private var wishlistitems: List<String?>? = null

    /**
     * Injected through its setter; onCreateView builds a CategoryLandingPresenter when injection
     * left it null, so later !! uses rely on onCreateView having run.
     */
    @set:Inject var presenter: CategoryLandingPresenter? = null

    /* ---------- Epoxy & data ---------- */
    internal var landingController: LandingController? = null

    /**
     * Last paged product response given to paginationdata; the first brand detail's banner_image
     * becomes the image of the share link and the deep link.
     */
    @JvmField
    var brandObjectModel: BrandObjectModel? = null

    /**
     * filterSelected and sortSelected pick the mode renderDataInUI passes to filterData: "filter"
     * wins when both are set.
     */
    @JvmField
    var filterSelected = false

    @JvmField
    var sortSelected = false

    /**
     * Guard against overlapping requests: loadMore and onRefreshUpdateData return at once while it
     * is true. Every request builder sets it, and onLandingSuccess and onLandingFailed clear it.
     */
    @JvmField
    var isAPIRunning = false

    /**
     * When true, renderDataInUI calls gotoPlpHeader, which clears it again inside its posted
     * runnable.
     */
    @JvmField
    var isFilterApplied = false

    /**
     * Set on pagination and paging responses; showHideCelebrityTab reads it once to hide the
     * celebrity tab and then clears it.
     */
    @JvmField
    var isPlpPagination_forTab = false

    /**
     * getFilterSort shows the blocking loader only while this is true; callAfterFilterSelected
     * sets it.
     */
    @JvmField
    var isToShowLoader = false

    /**
     * isfilter, issearch and issort are the mode flags loadMore and onRefreshUpdateData read to
     * choose the next-page request; each request builder sets its own flag and clears some of the
     * others.
     */
    @JvmField
    var isfilter = false

    @JvmField
    var issearch = false

    /**
     * Makes setFilterSelected combine the new filter with the current sort through getFilterSort.
     */
    var issort = false

    /**
     * Millisecond time taken when the view is built, passed to pageLoadEvent and to screen tagging
     * in onResume.
     */
    @JvmField
    var start_time2: Long? = null

    @JvmField
    var tempCall = 0

    @JvmField
    var totalPages = 0
    /**
     * Page counter of the filter and sort flows, reset to 1 when one starts;
     * getCachedBrandProducts replays mCatchResponse as page mCurrentPage - 1.
     */
    internal var mCurrentPage = 1

    /**
     * TAG takes CategoryLandingFragment's simple name; LOCAL_SEARCH is compared with
     * getSearchType() in onOptionsItemSelected to choose the local search bar over universal
     * search.
     */
    companion object {
        private val TAG = CategoryLandingFragment::class.java.simpleName
        val LOCAL_SEARCH = "local_search"
        val GLOBAL_SEARCH = "global_search"
    }

    /**
     * Method injection: the DI container calls this with the handler after construction.
     */
    @Inject
    fun setAnalyticsHandler(analyticsHandler: AnalyticsHandler?) {
        this.analyticsHandler = analyticsHandler
    }

    /**
     * Outside code can set the celebrity details only here, since the property's own setter is
     * private; getCelebrityDetail reads the same value.
     */
    fun setMCelebrityDetailsModelObject(mCelebrityDetailsModelObject: CelebrityBoutiqueModel?) {
        this.mCelebrityDetailsModelObject = mCelebrityDetailsModelObject
    }

    /**
     * Asks for an options menu so onCreateOptionsMenu and onOptionsItemSelected are called for
     * this fragment.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // -2 means the visibility has not been decided yet
    private var isHeaderVisiable = -2
    /**
     * Same -2/0/1 scheme: 0 is not seen and 1 seen and touched. isplpVisiable comes from
     * epoxyWidgetPosition code -9, isbrandBannerVisiable from code -10 and isstoreFrontVisiable
     * from storeFrontVisibilityEpoxy id -15; onScrollSortFilter resets all but the store-front
     * state to -2 during a pull-to-refresh.
     */
    private var isplpVisiable = -2
    private var isstoreFrontVisiable = -2
    private var isbrandBannerVisiable = -2

    /**
     * Screen title: it takes screenName when a landing slug exists, the gift card string for the
     * "Gift Card" screen, or the first "category_name" entry of the response; onCreateOptionsMenu
     * puts it on the toolbar.
     */
    public var headerTitle: String = ""
        private set
    /**
     * First entry of the response's "track_category_name" array; used in screen names such as
     * "Category [name]" and "Celebrity [name]".
     */
    var trackCategoryName: String = ""
    /**
     * Entity name sent with screen tagging; it follows headerTitle whenever "category_name" is
     * parsed.
     */
    var entityName: String = ""
    /**
     * Taken from the payload rows on page 1 only, with the last row winning: rows of type banner
     * then slider leave block_name "slider" and block_position the slider's rowCount.
     */
    public var block_name: String = ""
        private set
    public var block_position: String = ""
        private set
    /**
     * Id of the landing page data, sent with every screen tag.
     */
    private var block_Id: String = ""


    private var listOldSelected: ArrayList<String> = ArrayList()
    /**
     * Facet selections sent as request.facets on every paged request. It is seeded from the
     * category_ids and brand_ids arguments and replaced wholesale by the layered filter screen's
     * result.
     */
    val filterDataPost: MutableList<FacetPostData> = mutableListOf()
    /**
     * Last product list parsed from the landing response; the DeepLink event reports it as an
     * impression list.
     */
    private var products: List<BrandProduct> = ArrayList()
    /**
     * Saved filter UI state sent to the filter screen as "dataOld" and replaced by what that
     * screen returns.
     */
    private val filterDataPostOld: ArrayList<DataPersist> =
        ArrayList()
    /**
     * Celebrity details backing getCelebrityDetail; set only through
     * setMCelebrityDetailsModelObject.
     */
    var mCelebrityDetailsModelObject: CelebrityBoutiqueModel? = null
        private set
    /**
     * Cached paged response; each filter, sort and render step clears it, and
     * getCachedBrandProducts replays it through paginationdata when it is still set.
     */
    var mCatchResponse: BrandObjectModel? = null
    /**
     * celebrityId, tagID and linkType come from the arguments (empty string when absent) and go
     * into every presenter.showLandingData call; tagID also goes to the filter screen.
     */
    var celebrityId: String = ""
        private set
    var tagID: String = ""
        private set
    var linkType: String = ""
        private set
    /**
     * Request code that routes the sort dialog's result to the SEARCH_RESULT branch of
     * onActivityResult.
     */
    private val SEARCH_RESULT = 11
    /**
     * Native display units accepted from EventBus, one per unitID; addNativeDisplayWidgets inserts
     * them into the widgets again when page 1 is rendered.
     */
    private var homeNDDataList: MutableList<NDData> = ArrayList()

    // Settings inherited from the base tag
    init {
        isToPerformDi = true
        type = "LandingBrand"
    }

    /**
     * Order matters: views are bound and preferences read first, the facet filters are seeded from
     * the arguments, the first request starts, and only then does initEpoxy build the controller
     * and the scroll listeners attach.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse of the cached view: the whole setup, including the first request, runs once per
        // fragment instance.
        if (root == null) {
            try {
                root = inflater.inflate(R.layout.fragment_category_landing, container, false)
                // The !! turns a missing recycler into an exception, which the outer catch answers
                // by hiding the loader.
                rcvLanding = (root?.findViewById<View>(R.id.rcvLanding) as EpoxyRecyclerView?)!!
                tvNoProduct = root?.findViewById<View>(R.id.tvNoProduct) as TextView?
                autocomplete =
                    root?.findViewById<View>(R.id.autoCompleteTextView1) as AutoCompleteTextView?
                autocomplete?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                mcloseSearch = root?.findViewById<View>(R.id.search_close) as AppCompatImageView?
                msearchDone = root?.findViewById<View>(R.id.search_done) as ImageView?
                mseachlayout =
                    root!!.findViewById<View>(R.id.ll_search_hamburger) as LinearLayout?
                rcvLocSearch = root!!.findViewById<View>(R.id.rcv_local_search) as RecyclerView?
                buttonReturnToTop = root!!.findViewById<View>(R.id.button_return_to_top) as Button?
                menu_share = root?.findViewById<View>(R.id.menu_share) as ImageView?
                menu_share!!.setOnClickListener { }
                celebTabLayout = root?.findViewById<View>(R.id.celeb_tab_layout) as LinearLayout?
                boutiqueBtn = root?.findViewById<View>(R.id.boutiqueBtn) as TextView?
                boutiqueBtnBottom = root?.findViewById(R.id.boutiqueBtnBottom)
                tvBtn = root?.findViewById<View>(R.id.tvBtn) as TextView?
                tvBottom = root?.findViewById(R.id.tvBottom)
                boutique = root?.findViewById<View>(R.id.boutique) as ConstraintLayout?
                tvTab = root?.findViewById<View>(R.id.tvTab) as ConstraintLayout?

                boutiqueBtn!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tvBtn!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                mseachlayout?.visibility = View.GONE
                rcvLocSearch?.visibility = View.GONE
                userSharedPreferences = UserSharedPreferences()
                mCountryCode = mActivity.mCountryCode
                mCountryLangCode = userSharedPreferences!!.countryLanguageCode()
                // With a slug the title starts as screenName; the "category_name" entry of the
                // response can replace it later.
                if (!TextUtils.isEmpty(landingSlug)) {
                    headerTitle = this.screenName
                }
                // The gift card screen gets a localized title when nothing else set one.
                if (TextUtils.isEmpty(headerTitle) && screenName.equals("Gift Card")) {
                    headerTitle = resources.getString(R.string.cyvobex_gift_card)
                }
                // The getString defaults make absent arguments empty strings, so the !! only
                // satisfies the platform type.
                celebrityId = requireArguments().getString("celebrityId", "")!!
                tagID = requireArguments().getString("tag_id", "")!!
                linkType = requireArguments().getString("link_type", "")!!
                // Blocks the UI until onLandingSuccess, onLandingFailed or a setup failure calls
                // hideProgress.
                showProgress()
                // Start time later reported by pageLoadEvent and screen tagging.
                start_time2 = System.currentTimeMillis()
                if (arguments != null) {
                    isFromNativeDisplay = arguments?.getBoolean("isFromNativeDisplay", false)!!
                    // A non-empty category_ids argument becomes a "category" facet and a matching
                    // saved state: "12,15" gives a FacetPostData with key and attributeCode
                    // "category" and ids "12,15", plus a DataPersist whose listId is "12,15".
                    if (arguments!!.containsKey("category_ids")) {
                        category_ids = arguments!!.getString("category_ids")
                        if (category_ids != null && category_ids!!.isNotEmpty()) {
                            val facetData = FacetPostData()
                            val dataPersist = DataPersist()
                            facetData.key = "category"
                            facetData.attributeCode = "category"
                            facetData.ids = category_ids
                            dataPersist.key = "category"
                            dataPersist.listId = category_ids
                            dataPersist.namekey = "category"
                            filterDataPost!!.add(facetData)
                            filterDataPostOld.add(dataPersist)
                        }
                    }
                    // Same seeding for brands under the "brand" key; both facets can be present at
                    // once and go out with the first request.
                    if (arguments!!.containsKey("brand_ids")) {
                        brand_ids = arguments!!.getString("brand_ids")
                        if (brand_ids != null && brand_ids!!.isNotEmpty()) {
                            val facetData = FacetPostData()
                            val dataPersist = DataPersist()
                            facetData.key = "brand"
                            facetData.attributeCode = "brand"
                            facetData.ids = brand_ids
                            dataPersist.key = "brand"
                            dataPersist.listId = brand_ids
                            dataPersist.namekey = "brand"
                            filterDataPost!!.add(facetData)
                            filterDataPostOld.add(dataPersist)
                        }
                    }
                }
                // Kept as a StringBuilder for getFilterProducts.
                if (category_ids != null) {
                    mCategory = StringBuilder(category_ids)
                }
                // Fallback for when injection did not supply a presenter.
                if (presenter == null) {
                    presenter = CategoryLandingPresenter(CategoryLandingInteractor(), this as LandingView)
                }
                // Fallback for when method injection did not run.
                if (analyticsHandler == null) {
                    analyticsHandler = (mActivity as BaseActivity).analyticsHandler
                }
                // Celebrity listings first load the celebrity details; other listings request
                // landing page 1 at once.
                if (landingSearchType != null && landingSearchType.equals("search_type_celebrity")) {
                    getCelebrityDetailsData()
                } else {
                    // Page 1 of the landing data with the seeded facets and every identifier from
                    // the arguments; the result arrives in onLandingSuccess or onLandingFailed.
                    presenter!!.showLandingData(
                        landingId,
                        userSharedPreferences!!.countryLanguageCode(),
                        getPushGender(),
                        1,
                        jsonMetaData,
                        filterDataPost,
                        landingSlug,
                        context,
                        productType,
                        landingSearchType,
                        celebrityId,
                        tagID,
                        linkType
                    )
                }
                // Builds LandingController and the grid; the scroll listener below reads
                // landingController, so initEpoxy must run before it.
                initEpoxy()
                initScrollListener()
                // Tab switches rebuild the recycler's controller: boutique restores the landing
                // controller, TV installs the TV controller.
                boutique?.setOnClickListener { setPLPDataOnTabSelection() }
                tvTab?.setOnClickListener { setTvDataOnTabSelection() }
                // Own try so that a failing chat button does not skip the return-to-top wiring
                // that follows.
                try {
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    ll_fab = root!!.findViewById(R.id.ll_fab)
                    galnotraFloatingChatHelper.setupChatFloatingButton(
                        ll_fab,
                        requireContext(),
                        mActivity
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                buttonReturnToTop!!.typeface = Helper.getSharedHelper().lightFontSFPro
                // Jumps without animation to the first item and hides the button until the
                // listener shows it again.
                buttonReturnToTop!!.setOnClickListener {
                    recyclerView.scrollToPosition(0)
                    buttonReturnToTop!!.visibility = View.GONE
                }
                // Hides the return-to-top button near the PLP header and shows it once scrolled past it
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // pos is the PLP header position from the controller. The casts work for the
                    // StickyGridLayoutManager set in initEpoxy and initEpoxyTv, because
                    // GridLayoutManager extends LinearLayoutManager.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val pos = landingController!!.plpHeaderPos

                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            // Scrolling up with the header on screen or below: hide while the
                            // brand banner or the store front is in its not-seen state, otherwise
                            // hide only once item 0 is visible; the return keeps the show rule
                            // below from running.
                            if ((recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition() <= pos && dy < 0) {
                                if (isbrandBannerVisiable == 0) {
                                    buttonReturnToTop!!.visibility = View.GONE
                                    return
                                }
                                if (isstoreFrontVisiable == 0) {
                                    buttonReturnToTop!!.visibility = View.GONE
                                    return
                                }
                                if ((recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition() == 0) {
                                    buttonReturnToTop!!.visibility = View.GONE
                                }
                                return
                            }
                        }
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            // Shows the button once two rows have scrolled past the header: with
                            // pos 3, a first fully visible item of 5 satisfies 5 >= 3 + 2. It
                            // stays hidden when widgets exist and the header position is 0.
                            if ((recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition() >= pos + 2) {
                                if (!((widgets.size > 0) && (pos == 0))) {
                                    buttonReturnToTop!!.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                hideProgress()
                e.printStackTrace()
            }
        }
        return root
    }
    /**
     * Switches to the TV tab: hides toolbar search and the search bar, moves the underline and
     * accent color to TV, and installs the TV controller only when the celebrity has a non-empty
     * tvsList; otherwise only the tab styling changes.
     */
    private fun setTvDataOnTabSelection() {
        try {
            (activity as HomeActivity?)!!.toolbar?.searchVisibility(false)
            if (mseachlayout!!.visibility == View.VISIBLE) {
                mseachlayout?.visibility = View.GONE
            }
            boutiqueBtnBottom!!.visibility = View.GONE
            tvBottom!!.visibility = View.VISIBLE
            boutiqueBtn!!.setTextColor(resources.getColor(R.color.black_color))
            tvBtn!!.setTextColor(resources.getColor(R.color.colorAccent))
            if (getCelebrityDetail() != null) {
                if (getCelebrityDetail()!!.tvsList != null && getCelebrityDetail()!!.tvsList!!.isNotEmpty()) {
                    initEpoxyTv()
                    tvListController.setData(getCelebrityDetail(), false, true)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new LandingController and grid on each call, which happens at view creation and on
     * every switch back to the boutique tab, so the wishlist is read again each time.
     */
    private fun initEpoxy() {
        try {
            bag = MyBag()
            wishlistitems = bag!!.getWishList(requireContext())
            // Celebrity listings set isCelebPLP here, so it depends on initEpoxy having run.
            if (landingSearchType != null && landingSearchType.equals("search_type_celebrity")) {
                isCelebPLP = true
                autocomplete!!.setHint(R.string.search_product_celebrity)
            }
            // The fragment is passed in several listener roles. The tracking label is built as
            // screenName followed by landingName in brackets, for example "Brand[Sale]".
            landingController = LandingController(
                this,
                userSharedPreferences,
                wishlistitems,
                bag,
                this,
                this,
                pushGender,
                storeValue,
                context,
                this,
                analyticsHandler,
                screenName,
                "$screenName[$landingName]",
                landingName,
                landingId,
                recyclerView,
                isAllProductVisible,
                isCelebPLP,
                celebrityId,
                mActivity.cyvobexImageLoader
            )
            // Two columns; without a context the manager stays null and the !! below throws,
            // leaving the recycler without a controller.
            var gridLayoutManager: GridLayoutManager? = null
            val context = context
            if (context != null) {
                gridLayoutManager = StickyGridLayoutManager(context, 2)
            }
            rcvLanding.layoutManager = gridLayoutManager
            // The controller's span count and spanSizeLookup decide which models span both
            // columns.
            landingController!!.spanCount = 2
            gridLayoutManager!!.spanSizeLookup = landingController!!.spanSizeLookup
            rcvLanding.setController(landingController!!)
            // Epoxy's visibility tracker gives models visibility callbacks on this recycler.
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(rcvLanding)
            // No item animator, so the frequent full setData calls redraw without change
            // animations.
            rcvLanding.itemAnimator = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    override fun getRecyclerView(): EpoxyRecyclerView {
        return rcvLanding
    }

    /**
     * Throws if called before initEpoxy has built the controller.
     */
    override fun getBTQLandingAdapter(): LandingController {
        return landingController!!
    }

    /**
     * Scroll callback carrying the vertical delta; it records dySCroll and drives the boutique/TV
     * tab visibility from the header, PLP and brand banner states.
     */
    override fun onScrollSortFilter(isVisible: Boolean, dySCroll: Int, position: Int) {
        this.dySCroll = dySCroll
        try {
            // During a pull-to-refresh the three visibility states go back to undecided (-2) so
            // stale values do not act on the rebuilt list.
            if (isPullWorking) {
                isHeaderVisiable = -2
                isplpVisiable = -2
                isbrandBannerVisiable = -2
                return
            }
            val numberOfWidgets = getWidgets().size
            if (numberOfWidgets > 0) {
                // A delta of 0 means the sort and filter header is showing; the tab update then
                // needs the header seen and the PLP header not seen.
                if (dySCroll == 0) //scrolled to show sort filter header
                {
                    if (isbrandBannerVisiable != 0 && isHeaderVisiable != 0) {
                        if (isHeaderVisiable == 1 && isplpVisiable == 0 /*-9 for first plp header (sort and filter)*/) {
                            setBoutiqueTvTabVisibility()
                        }
                    }
                } else { //scrolled to show products
                    // The three cases cover: on the brand banner while the sort header was
                    // selected, scrolling back up from the products, and scrolling down from the
                    // top.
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
                // On celebrity listings the first fully visible item is compared with the widget
                // count: with 4 widgets, item 3 falls in the range from 2 to 4 and item 1 in the
                // range from 0 to 1.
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
                    // Non-celebrity listings hide the celebrity tab row whenever widgets exist.
                    celebTabLayout!!.setVisibility(View.GONE)
                }
            } else if (numberOfWidgets == 0 && dySCroll > 0/*scrolling down*/) {
                setBoutiqueTvTabVisibility()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only some arguments are treated as dp: in Arabic mode left and top are converted and right
     * and bottom stay raw pixels, otherwise top and right are converted and left and bottom stay
     * raw. At density 2.0, (0, 25, 22, 0) becomes (0, 50, 44, 0). Views without margin params are
     * left alone.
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
     * Multiplies by the display density: 25 dp at density 3.0 gives 75.0 px, which callers round.
     */
    open fun pxFromDp(context: Context, dp: Float): Float {
        return dp * context.getResources().displayMetrics.density
    }

    /**
     * Stores the sort header state only for 0 (not seen) and 1 (seen and touched); any other value
     * leaves the stored state as it was.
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
     * Routes an Epoxy position report by code: -9 stores the PLP header state and -10 the brand
     * banner state; other codes and states other than 0 or 1 are ignored.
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

    /**
     * Opens login/signup with source "wishlist" when a wishlist action needs a signed-in user.
     */
    override fun wishListLogin() {
        try {
            val intent = Intent(getActivity(), TabActivityLoginSignup::class.java)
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

    /**
     * The view getters use !! and throw if called before onCreateView bound the views.
     */
    override fun getSearchCompletion(): AutoCompleteTextView {
        return autocomplete!!
    }

    override fun getCloseSearch(): AppCompatImageView {
        return mcloseSearch!!
    }
    fun getRcvLocSearch(): RecyclerView {
        return rcvLocSearch!!
    }
    fun getSearchDoneImageView(): ImageView {
        return msearchDone!!
    }
    /**
     * Toggles the local search bar. Closing hides the keyboard through the field's window token
     * and clears issearch; opening focuses the bar, asks for the keyboard implicitly and sets
     * issearch.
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

    /**
     * Acts only on celebrity listings whose celebrity has a non-empty tvsList. An open search
     * hides the tab row, and a pending pagination flag hides it once and is consumed; otherwise
     * isShow true shows the row and moves the share icon, while false hides it, also during a
     * pull-to-refresh.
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
                        celebTabLayout!!.setVisibility(View.VISIBLE)
                        if (userSharedPreferences!!.isArabicMode()) {
                            // Arabic layouts give the share icon left and top margins, others top
                            // and right; setMargins turns 25 and 22 into pixels.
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
    /**
     * Called near the list end. It marks pagination for the tab logic even when it returns at once
     * because a request is running.
     */
    override fun loadMore(totalItemsCount: Int) {
        isPlpPagination_forTab = true
        if (isAPIRunning) {
            return
        }
        try {
            try {
                // Re-renders the current widgets and products with the third flag set before the
                // next page is requested, then scrolls toward the end of the adapter.
                landingController!!.setData(
                    getWidgets(),
                    getPlpProducts(), true, false
                )
                getRecyclerView().smoothScrollToPosition(landingController!!.getAdapter().getItemCount())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // In product paging mode the next page is fetched only while currentPage < totalPages:
            // page 2 of 5 requests page 3, page 5 of 5 requests nothing. The mode order is
            // filter-plus-sort, filter, sort, search, then plain cached products.
            if (isPlpPagination) {
                if (brandPageInfo!!.totalPages != null && brandPageInfo!!.currentPage < brandPageInfo!!.totalPages!!) {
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
                            getSearchBrandProductList("sku", mFilterLabel, brandPageInfo!!.currentPage + 1)
                        } else {
                            getSearchBrandProductList("search", mFilterLabel, brandPageInfo!!.currentPage + 1)
                        }
                    } else {
                        getCachedBrandProducts(getLandingId(), brandPageInfo!!.currentPage + 1)
                    }
                }
            } else {
                // Otherwise the landing data itself is still paging, so the presenter is asked
                // again for currentPage with the same filters.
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

    /**
     * Lets the controller check whether a request is in flight before asking for more.
     */
    override fun isApiRunnig(): Boolean {
        return isAPIRunning
    }

    /**
     * Builds a share link: brand listings use "brand_id" with the first brand detail's
     * banner_image, or "" when there is none, and celebrity listings use "celeb_id" with the
     * celebrity banner.
     */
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
                val dynamicLinkCreation = DynamicLinkCreation(mActivity, "brand_id", landingId, image, null, null, "")
                dynamicLinkCreation.createBranchIOLinkForSharing(getPushGender(), getStoreValue(), null)
            } else {
                try {
                    var image = ""
                    getCelebrityDetail()?.run {
                        banner?.let {
                            getCelebrityDetail()?.banner?.run {
                                image = this
                            }
                        }
                    }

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

    /**
     * Inserts the stored native display units into the widgets for page 1. A unit whose store is
     * set but differs from the user's gender key is skipped; one with no widgetPosition throws,
     * and the outer catch ends the loop for the remaining units.
     */
    fun addNativeDisplayWidgets() {
        try {
            for (i in homeNDDataList.indices) {
                val data = homeNDDataList[i]
                val pos = data.ctDisplayUnitJsonObject?.widgetPosition?.toInt()!!

                if (!TextUtils.isEmpty(data.ctDisplayUnitJsonObject?.store) && data.ctDisplayUnitJsonObject?.store != userSharedPreferences!!.keyGenderKey)
                    continue
                // A unit with a language is shown only for the matching app language
                if (!TextUtils.isEmpty(data.ctDisplayUnitJsonObject?.lang)) {
                    // Kept only for "ar" in Arabic mode or "en" outside it, compared
                    // case-sensitively: "en" in Arabic mode and "fr" are both skipped.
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
                    // find returns null when no widget has this unitID and the cast then throws;
                    // the empty catch leaves currentObj null, so the unit is inserted, while a
                    // unit already present is not inserted twice.
                    currentObj = this.widgets.find { it is NDData && it.ctDisplayUnitJsonObject?.unitID == data.ctDisplayUnitJsonObject?.unitID } as NDData
                } catch (e: Exception) {
                }

                if (currentObj == null) {
                    // A position past the end appends: position 7 with 4 widgets lands at index 4.
                    // Position 0 goes under the brand banner at index 1 when "brand_details" is
                    // among the keys, otherwise at index 0.
                    if (pos > this.widgets.size) {//When position is higher than Size
                        this.widgets.add(this.widgets.size, data)
                    } else if (pos == 0) {//BELOW THE BRAND BANNER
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

    /**
     * Replaces the recycler's layout manager and controller with a new two-column
     * TvCelebrityController on each TV selection and attaches a new visibility tracker, so the
     * landing controller's list is no longer shown until initEpoxy runs again.
     */
    private fun initEpoxyTv() {
        try {
            val imageLoaderTv = ImageLoader.getInstance()
            tvListController = TvCelebrityController(this, imageLoaderTv, userSharedPreferences!!, context, this, mActivity.cyvobexImageLoader)
            val mLayoutManager: GridLayoutManager? = context?.let { StickyGridLayoutManager(it, 2) }
            rcvLanding.layoutManager = mLayoutManager

            tvListController.setSpanCount(2)
            mLayoutManager?.spanSizeLookup = tvListController.spanSizeLookup

            rcvLanding.setController(tvListController)

            val vt = EpoxyVisibilityTracker()
            vt.attach(rcvLanding)
            rcvLanding.itemAnimator = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Presenter callback for a landing page. handleLandingResponse fills widgets, keys, products
     * and paging state, and then the listing is rendered or, when ids were passed in, turned into
     * a filtered request.
     */
    override fun onLandingSuccess(responseBody: Response<ResponseBody>) {

        try {
            hideProgress()
            handleLandingResponse(responseBody)

            if (category_ids == null && brand_ids == null) {

                // The fourth setData flag is true only on the last page: totalPage 3 on page 1
                // passes false, totalPage 1 or page 3 of 3 passes true. Native units are inserted
                // before the first render only.
                if (totalPage != 1 && (currentPage < totalPage)) {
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

                    // The empty-state text appears only with no products and exactly one widget.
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
                // With category or brand ids the response is not rendered here: filter mode starts
                // and page 1 of the filtered products is requested with the seeded facets.
                filterSelected = true
                sortSelected = false
                mCurrentPage = 1
                mCatchResponse = null
                setCategoryId(category_ids)
                isfilter = true
                issearch = false
                getFilterProducts(mCategory, 1)

            }

            // Ends the refresh spinner and the pull state before the page-1 analytics.
            mSwipeRefresh.isRefreshing = false
            isPullWorking = false
            hideProgress()

            isAPIRunning = false
            try {
                // Page-load timing goes out on page 1 only, with the custom events converted to
                // org.json (empty when absent).
                if (currentPage == 1 && jsonMetaData != null) {

                    jsonCustomEvents = HomeHelper.getJsonObject(jsonMetaData!!, "custom_events")
                    var jsonTradeDoubleEvents = JSONObject()
                    if (jsonCustomEvents != null) {
                        jsonTradeDoubleEvents = JSONObject(jsonCustomEvents!!.toString())
                    }
                    pageLoadEvent(start_time2, jsonTradeDoubleEvents)
                }
                // Page 1 shows the celebrity tab where allowed; later pages hide it.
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

    /**
     * Presenter failure: stops refreshing, reports page-load timing with no data, steps the page
     * counter back so the failed page is asked for again (page 3 returns to 2), clears the running
     * flag and shows the error UI.
     */
    override fun onLandingFailed(throwable: Throwable) {

        try {
            mSwipeRefresh.isRefreshing = false
            isPullWorking = false
            pageLoadEvent(start_time2, null)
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

    /**
     * Handles clicks by view id: boutique restores toolbar search and the landing controller,
     * tvTab hides search and shows the TV grid when TV entries exist, menu_share shares the
     * listing.
     */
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
                if (getCelebrityDetail()?.tvsList != null && getCelebrityDetail()?.tvsList!!.isNotEmpty()) {
                    initEpoxyTv()
                    tvListController.setData(getCelebrityDetail(), false, true)
                }

            }

            if (view != null && view.id == R.id.menu_share) {
                shareThroughOption()
            }
        } catch (e: Exception) {
            // errors while switching tabs are ignored
        }
    }

    /**
     * Switches to the boutique tab: shows toolbar search, moves underline and accent to boutique,
     * rebuilds the landing controller and renders the widgets and products already held.
     */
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
    /**
     * Resets paging, clears the products and the expanded-state list, renders what remains and
     * reloads page 1. isAPIRunning is cleared first so onRefreshUpdateData is not blocked;
     * isPlpPagination is kept, so a listing in product paging mode refetches page 1 of its current
     * mode.
     */
    override fun pullToRefresh() {
        try {
            menu_share!!.visibility = View.GONE
            currentPage = 1
            brandPageInfo = null
            isAPIRunning = false
            isPullWorking = true
            clearPlpProducts()
            userSharedPreferences!!.clearArrayListExpand()
            landingController!!.setData(widgets, plpProducts, false, false)
            onRefreshUpdateData(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /*
     * Parses the landing page response body and adds the celebrity, category, landing page,
     * track and product widgets, then posts the screen name.
     */
    private fun handleLandingResponse(response: Response<ResponseBody>) {
            // Any failure while parsing lands in the final catch, which hides the loader and drops
            // the rest of the parse, including the screen-name post.
            try {
                // The body can be read only once; a null body throws through the !! into that
                // catch.
                val result = response.body()!!.string()
                val `object` = JSONObject(result)
                // The celebrity banner and promo widgets are added only on page 1 and only after
                // the celebrity details loaded.
                if (getCelebrityDetail() != null && currentPage == 1 ) {
                    if (currentPage == 1 && getLandingSearchType() == "search_type_celebrity"){
                        // A celebrity opened by slug alone takes its id from the response and
                        // stores it in the controller and in the arguments as "celeb_id"; a
                        // missing "id" throws and ends the parse.
                        if (landingId.isEmpty() && !landingSlug.isNullOrEmpty()){
                            val celebId = `object`.getInt("id")
                            if (celebId>0) {
                                landingController?.updateListId(celebId.toString())
                                requireArguments().putString("celeb_id",celebId.toString())
                            }
                        }
                    }
                    val celebDetail = getCelebrityDetail()
                    val banner  =celebDetail!!.banner
                    val promosList = celebDetail.promosList
                    val tvsList = celebDetail.tvsList
                    // The boutique/TV tab row is hidden when the celebrity has no TV entries.
                    if (tvsList.isNullOrEmpty()) celebTabLayout!!.visibility = View.GONE
                        // One impression for the top banner at position "0", then one per promo
                        // with its index: two promos give three entries in the list sent to
                        // tagEcommerceImpression.
                        val impressionObj =createEcommerceImpressionForItem(landingId,"na","CelebrityTopBanner","Celebrity","0","0","Celebrity","na")
                        val impressionsList = ArrayList(impressionObj)
                    if (promosList!=null) {
                        for (i in promosList.indices) {
                            val promoBanner = promosList[i]
                            val obj =createEcommerceImpressionForItem(promoBanner.id,"na","CelebrityPromoBanner",promoBanner.key,"1","" + i, "Celebrity", "Promo_Banner_Celebrity")
                            impressionsList.addAll(obj)
                        }
                    }
                    mActivity.tagEcommerceImpression(impressionsList, pushGender,storeValue)
                    // The celebrity banner widget is added only when the banner text is non-empty;
                    // promo widgets also need isCelebPLP.
                    if (!TextUtils.isEmpty(banner)) {
                        showMenuShare = true
                        addWidgets(celebDetail)
                        addKeys("celebrityBanner")
                    }
                    if (!promosList.isNullOrEmpty() && isCelebPLP) {
                        for (i in promosList.indices) {
                            addWidgets(promosList[i])
                            addKeys("celebritypromobanner")
                        }
                    }
                } else {
                    // Tag listings with a celebrity id (slug containing "/t/") turn the first
                    // non-empty "banner_image" string into a celebrity banner widget; a failure
                    // there is logged and the parse goes on.
                    if (celebrityId.length > 0 && landingSlug!!.contains("/t/")) {
                        run {
                            try {
                                val shopLandingData = Gson().fromJson(`object`.toString(), JsonObject::class.java)
                                if (shopLandingData != null && shopLandingData.has("banner_image")) {
                                    if (shopLandingData["banner_image"] is JsonArray) {
                                        val data = JsonObject()
                                        data.add("banner_image", shopLandingData.getAsJsonArray("banner_image"))
                                        val bannerImg = data.getAsJsonArray("banner_image")
                                        val bannerImgObj = Gson().fromJson<List<String>>(
                                            bannerImg.toString(), object : TypeToken<List<String?>?>() {}.type)
                                        if (bannerImgObj != null && bannerImgObj.isNotEmpty() && !TextUtils.isEmpty(bannerImgObj[0])) {
                                            val celebrityBoutiqueModel = CelebrityBoutiqueModel()
                                            celebrityBoutiqueModel.banner = bannerImgObj[0]
                                            addWidgets(celebrityBoutiqueModel)
                                            addKeys("celebrityBanner")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    isPlpPagination_forTab = true
                }
                if (`object` != null) {
                    // Converted to a Gson JsonObject, which keeps the response's key order for the
                    // entry loop below.
                    val landingPageData = Gson().fromJson(`object`.toString(), JsonObject::class.java)
                    var success = ""
                    var error = ""
                    if (landingPageData!=null) {
                        // Category trees: a CategoryLandingFragment prefers its own children tree
                        // when that is non-empty; otherwise the response's "shoplanding_category"
                        // array becomes the tree widget.
                        if (landingPageData.has("tvAndcategoryTree")) {
                            val tv_and_categorytree = `object`.getJSONObject("tvAndcategoryTree")
                            if (this is CategoryLandingFragment) {
                                val shoplanding_demo_categeory_list = getShoppingLandingChildrenTree()
                                if (shoplanding_demo_categeory_list.isNotEmpty()) {
                                    val subCategoryObject = SubCategoryModelObject()
                                    subCategoryObject.shoplandingCategory = shoplanding_demo_categeory_list
                                    addWidgets(subCategoryObject)
                                    addKeys("categoryTree")
                                    showMenuShare = false
                                } else
                                    if (tv_and_categorytree.has("shoplanding_category")) {
                                    val arrayGroup = tv_and_categorytree.getJSONArray("shoplanding_category")
                                    if (arrayGroup != null) {
                                        val catgeoryModel = Gson().fromJson<List<Shoplandingcategory>>(
                                            arrayGroup.toString(), object : TypeToken<List<Shoplandingcategory?>?>() {}.type)
                                        val subCategoryObject = SubCategoryModelObject()
                                        subCategoryObject.shoplandingCategory = catgeoryModel
                                        addWidgets(subCategoryObject)
                                        addKeys("categoryTree") //category tree
                                    }
                                }
                            } else {
                                if (tv_and_categorytree.has("shoplanding_category")) {
                                val arrayGroup = tv_and_categorytree.getJSONArray("shoplanding_category")
                                if (arrayGroup != null) {
                                    val catgeoryModel = Gson().fromJson<List<Shoplandingcategory>>(
                                        arrayGroup.toString(), object : TypeToken<List<Shoplandingcategory?>?>() {}.type)
                                    val subCategoryObject = SubCategoryModelObject()
                                    subCategoryObject.shoplandingCategory = catgeoryModel
                                    addWidgets(subCategoryObject)
                                    addKeys("categoryTree") //category tree
                                }
                            }
                            }
                            // A "category_tvlist" array becomes a TV widget carrying the current
                            // header title and landing id.
                            if (tv_and_categorytree.has("category_tvlist")) {
                                val arrayGroup = tv_and_categorytree.getJSONArray("category_tvlist")
                                if (arrayGroup != null) {
                                    val tvListObject = Gson().fromJson<List<CategoryTvlist>>(
                                        arrayGroup.toString(), object : TypeToken<List<CategoryTvlist?>?>() {}.type)
                                    val subCategoryObject = SubCategoryModelObject()
                                    subCategoryObject.categoryName = headerTitle
                                    subCategoryObject.categoryId = landingId
                                    subCategoryObject.categoryTvlist = tvListObject
                                    addWidgets(subCategoryObject)
                                    addKeys("categoryTv")
                                }
                            }
                        }
                        // A status whose success is not "true" with a non-empty error stops the
                        // parse with a toast: success "false" with error "x" stops, while empty
                        // success and error continue.
                        if (landingPageData.has("landing_page")) {
                            val landing_page = HomeHelper.getJsonObject(landingPageData, "landing_page")
                            val status = landing_page.getAsJsonObject("status")
                            if (status != null) {
                                val status_code: String = DynamicAddressHelper.getKeyValue(status, "httpStatusCode")
                                success = DynamicAddressHelper.getKeyValue(status, "success")
                                error = DynamicAddressHelper.getKeyValue(status, "error")
                            }
                            if (success != "true" && error != "") {
                                ToastUtils.showError("No data found", requireActivity())
                                hideDialog()
                                return
                            }
                        }
                        // Kept so later paged requests can send the metadata keys back.
                        if (landingPageData.has("metadata")) {
                            jsonMetaData = HomeHelper.getJsonObject(landingPageData, "metadata")
                        }

                        // Only the first string of the array is used; other shapes are ignored.
                        if (landingPageData.has("track_category_name")) {
                            try {
                                if (landingPageData["track_category_name"] is JsonArray) {
                                    val data = JsonObject()
                                    data.add("track_category_name", landingPageData.getAsJsonArray(
                                            "track_category_name"))
                                    val track_category_name_data = data.getAsJsonArray(
                                        "track_category_name")
                                    val shopObject = Gson().fromJson<List<String>>(
                                        track_category_name_data.toString(), object : TypeToken<List<String?>?>() {}.type)
                                    if (shopObject != null && shopObject.isNotEmpty()) {
                                        trackCategoryName = shopObject[0]
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                            // Each payload row of a known type becomes a widget plus a key in
                            // payload order; rows of other types add nothing but are still logged
                            // as impressions.
                            if (landingPageData.has("landing_page")) {
                                val landing_page = HomeHelper.getJsonObject(landingPageData, "landing_page")
                                val dataArray = landing_page.getAsJsonObject("data")
                                val landingData = Gson().fromJson(dataArray.toString(), LandingData::class.java)
                                if (landingData != null) {
                                    val pageId = landingData.id
                                    block_Id = landingData.id.toString()
                                    val tabPayloadList = landingData.payLoad
                                    if (tabPayloadList != null && tabPayloadList.size > 0) {
                                        showMenuShare = true
                                        // withIndex yields the row index as datum, passed as both
                                        // position arguments of the impression log.
                                        for ((datum, data) in tabPayloadList.withIndex()) {
                                            val type = data.type
                                            if (currentPage == 1) {
                                                block_position = data.rowCount
                                                block_name = data.type
                                            }

                                            when (type) {
                                                "banner" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "category_product" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "slider" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "product" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "advertisement" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "bqtv" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "category" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "brand" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                                "celebrity" -> {
                                                    addWidgets(data)
                                                    addKeys(type)
                                                }
                                            }

                                        HomeHelper.logWidgetImpression(analyticsHandler, datum, datum, data, data.details, pushGender, storeValue, getPageName(), 0L)

                                    }
                                }
                            }
                            }
                        // Walks every top-level array except "landing_page" and
                        // "track_category_name" in response order; non-array values are skipped.
                        for (entry in landingPageData.entrySet()) {
                                val key = entry.key
                                if (key != "landing_page") {
                                    if (landingPageData[key] is JsonArray) {
                                        val data = JsonObject()
                                        data.add(key, landingPageData.getAsJsonArray(key))
                                        if (key != "track_category_name") {
                                            // Brand details add one widget from the first entry,
                                            // at most once per key list and only when the slug
                                            // does not end with "/t/".
                                            if (key == "brand_details" && !landingSlug!!.endsWith("/t/")) {
                                                val brandDetail = data.getAsJsonArray("brand_details")
                                                val brandDetailArray = Gson().fromJson<List<BrandDetail>>(
                                                    brandDetail.toString(), object : TypeToken<List<BrandDetail?>?>() {}.type)
                                                if (!keys.contains(key)) {
                                                    if (brandDetail.size() > 0) {
                                                        showMenuShare = true
                                                        addWidgets(brandDetailArray[0])
                                                        addKeys(key)
                                                    }
                                                }
                                            } else if (key == "category_name") {
                                                // The first category name always becomes the header
                                                // title and toolbar title; tagScreenName and
                                                // entityName change only when the title was empty
                                                // before, or in the second branch in every case.
                                                val categoryName = data.getAsJsonArray("category_name")
                                                val category = Gson().fromJson<List<String>>(
                                                    categoryName.toString(), object : TypeToken<List<String?>?>() {}.type)
                                                if (TextUtils.isEmpty(headerTitle)) {
                                                    if (category != null && category.size > 0) {
                                                        headerTitle = category[0]
                                                        setTagScreenName(headerTitle)
                                                        entityName = headerTitle
                                                        try {
                                                            val toolbar = mActivity.getToolbar()
                                                            if (isVisible) {
                                                                if (isTagScreenNameEnable) {
                                                                    toolbar.toolbarTitle(headerTitle, View.VISIBLE, false)
                                                                } else {
                                                                    toolbar.toolbarTitle(headerTitle, View.VISIBLE, false)
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            e.printStackTrace()
                                                        }
                                                    }
                                                } else {
                                                    if (category != null && category.size > 0) {
                                                        headerTitle = category[0]
                                                        val toolbar = mActivity.getToolbar()
                                                        if (isVisible) {
                                                            if (isTagScreenNameEnable) {
                                                                toolbar.toolbarTitle(headerTitle, View.VISIBLE, false)
                                                            } else {
                                                                toolbar.toolbarTitle(headerTitle, View.VISIBLE, false)
                                                            }
                                                        }
                                                    }
                                                    setTagScreenName(headerTitle)
                                                    entityName = headerTitle
                                                }
                                            } else if (key == "products" && data.getAsJsonArray("products").size() > 0) {
                                                val product = data.getAsJsonArray("products").get(0).asJsonArray
                                                val productArray = Gson().fromJson<List<BrandProduct>>(
                                                    product.toString(), object : TypeToken<List<BrandProduct?>?>() {}.type)
                                                products = productArray
                                                setPlpProducts(products)
                                                if (widgets.size > 0) {
                                                    showMenuShare = true
                                                    val lastWidget = widgets[widgets.size - 1]
                                                    if (lastWidget is String &&
                                                        lastWidget != key) {
                                                        addKeys(key)
                                                    } else {
                                                        addKeys(key)
                                                    }
                                                } else {
                                                    addKeys(key)
                                                }

                                                createDeepLink()
                                                continue
                                            } else if (key == "page_info") {
                                                try {
                                                    if (data.getAsJsonArray("page_info") == null) continue
                                                    if (data.getAsJsonArray("page_info").size() <= 0) continue
                                                    val page_info = data.getAsJsonArray("page_info").get(0).asJsonObject
                                                    if (page_info.has("total_pages")) {
                                                        val total_pagess =
                                                            page_info["total_pages"].asString.toInt()
                                                        setTotalPage(total_pagess)
                                                        isPlpPagination = false
                                                        brandPageInfo = BrandPageInfo(total_pagess)
                                                        brandPageInfo!!.setTotalPages(totalPage)
                                                        setTotalPage(total_pagess)
                                                        if (brandPageInfo != null) {
                                                            val pageInfo = brandObjectModel?.pageInfo
                                                            brandPageInfo!!.setTotalItems(pageInfo?.getOrNull(0)?.getTotalItems())
                                                        }
                                                    }
                                                    if (page_info.has("total_items")) {
                                                        val totalItems = page_info["total_items"].asString.toInt()
                                                        if (brandPageInfo != null) {
                                                            brandPageInfo!!.setTotalItems(totalItems)
                                                        }
                                                    }
                                                } catch (e: NumberFormatException) {
                                                    e.printStackTrace()
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                    }
                                }
                        }
                    } else {
                        return
                    }
                }
                // The screen name posted follows this order: celebrity with or without the track
                // name, then the tag screen name, then the gift card name, otherwise "Brand".
                if (getLandingSearchType().equals("search_type_celebrity")) {
                    if (!TextUtils.isEmpty(trackCategoryName)) {
                        mActivity.postScreenNameToAnalytics("Celebrity [" + trackCategoryName + "]")
                    } else {
                        mActivity.postScreenNameToAnalytics("Celebrity")
                    }
                } else if (!TextUtils.isEmpty(tagScreenName)) {
                        mActivity.postScreenNameToAnalytics(tagScreenName)
                    }
                else if (!TextUtils.isEmpty(screenName) && screenName.equals("Gift Card")) {
                        mActivity.postScreenNameToAnalytics(screenName)
                    } else {
                        mActivity.postScreenNameToAnalytics("Brand")
                    }
            } catch (e: Exception) {
                hideProgress()
                e.printStackTrace()
            }


    }

    /**
     * Opens the celebrity sort dialog on celebrity listings and the popularity sort dialog
     * elsewhere, passing the current sortingInfo so the result comes back in onActivityResult.
     */
    fun drawSortingOptionPerm() {
        if (getLandingSearchType()!=null && getLandingSearchType()=="search_type_celebrity") {
            try {
                val ft = requireActivity().supportFragmentManager
                val sortingDialogFragment = FragmentSortingDialogCelebrityBoutique()
                // Request code SEARCH_RESULT routes the chosen sort back to this fragment's
                // onActivityResult, which handles it in the SEARCH_RESULT branch.
                sortingDialogFragment.setTargetFragment(this, SEARCH_RESULT)
                val arguments = Bundle()
                arguments.putParcelable("SortBy", sortingInfo)
                val mStatusBarheight = 0
                val coordinateOfTab = IntArray(2)
                // coordinateOfTab is a fresh zeroed array and the status bar height is 0, so y is
                // 0 - 0 = 0.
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
                sortingDialogFragment.setTargetFragment(this, SEARCH_RESULT)
                val arguments = Bundle()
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

    /**
     * Applies one page of a paged product response. Page 1 takes the first pageInfo entry as
     * brandPageInfo and copies its totals; later pages only move the current page. Only the first
     * inner product list is rendered, and the return leaves the flags untouched when no products
     * came back.
     */
    internal fun paginationdata(brandObjectModel: BrandObjectModel?, page: Int) {
        try {
            this.brandObjectModel = brandObjectModel
            if (brandObjectModel == null || brandObjectModel.products == null)
                return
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
                    renderDataInUI(this.brandObjectModel!!.products!![0], page)
                }
            } else {
                // Later pages need brandPageInfo from page 1; when it is null the !! throws into
                // the outer catch.
                brandPageInfo!!.currentPage = page
                currentPage = page
                if (this.brandObjectModel != null && this.brandObjectModel!!.products != null) {
                    renderDataInUI(this.brandObjectModel!!.products!![0], page)
                }
            }
            // Entity ids are collected from every inner list and non-numeric ids are dropped:
            // "101", "abc" and "205" report [101, 205].
            try {
                // Numeric entity ids of every product on the loaded pages, reported to analytics
                val entityIds = if (this.brandObjectModel!!.products.isNullOrEmpty()) emptyList() else this.brandObjectModel?.products
                    ?.filterNotNull()
                    ?.flatten()
                    ?.mapNotNull { it.entityId?.toIntOrNull() }
                    ?: emptyList()

                println("Entity IDs = $entityIds")
                (mActivity as BaseActivity).analyticsHandler.btqAnalytics!!.trackBrowseCategoryResults(
                    pageName, screenName,
                    entityIds
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The listing is now in product paging mode, so loadMore picks the next product page.
            isPlpPagination = true
            isPlpPagination_forTab = true
            mSwipeRefresh.setRefreshing(false)
            isPullWorking = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the filter screen result. An empty or missing facet list resets every mode, clears
     * the widgets and reloads landing page 1 from the presenter; a non-empty one clears the
     * products and starts filter mode. A null result throws through data!! into the catch.
     */
    private fun callAfterFilterSelected(data: SearchPlusGenericAPI?, loadType: Int) {
        try {
            if (data!!.facets == null || data.facets!!.isEmpty()) {
                clearWidgets()
                currentPage = 1
                brandPageInfo=null
                issearch=false
                isfilter=false
                issort=false
                sortingInfo = null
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
            clearPlpProducts()
            isToShowLoader = true
            filterSelected = true
            sortSelected = false
            setFilterSelected(null, null, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sort taps from the controller open the sort dialog.
     */
    override fun sortWithEpoxy() {
        drawSortingOptionPerm()
    }

    /**
     * Filter taps open the layered filter screen with the current listing's identifiers; its
     * result returns under request code 118.
     */
    override fun filterWithEpoxy() {
        try {
            getCategoryFilter(activity as HomeActivity,getFilterType(),getPushGender(),getLandingId(),userSharedPreferences!!.countryLanguageCode(),getStoreValue(),getLandingSlug(),getProductType());
        }
        catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Handles only RESULT_OK results that carry data, so a cancelled sort or filter screen changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == Activity.RESULT_OK && data != null) {

                when (requestCode) {
                    SEARCH_RESULT -> { //Activity.RESULT_OK is -1
                        // A returned sort restarts paging at 1: with a filter active it combines
                        // with the filter through getFilterSort, otherwise getSortProducts runs.
                        // Old products are cleared only when no request is running.
                        sortingInfo = data.getParcelableExtra<ProductSortingInfo>("SortBy")

                        sortingInfo?.let {
                            mCurrentPage = 1

                            if (isfilter) {
                                if (!isAPIRunning) {
                                    clearPlpProducts()
                                    isFilterApplied = true
                                }
                                mActivity.startLoadingBlockUI()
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
                    // Filter screen result: the facets ("data") and saved state ("dataOld")
                    // replace the current lists, "postModel" is the request to apply and
                    // "isRefreshPLP" asks for a reload even with nothing selected.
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
                        // Reports that facets were cleared when some were applied before and none
                        // came back.
                        if (filterDataPost.isNotEmpty() && filterDataMterialnew.isNullOrEmpty()) {
                            try {
                                (mActivity as BaseActivity).analyticsHandler.btqAnalytics!!.trackBrowseFacetsCleared(pageName, screenName, "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        if (filterDataPost.isNotEmpty()) {
                            filterDataPost.clear()
                        }
                        filterDataMterialnew?.let { filterDataPost.addAll(it) }
                        if (filterDataPostOld.isNotEmpty()) {
                            filterDataPostOld.clear()
                        }
                        filterDataMterialOld?.let { filterDataPostOld.addAll(it) }

                        // New facets are written into the request and applied; with none, returned
                        // saved state or the refresh flag still reloads through
                        // callAfterFilterSelected, and a missing postModel then reaches it as
                        // null.
                        if (!filterDataPost.isNullOrEmpty()) {
                            val sortBy = sortingInfo?.let { it.sortBy }
                            val order = sortingInfo?.let { it.order }

                            try {

                                GsonBuilder().create().toJson(filterDataPost).toString()
                                (mActivity as BaseActivity).analyticsHandler.btqAnalytics!!.trackBrowseFacetsChanged(pageName, screenName, mapOf("facets" to filterDataPost.buildFacetItems()), "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            api!!.facets=filterDataPost
                            callAfterFilterSelected(api, 1)
                        } else if (filterDataPostOld.size > 0) {
                            callAfterFilterSelected(api, 1)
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
    /**
     * Sort-only request built inside the token validation callback. Celebrity listings put the
     * landing id in the ninth argument with the "Celebrity" tag, other listings in the sixth with
     * "Category", and this request asks for page 1 with 20 items.
     */
    private fun getSortProducts(sortinfo: ProductSortingInfo, currentPage: Int) {
        val startTime = System.currentTimeMillis()
        isAPIRunning = true
        ApiClient.validateToken(
            {
                try {
                    issort = true
                    isfilter = false
                    issearch = false
                    val build =
                        ApiClient.getV2Client(mActivity.mCountryCode, pushGender, true)
                            .create(CyvobexApiServices::class.java)
                    // Metadata keys except "custom_events" are copied into a map; bad JSON leaves
                    // the map partly filled or empty and the request still goes out.
                    var productJSONdata: Map<String, Any>? = null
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

                    val sortBy = sortinfo.sortBy
                    val order = sortinfo.order
                    val request: SearchPlusGenericAPI
                    if (getLandingSearchType() != null && getLandingSearchType() == "search_type_celebrity") {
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

                    // Endpoint choice: facets or a full sort key and direction use
                    // getLandingDataWithoutStoreFront; otherwise page 1, missing metadata or empty
                    // metadata beyond page 1 use the generic search, and only the remaining case
                    // sends the metadata map through getLandingDataSearch2.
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

                    // The callback receives the fragment and the start time.
                    api.enqueue(SortProductsCallback(this, startTime))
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
        // Re-renders what is already held, hides the loader and, when the network error UI is
        // enabled, opens the failure screen titled "Category" or "Category [name]".
        try {
            landingController!!.setData(
                widgets,
                plpProducts,
                false,
                false
            )
            hideProgress()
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
        // The filter request carries no page size or page, only the listing ids, the language, the
        // slug, the product type and the current facets.
        val startTime = System.currentTimeMillis()
        try {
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

            val eventData = LinkedHashMap<String, HashMap<String, Any>>()
            request?.facets = filterDataPost
            // Screen tag names: the tag screen name plus the filter suffix, the gift card name
            // plus the suffix with landing id "na", or "Category" with the suffix and the
            // activity's header title in brackets.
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
            // The filter screen gets the tag id, the request and the saved state, and a list page
            // name of "Gift Card" or "Category [track name]"; request code 118 brings its result
            // to onActivityResult.
            val filterIntent = Intent(this@BTQDynamicTag.activity, DynamicLayeredFilterActivity::class.java)
            filterIntent.putExtra("tagID", tagID)
            filterIntent.putExtra("data", request)
            filterIntent.putParcelableArrayListExtra(
                "dataOld",
                filterDataPostOld
            )
            if (screenName.equals("Gift Card")) {
                filterIntent.putExtra("listPageName", "Gift Card")
            } else {
                filterIntent.putExtra("listPageName", "Category [$trackCategoryName]")
            }
            startActivityForResult(filterIntent, 118)
        } catch (e: Exception) {
            hideProgress()
            e.printStackTrace()
        }
    }


    /**
     * Starts filter mode at page 1: with a sort active it calls getFilterSort with the current
     * sort, which needs sortingInfo set, otherwise it shows the loader and calls getFilterProducts
     * with page 1.
     */
    fun setFilterSelected(
        mDropDownOperatingSystem: StringBuilder?,
        filterData: StringBuilder?,
        searchRequest: SearchPlusGenericAPI?
    ) {
        try {
            isFilterApplied = true
            mCurrentPage = 1
            var filter = 0
            mCatchResponse = null
            isfilter = true
            issearch = false
            if (issort) {
                val si = sortingInfo
                getFilterSort(si!!.sortBy!!, si.order!!, 1)
            } else {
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
     * Filtered product request for one page of 20 built inside the token validation callback, with
     * the current facets attached; the callback receives the page and the start time.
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


                    request.facets = filterDataPost

                    var api: Call<ResponseBody> = build.searchGeneric(
                        request,
                        SearchPlusURLHandle.getSearchPlusApiURl()
                    )


                    // Same endpoint choice as getSortProducts; since any selected facet makes the
                    // list non-empty, a filtered request goes to getLandingDataWithoutStoreFront.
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

                    api.enqueue(FilterProductsCallback(this, currentPage, startTime))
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
     * Filtered and sorted request for one page of 20; the loader is shown only when isToShowLoader
     * is set, and filterosrt is set so paging keeps this mode.
     */
    private fun getFilterSort(sortBy: String, order: String, currentPage: Int) {
        if (isToShowLoader) {
            showProgress()
        }

        val startTime = System.currentTimeMillis()
        isAPIRunning = true
        ApiClient.validateToken(
            {
                var productJSONdata: Map<String, Any>? = null
                // A failure while copying the metadata hides the loader and returns from the
                // callback without sending a request.
                try {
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

                    api.enqueue(FilterSortCallback(this, currentPage, startTime))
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
     * Sort request for one page of 24 that also switches to product paging mode. A null
     * landingSearchType is treated as a category listing, and the category form sends the string
     * "null" in the ninth argument.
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
                var map: MutableMap<String, Any>? = null
                if (jsonMetaData != null) {
                    // Copy the landing metadata, leaving out the custom events
                    map = HashMap()
                    try {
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
                val client = ApiClient.getV2Client(
                        (activity as HomeActivity?)!!.mCountryCode,
                        pushGender,
                        true
                )
                val service = client.create(CyvobexApiServices::class.java)
                var genericAPI: SearchPlusGenericAPI? = null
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
                var callLandingData: Call<ResponseBody>? =
                        service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                // Endpoint choice: facets, or a sort with both key and direction, use
                // getLandingDataWithoutStoreFront; otherwise page 1 and empty metadata beyond page
                // 1 use the generic search and other pages with metadata use
                // getLandingDataSearch2. No facets, no sort and page 3 with two metadata keys
                // gives getLandingDataSearch2.
                if (genericAPI.facets?.size!! > 0)
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                    "0", genericAPI)
                else if (genericAPI.sortKey.isNullOrEmpty() || genericAPI.sortDirection.isNullOrEmpty()) {
                    if (page == 1) {
                        callLandingData =
                                service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                    } else if (map != null) {
                        if (map.size == 0 && page > 1) {
                            callLandingData =
                                    service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                        } else {
                            callLandingData =
                                    service.getLandingDataSearch2(SearchPlusURLHandle.getSearchPlusApiURl(), map, genericAPI)
                        }
                    } else
                        callLandingData =
                                service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                } else {
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                    "0", genericAPI)
                }
                val finalPage = page

                callLandingData?.enqueue(SortProcuctsCallback(this, finalPage, startTime))

            } catch (ex: Exception) {
                hideProgress()
                ex.printStackTrace()
            }
        }, false, Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_1, context), Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_2, context), false, context)

    }

    /**
     * Renders one page of products; an empty or null page only clears the cached response. The
     * last-page flag is set for a single page or once currentPage reaches totalPage.
     */
    fun renderDataInUI(response: List<BrandProduct>?, mpage: Int) {
        try {
            mCatchResponse = null
            if (response != null && !response.isEmpty()) {
                if (filterSelected) {
                    filterData(response, "filter")
                } else if (sortSelected) {
                    filterData(response, "sort")
                }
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
                if (isFilterApplied) gotoPlpHeader()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Posted so the scroll runs after the recycler has taken the new data; it also clears
     * isFilterApplied.
     */
    internal fun gotoPlpHeader() {

        recyclerView.post {
            isFilterApplied = false
            recyclerView.scrollToPosition(landingController!!.plpHeaderPos)
        }
    }

    /**
     * Scrolls just past the PLP header with a 50 px offset. With 4 widgets and the header position
     * still 0 the target is position 5; otherwise it is the header position plus 1.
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
     * Plain product page of 24 with no sort. It clears category_ids, replays any cached response
     * first as page mCurrentPage - 1, and hands the callback the landing id.
     */
    internal fun getCachedBrandProducts(strLandingId: String, page: Int) {
        isAPIRunning = true
        category_ids = null
        ApiClient.validateToken({ response ->
            try {
                if (mCatchResponse != null) {
                    paginationdata(mCatchResponse!!, mCurrentPage - 1)
                }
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
                    service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                // Same endpoint choice as getSortProcucts, with empty sort values.
                if (genericAPI.facets?.size!! > 0) {
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                "0", genericAPI
                            )
                } else if (genericAPI.sortKey.isNullOrEmpty() || genericAPI.sortDirection.isNullOrEmpty()) {
                    if (page == 1) {
                        callLandingData =
                            service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                    } else if (map != null) {
                        if (map.size == 0 && page > 1) {
                            callLandingData =
                                service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                        } else {
                            callLandingData =
                                    service.getLandingDataSearch2(SearchPlusURLHandle.getSearchPlusApiURl(), map, genericAPI)
                        }
                    } else {
                        callLandingData =
                            service.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                    }

                } else {
                    callLandingData =
                            service.getLandingDataWithoutStoreFront(
                                "0", genericAPI
                            )

                }

                callLandingData.enqueue(CachedBrandProductsCallback(this, strLandingId))

            } catch (ex: Exception) {
                hideProgress()
                ex.printStackTrace()
            }
        }, false, Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_1, context), Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Local search request for one page of 20 that always uses the generic search endpoint. A text
     * search puts the text in the first argument; an sku search puts it in the seventeenth
     * argument for categories and the eighteenth for celebrities.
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
                        APIService.searchGeneric(genericAPI, SearchPlusURLHandle.getSearchPlusApiURl())
                callLandingData.enqueue(SearchBrandProductsCallback(this, page))
            } catch (ex: Exception) {
                hideProgress()
                ex.printStackTrace()
            }
        }, false, Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_1, context), Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_2, context), false, context)
    }

    /**
     * Registers for EventBus events, shows the bottom tab bar, closes the sliders, shows the chat
     * button and tags the screen.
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

        val map = mutableMapOf<String, HashMap<String, Any>>()
        try {
            landingController!!.helper.closeSliders(false)
            landingController!!.helper.closeExtendedSliders(true)
            landingController!!.helper.closePromoSliders(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {

        }
        // With a track category name the tag is the tag screen name or "Category [name]", and only
        // the latter also updates the last browsed category; the gift card screen is tagged after
        // 300 ms with landing id "na".
        if (trackCategoryName != null && !trackCategoryName!!.isEmpty()) {
            val customEventsJson =
                if (jsonCustomEvents != null) JSONObject(jsonCustomEvents.toString())
                else JSONObject()
            if (isTagScreenNameEnable) {
                mActivity.tagScreenToFB(
                    tagScreenName,
                    pushGender,
                    storeValue, start_time2,
                    landingId,
                    customEventsJson,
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
                    customEventsJson,
                    entityName,
                    block_Id,
                    block_name,
                    block_position,
                    map
                )
                updateLastBrowsedCategory()
            }
        } else if (!TextUtils.isEmpty(screenName) && screenName == "Gift Card") {
            var eventsJson = JSONObject()
            if (jsonCustomEvents != null) {
                eventsJson = JSONObject(jsonCustomEvents.toString())
            }
            val finalEventsJson = eventsJson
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


    /**
     * Controller callback with the first page of a local search. It sets search mode with no sort,
     * takes the first page info as page 1 with its totals, and replaces the PLP products with the
     * sorted results before scrolling under the header; a page info with null totals throws into
     * the catch.
     */
    override fun localSearchResult(
        list: List<BrandProduct>, mFilterLabel: String,
        mSearchType: String, pageInfo: List<BrandPageInfo>,
    ) {
        try {
            if (mSearchType == "sku") {
                isSKU = true
            } else {
                isSKU = false
            }
            isPlpPagination = true
            isPlpPagination_forTab = true
            issearch = true
            isfilter = false
            issort = false
            sortingInfo = null
            this.mFilterLabel = mFilterLabel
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
            clearPlpProducts()
            addKeys("products")
            sortData(list, "sort")
            landingController!!.setData(widgets, plpProducts, false, false)
            gotoPlpHeaderPlus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Reloads the given page in the current mode, without the page bound check loadMore makes;
     * outside product paging mode it clears the widgets and asks the presenter for that landing
     * page.
     */
    fun onRefreshUpdateData(currentPage: Int) {
        if (isAPIRunning) {
            return
        }
        this.currentPage = currentPage

        try {
            landingController!!.setData(widgets, plpProducts, false, false)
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

                clearWidgets()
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

    /**
     * Leaves search mode and reloads landing page 1 from the presenter with the current facets,
     * hiding the search bar.
     */
    override fun closeSearch() {
        try {
            issearch = false
            setBoutiqueTvTabVisibility()
            showLoading()
            clearWidgets()
            landingController!!.setData(widgets, plpProducts, false, false)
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
    /**
     * Closes the sliders, unregisters from EventBus and clears the expanded-state list in
     * preferences.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            landingController?.getHelper()?.closeSliders(true)
            landingController?.getHelper()?.closeExtendedSliders(true)
            landingController?.getHelper()?.closePromoSliders(true)

            unregisteredBus(this)
            userSharedPreferences!!.clearArrayListExpand()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A refresh event with the flag set resets paging and modes, leaves product paging mode,
     * clears the widgets and asks for landing page 1 without metadata.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshBrandFeatureListing: RefreshBrandFeatureListing?) {
        try {
            if (refreshBrandFeatureListing != null) {
                if (refreshBrandFeatureListing.isToRefreshBrandFeatureListing) {
                    currentPage = 1
                    brandPageInfo = null
                    isAPIRunning = false
                    isPullWorking = true
                    isPlpPagination = false
                    clearWidgets()
                    landingController!!.setData(widgets, plpProducts, false, false)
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
                    val isCelebrityUnit = "celebrity_plp".equals(ctDisplayUnitJsonObject.screen, true) &&
                            screenName.equals("Celebrity ") && ndData.ctDisplayUnitJsonObject?.id != null &&
                            landingId.equals(ndData.ctDisplayUnitJsonObject?.id)
                    // screenName must match "Celebrity " or "Category " exactly, trailing space
                    // included, and the unit's id must equal landingId.
                    if (!isCelebrityUnit) {
                        if (!"category_plp".equals(ctDisplayUnitJsonObject.screen, true) || !screenName.equals("Category ")) {
                            return
                        }
                        if (ndData.ctDisplayUnitJsonObject?.id == null || !landingId.equals(ndData.ctDisplayUnitJsonObject?.id)) {
                            return
                        }
                    }
                    // The unit is stored before the store and language checks, so a unit rejected
                    // here still counts for the unitID check on later events.
                    if (homeNDDataList.size == 0) {
                        homeNDDataList.add(ndData)

                        val position: Int = ndData.ctDisplayUnitJsonObject?.widgetPosition!!.toInt()

                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.store)) {
                            if (!ndData.ctDisplayUnitJsonObject?.store!!
                                    .equals(userSharedPreferences!!.keyGenderKey, ignoreCase = false)
                            ) return
                        }

                        // An "ar" unit passes only in Arabic mode and an "en" unit only outside
                        // it; any other language returns without inserting.
                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.lang)) {
                            if ("ar".equals(
                                    ndData.ctDisplayUnitJsonObject?.lang,
                                    ignoreCase = false
                                ) && userSharedPreferences!!.isArabicMode()
                            ) {

                            } else if ("en".equals(
                                    ndData.ctDisplayUnitJsonObject?.lang,
                                    ignoreCase = false
                                ) && !userSharedPreferences!!.isArabicMode()
                            ) {

                            } else {
                                return
                            }
                        }

                        // Same insertion rule as addNativeDisplayWidgets: with 4 widgets position
                        // 9 appends at index 4, and position 0 goes to index 1 when
                        // "brand_details" is a key.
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
                    } else {
                        // A unit whose unitID was already received is ignored.
                        for (i in 0 until homeNDDataList.size) {
                            if (homeNDDataList[i].ctDisplayUnitJsonObject?.unitID == ndData.ctDisplayUnitJsonObject?.unitID) {
                                return
                            }
                        }
                        homeNDDataList.add(ndData)

                        val position: Int = ndData.ctDisplayUnitJsonObject?.widgetPosition!!.toInt()

                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.store)) {
                            if (!ndData.ctDisplayUnitJsonObject?.store!!
                                    .equals(userSharedPreferences!!.keyGenderKey, ignoreCase = false)
                            ) return
                        }

                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.lang)) {
                            if ("ar".equals(
                                    ndData.ctDisplayUnitJsonObject?.lang,
                                    ignoreCase = false
                                ) && userSharedPreferences!!.isArabicMode()
                            ) {

                            } else if ("en".equals(
                                    ndData.ctDisplayUnitJsonObject?.lang,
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

    /**
     * Any code other than 200 re-renders the widgets and products already held.
     */
    fun statusCodeValidation(code: Int) {
        if (code != 200) {
            landingController!!.setData(widgets, plpProducts, false, false)
        }
    }

    /**
     * Sets up the toolbar: hides share, hides search on the gift card screen, wires the cart and
     * wishlist items and shows headerTitle, also storing it as tagScreenName when tag screen names
     * are enabled.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        try {
            if (activity is HomeActivity) {
                val toolbar = (activity as HomeActivity).toolbar
                if (toolbar != null) {
                    updateToolbar(toolbar)
                    if (isCelebPLP) {
                        toolbar.shareVisibility(false)
                    } else {
                        toolbar.shareVisibility(false)
                    }
                    if (screenName.equals("Gift Card")) {
                        toolbar.searchVisibility(false)
                    }
                    cartMenuItemListner(toolbar)
                    wishListMenuItemListner(toolbar)

                    if (isTagScreenNameEnable) {
                        tagScreenName = headerTitle
                        mActivity.toolbar.toolbarTitle(headerTitle, View.VISIBLE, false)
                    } else {
                        toolbar.toolbarTitle(headerTitle, View.VISIBLE, false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Search opens the local bar when getSearchType() is LOCAL_SEARCH and universal search
     * otherwise; share builds a link. Every item returns true, so each item counts as handled
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_search) {
            if (getSearchType() == LOCAL_SEARCH) {
                onSearchIconClicked()
            } else {
                mActivity.universalSearch()
            }
        } else if (item.itemId == R.id.menu_share) {
            shareThroughOption()
        }
        return true
    }

    fun getCelebrityDetail(): CelebrityBoutiqueModel? {
        return mCelebrityDetailsModelObject
    }


    /**
     * TV grid taps open the TV detail screen for that entry.
     */
    override fun openTvPLP(position: Int) {
        gridclick(position)
    }

    /**
     * Shares one TV entry by its id and image_url, using empty strings for null values.
     */
    override fun shareTv(position: Int) {
        try {
            val dynamicLinkCreation = DynamicLinkCreation(
                mActivity,
                "video_id",
                mCelebrityDetailsModelObject!!.tvsList!![position].id ?: "",
                mCelebrityDetailsModelObject!!.tvsList!![position].image_url ?: "",
                null, null, ""
            )
            dynamicLinkCreation.createBranchIOLinkForSharing(pushGender, storeValue, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens FragmentTvDetail in the current tab with the entry's id and name; if the lookup
     * throws, the inner catch keeps both as empty strings and the screen still opens.
     */
    private fun gridclick(position: Int) {
        //Tv Banners Click
        try {
            var id: String? = ""
            var name: String? = ""
            if (mCelebrityDetailsModelObject != null) {
                if (mCelebrityDetailsModelObject!!.tvsList!!.size >= position) {
                    try {
                        id = mCelebrityDetailsModelObject!!.tvsList!![position].id
                        name = mCelebrityDetailsModelObject!!.tvsList!![position].name

                    } catch (e: Exception) {
                    }
                }
            }
            var fragmentTvDetail: Fragment = FragmentTvDetail()
            var bundle = Bundle()
            bundle.putString("tvId", id)
            bundle.putString("tvName", name)
            fragmentTvDetail.setArguments(bundle)
            mActivity.pushFragments(
                mActivity.getmCurrentTab(),
                fragmentTvDetail,
                true,
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(view: View) {

    }

    /**
     * Banner share taps from the controller ignore their arguments and share the listing itself.
     */
    override fun brandandCelebrityShareClick(
        actionId: Int,
        banner: Banner?,
        headerData: HomeData.HeaderDetails?,
        headerPosition: Int,
        metadata: String?,
        sharingAnalytics: String?
    ) {
        shareThroughOption()
    }

    /**
     * Stores the store-front state only for id -15 and only when it is 0 or 1.
     */
    override fun storeFrontVisibilityEpoxy(id: Int, isstoreFrontVisiable: Int) {
        if (id == -15) {
            if (isstoreFrontVisiable == 0 || isstoreFrontVisiable == 1) {
                this.isstoreFrontVisiable = isstoreFrontVisiable
            }
        }
    }


    /**
     * Fetches the celebrity details only when none are loaded; any failure while building or
     * sending that call falls back to asking the presenter for landing page 1.
     */
    private fun getCelebrityDetailsData() {
        try {
            ApiClient.validateToken(
                {
                    try {
                        if (mCelebrityDetailsModelObject == null) {
                            ApiClient.getKSAClient(
                                mActivity.mCountryCode, pushGender, false
                            ).create(ApiInterface::class.java)
                                .searchGenericCelebrityDetail(
                                    SearchPLusListingModel(
                                        "", "", landingId, "", "", "", "", "", "", "",
                                        mActivity.mLangCode, null, null, "", null,
                                        "", landingSlug
                                    )
                                ).enqueue(CelebrityDetailsCallback(this))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        presenter!!.showLandingData(
                            getLandingId(),
                            userSharedPreferences!!.countryLanguageCode(),
                            pushGender,
                            1,
                            jsonMetaData,
                            filterDataPost,
                            landingSlug,
                            context,
                            productType,
                            landingSearchType,
                            celebrityId,
                            tagID,
                            linkType
                        )
                    }
                }, false, Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_1, requireActivity().getApplicationContext()
                ),
                Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_2, requireActivity().getApplicationContext()
                ), false, context
            )
        } catch (e: Exception) {
            e.printStackTrace()
            presenter!!.showLandingData(
                landingId,
                userSharedPreferences!!.countryLanguageCode(),
                pushGender,
                1,
                jsonMetaData,
                filterDataPost,
                landingSlug,
                context,
                productType,
                landingSearchType,
                celebrityId,
                tagID,
                linkType
            )
        }
    }

    /**
     * On a URL update event it reports the last parsed products as an impression list, passing
     * null as the link value on the gift card screen and link.value elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(link: DeepLink?) {
        try {
            if (link != null && link.isURLUpdate) {
                if (screenName.equals("Gift Card")) {
                    mActivity.fireEventForProductImpressionList(
                        products,
                        screenName,
                        screenName,
                        false,
                        0,
                        pushGender,
                        storeValue,
                        screenName,
                        landingId,
                        "NULL",
                        null
                    )
                } else {
                    mActivity.fireEventForProductImpressionList(
                        products, screenName, screenName,
                        false, 0, pushGender, storeValue, screenName, landingId, "NULL", link.value
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the listing's deep link after products are parsed: celebrities use "celeb_id" with
     * the banner, brands "brand_id", and "Category" and any other screen "category_id", all with
     * the first brand detail's banner image.
     */
    private fun createDeepLink() {
        try {
            var dynamicLinkCreation: DynamicLinkCreation? = null
            if (isCelebPLP) {
                var imageUrl: String? = ""
                if (getCelebrityDetail() != null) {
                    if (getCelebrityDetail()!!.banner != null) {
                        imageUrl = getCelebrityDetail()!!.banner
                    }
                }
                dynamicLinkCreation = DynamicLinkCreation(
                    mActivity,
                    "celeb_id",
                    landingId,
                    imageUrl!!,
                    null,
                    null,
                    ""
                )
            } else {
                var image = ""
                try {
                    image = brandObjectModel?.brandDetails?.getOrNull(0)?.banner_image ?: ""
                } catch (e: Exception) {
                    image = ""
                    e.printStackTrace()
                }
                dynamicLinkCreation = when (screenName) {
                    "Category" -> {
                        DynamicLinkCreation(
                            mActivity,
                            "category_id",
                            landingId,
                            imageUrl = image,
                            null,
                            null,
                            ""
                        )
                    }
                    "Brand" -> {
                        DynamicLinkCreation(
                            mActivity, "brand_id", landingId, image, null,
                            null, ""
                        )
                    }
                    else -> {
                        DynamicLinkCreation(
                            mActivity,
                            "category_id",
                            landingId,
                            imageUrl = image,
                            null,
                            null,
                            ""
                        )
                    }

                }
            }
            dynamicLinkCreation!!.createDeepLink(
                pushGender,
                "1njhac21",
                CreateDeepLinkCallback
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Called with the view creation time and the custom events after a page-1 success, and with
     * null data after a failure.
     */
    abstract fun pageLoadEvent(eventId: Long?, data: JSONObject?)

    /**
     * Called from onResume when a track category name is present and tag screen names are off.
     */
    abstract fun updateLastBrowsedCategory()

    /**
     * Compared with LOCAL_SEARCH to choose the local search bar over universal search.
     */
    abstract fun getSearchType(): String
    private fun setBoutiqueTvTabVisibility() {
    }

}
