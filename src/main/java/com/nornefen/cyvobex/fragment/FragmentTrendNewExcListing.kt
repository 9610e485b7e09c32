/*
 * Shows a paged grid of products for one of four list kinds chosen by the "category" argument:
 * "trendingproducts", "exclusivecollection", "homepicksall", or any other value. Each page comes
 * from the search service and is added to a ProductAdaptor. onCreateView reads the arguments,
 * turns optional category and brand ids into facets and requests page 1. After that, the scroll
 * listener, pull-to-refresh, the sort popup (request 11), the filter screen (request 118) and a
 * refresh event each choose among the filter, filtered-sort, sort, plain and cached requests.
 * Their choice depends on the shared flags isfilter and filterosrt and on sortingInfo. The
 * requests share mCurrentPage, mCurrentRequestedPage, mLoading, brandPageInfo and filterDataPost,
 * and paginationdata and renderDataInUI turn a response into grid rows. Grid taps start the bag,
 * wish list, notify-me and detail flows, and the fragment receives their outcomes through its
 * CartOperationListner and WislistListner methods.
 */
package com.nornefen.cyvobex.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.selmera.appdata.dao.table.WishItemsDetails
import com.nornefen.cyvobex.Constants
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.ProductAdaptor
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.DynamicLayeredFilterActivity
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.home.HomeActivity
import `in`.srain.cube.views.GridViewWithHeaderAndFooter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

/**
 * Acts as the fragment that owns the list, and as the listener that MyBag calls back for bag and
 * wish-list results.
 */
class FragmentTrendNewExcListing : BaseFragment(), CartOperationListner, WislistListner {
    /**
     * Grid cell of the product most recently sent to the bag. addtobag captures it with
     * GetViewByPosition and passes it to AddtoBagPopUp; it is null when that cell was off screen
     * at the time of the tap.
     */
    private var viewToAnimate: View? = null

    /**
     * Id sent with each add to bag. addtobag sets it before every MyBag call: it is the product's
     * exclusiveCelebrity when exclusive is "1" and that value is non-empty, and "0" otherwise.
     */
    private var catid: String? = "0"
    private var recyclerView: GridViewWithHeaderAndFooter? = null
    /**
     * Sort chosen in the popup, where null means unsorted. When it is non-null, paging and
     * pull-to-refresh go to the sort requests. onCreateView clears it and the request-11 result
     * replaces it.
     */
    var sortingInfo: ProductSortingInfo? = null
        private set
    /**
     * Set to true by getFilterSort and never set back to false in this class. After one filtered
     * sort, the scroll listener and pull-to-refresh keep calling getFilterSort as long as
     * sortingInfo is non-null.
     */
    var filterosrt = false
    /**
     * Rows shown in the grid, also handed to the adapter. Click handlers index it by the adapter
     * position. It is cleared when page 1 loads, and later pages are appended to it.
     */
    var brandProducts: MutableList<BrandProduct>? = null
        private set
    /**
     * Created with the page size in onCreateView. paginationdata copies totalItems and totalPages
     * from the first pageInfo entry of a page-1 response, and renderDataInUI records the page
     * shown. The scroll listener reads totalPages to decide whether another page exists.
     */
    var brandPageInfo: BrandPageInfo? = null
        private set
    @JvmField
    var mLoading = false
    /**
     * Adapter created once in onCreateView. Every render pushes brandProducts into it through
     * setpoducts and then notifyDataSetChanged.
     */
    private var gridAdapter: ProductAdaptor? = null
    /**
     * Raw "category_ids" argument. It seeds the category facet and mscategory.
     */
    private var category_ids: String? = null
    private var brand_ids: String? = null
    /**
     * List kind from the "category" argument. Each request builder compares it with the three
     * known names ignoring case, and any other non-null value falls into the last branch, which
     * sets a different flag.
     */
    var mCategory: String? = null
        private set
    /**
     * "categoryId" argument. getCategoryFilter uses it as the filter id, and the analytics, bag,
     * wish list and detail calls receive it too.
     */
    var mMid: String? = null
        private set
    /**
     * Toolbar and list name, set from the list kind. Because onCreateView builds only while this
     * is null, it also marks that the view exists.
     */
    private var title: String? = null
    private var bundle: Bundle? = null
    /**
     * Turns on when the filter screen returns a result and turns off again in getSortProcucts. It
     * chooses between the filter requests and the sort or plain ones when paging.
     */
    var isfilter = false
    /**
     * Footer text below the grid. Every branch in this class that touches it hides it.
     */
    var mtvProductEnd: TextView? = null
        private set
    /**
     * Name of the list kind recorded by getSearchProducts: "trendingproducts",
     * "exclusivecollection", "homepicksall" or "newproducts".
     */
    private var collectiontype: String? = null
    var userSharedPreferences: UserSharedPreferences? = null
        private set
    /**
     * Page size. It is sent as the second argument of every paged request and given to
     * BrandPageInfo.
     */
    private val productnumber = 20
    /**
     * Set to false by getSortProcucts, along with isfilter, whenever a plain sort starts.
     */
    var issearch = false
    var issort = false
    /**
     * Slug sent in every paged request body. Nothing in this class assigns it, so it stays empty.
     */
    private var mSlug = ""
    /**
     * Analytics name built from the list kind and the optional ScreenNameSend argument. For
     * example, "trendingproducts" with ScreenNameSend "Home" gives "Trending Product List [Home]",
     * and an empty value drops the bracketed part.
     */
    var screenName = ""
        private set
    private var screenNameSend: String? = null
    /**
     * Last response body seen by paginationdata. A new filter result sets it to null; addtobag
     * receives it but does not read it.
     */
    var brandObjectModel: BrandObjectModel? = null
    /**
     * Catalog rule picked up in onAddToBagClick and passed to the bag popup. It is reset to 0
     * after every cart result.
     */
    private var ruleIdSelectedPromo = 0
    private var promoCategoryName = ""
    /**
     * Entity id of the last product sent to the bag, given to AddtoBagPopUp. addtobag updates it
     * only when the new id is non-empty.
     */
    private var entityIdItem = ""
    private var start_time: Long? = null
    /**
     * Builders mirroring brand_ids and category_ids. The scroll listener passes them to
     * getExcluFilterProcucts.
     */
    private var msbrand: StringBuilder? = null
    private var mscategory: StringBuilder? = null
    /**
     * Response held for later display. getCachedSearchProducts shows it as page mCurrentPage - 1
     * before it requests the next page. renderDataInUI, pull-to-refresh, a refresh event and a new
     * filter result each set it to null.
     */
    var mCatchResponse: Response<BrandObjectModel>? = null
    /**
     * Latest page number asked for. It starts at 2, the value onCreateView and the plain
     * pull-to-refresh branch set before fetching page 1, while filter and sort restarts set it to
     * 1. The scroll listener adds one per request, so the first scroll from 2 asks for page 3.
     */
    @JvmField
    var mCurrentPage = 2
    /**
     * The scroll listener compares this with mCurrentPage and requests only while the two are
     * equal. Each reset in this class gives it the same value as mCurrentPage (2 or 1), and the
     * listener's increment changes only mCurrentPage.
     */
    @JvmField
    var mCurrentRequestedPage = 2
    /**
     * Footer spinner. Requests show it and renders hide it; the scroll listener also shows it
     * while a request is pending below the last page.
     */
    var progressBar: ProgressBar? = null
        private set
    /**
     * Section name set by getFilterSort: "exclusivecollection" for the exclusive kinds and
     * "productlist" for all others.
     */
    private var mfiltersection: String? = null
    /**
     * Facets attached to every search request. The category_ids and brand_ids arguments fill it at
     * first, and the "data" list returned by the filter screen replaces it.
     */
    private var filterDataPost: MutableList<FacetPostData>? = ArrayList()
    /**
     * Filter selections passed to the filter screen as "dataOld" and replaced by the list it sends
     * back. This lets the screen reopen with the same choices.
     */
    private var filterDataPostOld: ArrayList<DataPersist> = ArrayList()
    var userProfileSharedPreferences: UserProfileSharedPreferences? = null
        private set
    /**
     * Helper for the floating chat button. onCreateView sets the button up and onResume shows it
     * again.
     */
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null

    /*
*=============================================
*		 	onCreate
*
* @param savedInstanceState: Bundle
*=============================================
 */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setHasOptionsMenu makes the host call onCreateOptionsMenu, where the toolbar is
        // configured. Any failure is only printed.
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	onCreateView
*
* @param inflater: LayoutInflater
* @param container: ViewGroup
* @param savedInstanceState: Bundle
*=============================================
 */
    var sortlayout: LinearLayout? = null
        private set
    private var msort: TextView? = null
    private var mfilter: TextView? = null
    private var sortBtn: LinearLayout? = null
    private var root: ViewGroup? = null
    private var filterbtn: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view tree, adapter and paging state are built only once. title gets its value during
        // the first build whenever "category" is present, so later calls return the same root
        // unchanged.
        if (title == null) {
            try {
                // Preference wrappers. The wish list reads the token, the user id and the language
                // code through them.
                userSharedPreferences = UserSharedPreferences()
                userProfileSharedPreferences = UserProfileSharedPreferences()
                // The layout is inflated without a parent and is returned as the fragment's view.
                root = inflater.inflate(
                    R.layout.fragment_category_productsnew,
                    null
                ) as ViewGroup
                // Gives BaseFragment the class tag, the root and the handler that pull-to-refresh
                // uses.
                setmClassName(TAG, root!!, pullToRefreshListner)
                recyclerView = root!!.findViewById(R.id.rv_brandproduct)
                // Footer with the spinner and the end-of-list text, attached below the grid so it
                // scrolls with the rows.
                val v = inflater.inflate(R.layout.footerview, null)
                progressBar = v.findViewById(R.id.progressBar1)
                mtvProductEnd = v.findViewById(R.id.tv_text_msg_listing)
                mtvProductEnd?.setTypeface(Helper.getSharedHelper().normalFont)
                recyclerView?.addFooterView(v)
                // All paging starts from this listener; there is no "load more" control.
                recyclerView?.setOnScrollListener(scrolllistner)
                sortlayout = root!!.findViewById(R.id.prod_list_filter_view)
                filterbtn = root!!.findViewById(R.id.filterBtn)
                setHasOptionsMenu(true)
                // Arguments are read with !!, so a missing bundle throws here and the catch below
                // ends the setup.
                bundle = arguments
                mCategory = bundle!!.getString("category")
                mMid = bundle!!.getString("categoryId")
                // A "category_ids" argument becomes a "category" facet in two forms. The
                // FacetPostData carries the ids in requests, and the DataPersist keeps the same
                // string as listId for the filter screen. For example, "12" gives ids "12" and
                // listId "12".
                if (bundle!!.containsKey("category_ids")) {
                    category_ids = bundle!!.getString("category_ids")
                    if (category_ids != null) {
                        mscategory = StringBuilder(category_ids!!)
                        val dataP = FacetPostData()
                        val dataPOld = DataPersist()
                        dataP.attributeCode = "category"
                        dataP.key = "category"
                        dataP.attributeCode = "category"
                        dataPOld.key = "category"
                        dataPOld.listId = category_ids
                        dataPOld.namekey = "category"
                        dataP.ids = mscategory.toString()
                        filterDataPost!!.add(dataP)
                        filterDataPostOld.add(dataPOld)
                    }
                }
                // Same as above for "brand_ids", under the key "brand". When both arguments are
                // present, filterDataPost holds the category facet first and the brand facet
                // second.
                if (bundle!!.containsKey("brand_ids")) {
                    brand_ids = bundle!!.getString("brand_ids")
                    if (brand_ids != null) {
                        msbrand = StringBuilder(brand_ids!!)
                        val dataP = FacetPostData()
                        val dataPOld = DataPersist()
                        dataP.attributeCode = "brand"
                        dataP.key = "brand"
                        dataP.attributeCode = "brand"
                        dataPOld.key = "brand"
                        dataPOld.listId = brand_ids
                        dataPOld.namekey = "brand"
                        dataP.ids = msbrand.toString()
                        filterDataPost!!.add(dataP)
                        filterDataPostOld.add(dataPOld)
                    }
                }
                // Repeats the builder setup for any ids read above, so msbrand and mscategory are
                // always set whenever the argument was present.
                if (brand_ids != null) {
                    msbrand = StringBuilder(brand_ids!!)
                }
                if (category_ids != null) {
                    mscategory = StringBuilder(category_ids!!)
                }
                if (bundle!!.containsKey("ScreenNameSend")) {
                    screenNameSend = bundle!!.getString("ScreenNameSend")
                }

                // Chooses title and screenName from the list kind. onResume repeats the same
                // mapping and analytics call.
                if (mCategory != null) {
                    if (mCategory.equals("trendingproducts", ignoreCase = true)) {
                        title = rs(R.string.trend)
                        screenName =
                            if (!TextUtils.isEmpty(screenNameSend)) "Trending Product List [" + screenNameSend + "]" else "Trending Product List"
                    } else if (mCategory.equals("exclusivecollection", ignoreCase = true)) {
                        title = rs(R.string.exclusive)
                        screenName =
                            if (!TextUtils.isEmpty(screenNameSend)) "Exclusive Collection Product List [" + screenNameSend + "]" else "Exclusive Collection Product List"
                    } else if (mCategory.equals("homepicksall", ignoreCase = true)) {
                        title = rs(R.string.home_pick)
                        screenName =
                            if (!TextUtils.isEmpty(screenNameSend)) "Exampleshop Picks Product List [" + screenNameSend + "]" else "Exampleshop Picks Product List"
                    } else {
                        title = rs(R.string.home_newin)
                        screenName =
                            if (!TextUtils.isEmpty(screenNameSend)) "Outlet Product List [" + screenNameSend + "]" else "Outlet Product List"
                    }
                    mActivity.postScreenNameToAnalytics(screenName)
                }
                // Analytics for opening this list, sent with the raw category and id even when
                // they are null.
                fireEventForSelectingContent(mCategory, mMid)

                // New list and page info sized for 20 rows. The adapter receives the title as its
                // list name along with the analytics handler and the image loader.
                brandProducts = ArrayList()
                brandPageInfo = BrandPageInfo(productnumber)
                gridAdapter = ProductAdaptor(
                    requireActivity(),
                    brandProducts ?: ArrayList(),
                    title ?: "",
                    "",
                    (mActivity as BaseActivity).analyticsHandler,
                    getPushGender(),
                    storeValue,
                    title ?: "",
                    mMid ?: "", mActivity.cyvobexImageLoader
                )
                recyclerView?.adapter = gridAdapter
                // The UI stays blocked and the grid invisible until a response is rendered;
                // paginationdata makes the grid visible again.
                mActivity?.startLoadingBlockUI()
                brandProducts?.clear()
                // Puts paging back into its starting state: nothing cached, counters at 2 and no
                // sort.
                mCatchResponse = null
                mCurrentPage = 2
                sortingInfo = null
                mCurrentRequestedPage = 2
                recyclerView?.visibility = View.INVISIBLE
                // Page 1 is requested only when a category is given. It goes through
                // getFilterProducts, so the facets built above from the arguments are sent with
                // it.
                if (mCategory != null && mCategory!!.isNotEmpty()) {
                    sortlayout?.visibility = View.VISIBLE
                    if (filterDataPost != null) {
                        getFilterProducts(1)
                    } else {
                        getSearchProducts(mCategory, 1)
                    }
                }
                // The sort and filter labels use the shared normal font.
                msort = root!!.findViewById(R.id.sort)
                mfilter = root!!.findViewById<TextView>(R.id.filter)
                msort?.typeface = Helper.getSharedHelper().normalFont
                mfilter?.typeface = Helper.getSharedHelper().normalFont
                sortBtn = root!!.findViewById(R.id.sortBtn)
                // Opens the sort popup. Its result comes back to onActivityResult with request
                // code 11.
                sortBtn?.setOnClickListener {
                    drawSortingOption()
                }
                // Opens the filter screen. Its result comes back with request code 118.
                filterbtn?.setOnClickListener { CategoryFilterUIDialog() }

                // Each callback receives an adapter position and indexes brandProducts with it
                // directly.
                gridAdapter!!.setOnItemClickListener(object :
                    ProductAdaptor.OnItemClickListener {
                    override fun onAddToBagClick(position: Int) {
                        // Analytics for the tap. The product name goes in brackets after the list
                        // label, for example "Trending new in product listing[Shirt]".
                        mActivity.tagProductOnClick(
                            (brandProducts?.get(position)),
                            "Trending new in product listing",
                            position,
                            "Trending new in product listing" + "[" + (brandProducts?.get(
                                position
                            )?.name) + "]",
                            pushGender,
                            storeValue
                        )
                        // Kotlin's equals on a nullable String returns false for null, so a
                        // product whose isSaleable is null goes to the bag path. Only "0", in any
                        // case, opens the notify-me dialog.
                        val saleAble = (brandProducts?.get(position)?.isSaleable)
                        if (saleAble.equals("0", ignoreCase = true)) {
                            // Notify-me dialog for an item that cannot be sold, built from the
                            // product's ids, prices, image, slug and URL, with fixed "-" and empty
                            // values in the other slots.
                            mActivity.notifymeDialog(
                                (brandProducts?.get(position)?.entityId),
                                "0",
                                (brandProducts?.get(position)?.sku),
                                (brandProducts?.get(position)?.name),
                                title,
                                mMid,
                                (brandProducts?.get(position)?.imageUrl),
                                (brandProducts?.get(position)?.slug),
                                brandProducts!![position].brandname,
                                brandProducts!![position].regularPrice,
                                brandProducts!![position].discount,
                                brandProducts!![position].finalPrice,
                                "-",
                                "-",
                                "-",
                                "",
                                "",
                                "",(brandProducts?.get(position)?.product_url))
                        } else {
                            // Only a positive rule id is recorded. Otherwise the previous values
                            // stay, which are 0 and empty after any cart result.
                            if (((brandProducts?.get(position)?.catalogRuleDiscount) != null)) {
                                if (((brandProducts?.get(position)?.catalogRuleDiscount?.ruleId)!! > 0)) {
                                    ruleIdSelectedPromo =
                                        ((brandProducts?.get(position)?.catalogRuleDiscount?.ruleId))!!
                                    promoCategoryName =
                                        ((brandProducts?.get(position)?.catalogRuleDiscount?.name))!!
                                }
                            }
                            // The promo fields recorded just above travel with this add and are
                            // read again when itemAddedToCartPlus shows its popup.
                            addtobag(brandObjectModel, position)
                        }
                    }

                    // Opens the product detail screen. It sends the product's catalog rule id, or
                    // 0 when catalogRuleDiscount is null; a product with rule 42, for example,
                    // sends 42.
                    override fun productname(position: Int) {
                        val ruleId_ = if (brandProducts?.get(position)
                                ?.catalogRuleDiscount != null
                        ) brandProducts?.get(position)
                            ?.catalogRuleDiscount?.ruleId else 0
                        mActivity.loadProductDetailScreen(
                            brandProducts?.get(position),
                            position,
                            null,
                            null,
                            "Outlet Product List",
                            "Outlet Product List",
                            pushGender,
                            storeValue,
                            title,
                            mMid,
                            ruleId_!!,"0","NULL"
                        )
                    }

                    override fun onAddToWishListClick(position: Int) {
                        // Adding to the wish list needs a stored token. Without one, the login and
                        // signup screen opens instead.
                        if (!userSharedPreferences!!.token.isNullOrEmpty()) {
                            // An exclusive product with a celebrity is added under that celebrity
                            if (brandProducts?.get(position)?.exclusive != "0" && !brandProducts?.get(
                                    position
                                )?.exclusiveCelebrity.isNullOrEmpty()
                            ) {
                                // Here the exclusiveCelebrity value fills the first field of the
                                // request, and addToWishList gets "na" in place of mMid. Any
                                // exclusive value other than "0", null included, counts as
                                // exclusive for this test.
                                val addWishList = AddWishListRequest(
                                    brandProducts?.get(position)?.exclusiveCelebrity,
                                    mActivity.mLangCode,
                                    brandProducts?.get(position)?.entityId!!,
                                    "1"
                                )
                                addToWishList(
                                    mActivity, addWishList, brandProducts?.get(position),
                                    position, title,
                                    "na", title, null, null, null
                                )
                            } else {
                                // Products that are not exclusive send "0" as the first field and
                                // pass the page's mMid.
                                val addWishList = AddWishListRequest(
                                    "0",
                                    mActivity.mLangCode,
                                    brandProducts?.get(position)?.entityId!!,
                                    "1"
                                )
                                addToWishList(
                                    mActivity, addWishList, brandProducts?.get(position),
                                    position, title,
                                    mMid, title, null, null, null
                                )
                            }
                        } else {
                            val loginsignup =
                                Intent(activity, TabActivityLoginSignup::class.java)
                            // The "source" extra tells the login screen the user came from a wish
                            // list action.
                            loginsignup.putExtra("source", "wishlist")
                            startActivity(loginsignup)
                        }
                    }

                    override fun onRemoveFromWishListClick(position: Int) {
                        // MyBag finds the wish list item id for the product's entity id and
                        // deletes that item. The fragment is passed as the listener, and
                        // itemDeleted then refreshes the count.
                        val bagobj = MyBag()
                        val wishListItemId =
                            bagobj.getWishListItemId(mActivity, brandProducts?.get(position)?.entityId)
                        bagobj.deleteFromWishList(
                            mActivity,
                            userProfileSharedPreferences!!.userId,
                            mActivity.mLangCode,
                            wishListItemId,
                            mActivity.mCountryCode,
                            0,
                            this@FragmentTrendNewExcListing
                        )
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // The chat button is set up in its own try, so a failure here does not undo the
                // list setup above.
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = root!!.findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, requireContext(), mActivity)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returns the root built earlier, or null if the first build failed before inflating.
        return root
    }

    /**
     * Opens the filter screen for mMid. Exceptions raised while preparing it are only printed.
     */
    private fun CategoryFilterUIDialog() {
        try {
            val id = mMid
            getCategoryFilter(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a request body that describes the current list (no page size or page), attaches the
     * current facets and opens DynamicLayeredFilterActivity with it. The result comes back under
     * request 118. This work runs in the callback passed to ApiClient.validateToken, which ignores
     * the Boolean it receives.
     */
    private fun getCategoryFilter(cid: String?) {
        val time_start = System.currentTimeMillis()
        ApiClient.validateToken({ _: Boolean ->
            try {
                var postbody: SearchPlusGenericAPI? = null
                // Each list kind sets a different boolean argument: the first one for the
                // exclusive collection, the second for picks, the fourth for trending, and the one
                // after the slug position for any other kind. The sixth argument gets cid for
                // trending and other kinds, null for the exclusive collection and empty for picks.
                if (mCategory != null) {
                    if (mCategory.equals("trendingproducts", ignoreCase = true)) {
                        // This body takes its language code from countryLanguageCode, while the
                        // paged requests use mActivity.mLangCode.
                        val langCode = userSharedPreferences!!.countryLanguageCode()
                        postbody = SearchPlusGenericAPI(
                            "",
                            null,
                            null,
                            "",
                            "",
                            cid,
                            "",
                            "",
                            "",
                            "",
                            langCode,
                            false,
                            false,
                            false,
                            true,
                            "",
                            "",
                            "",
                            "",
                            false,
                            ""
                        )
                    } else if (mCategory.equals("exclusivecollection", ignoreCase = true)) {
                        val langCode = userSharedPreferences!!.countryLanguageCode()
                        postbody = SearchPlusGenericAPI(
                            "",
                            null,
                            null,
                            "",
                            "",
                            null,
                            "",
                            "",
                            "",
                            "",
                            langCode,
                            true,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            "",
                            false,
                            ""
                        )
                    } else if (mCategory.equals("homepicksall", ignoreCase = true)) {
                        val langCode = userSharedPreferences!!.countryLanguageCode()
                        postbody = SearchPlusGenericAPI(
                            "",
                            null,
                            null,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            langCode,
                            false,
                            true,
                            false,
                            false,
                            "",
                            "",
                            "",
                            "",
                            false,
                            ""
                        )
                    } else {
                        val langCode = userSharedPreferences!!.countryLanguageCode()
                        postbody = SearchPlusGenericAPI(
                            "",
                            null,
                            null,
                            "",
                            "",
                            cid,
                            "",
                            "",
                            "",
                            "",
                            langCode,
                            false,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            "",
                            true,
                            ""
                        )
                    }
                }
                // The facets are the same list object the fragment keeps, so the filter screen
                // receives the selections currently in force.
                if (filterDataPost != null && postbody != null) {
                    postbody.facets = filterDataPost
                }
                val attributes: MutableMap<String, HashMap<String, Any>> = HashMap()
                // Tags the filter screen for analytics with the activity's header title in
                // brackets and an empty attribute map.
                mActivity.tagScreenToFB(
                    ("Category " + Constants.filter_screen_name + "[" + mActivity.headerTitle + "]"),
                    pushGender,
                    storeValue,
                    time_start,
                    "na",
                    null,
                    "",
                    "",
                    "",
                    "",
                    attributes
                )
                // Extras: "data" holds the request body, "dataOld" the kept selections and
                // "listPageName" the analytics name. onActivityResult reads what comes back under
                // request 118.
                val intent = Intent(activity, DynamicLayeredFilterActivity::class.java)
                intent.putExtra("data", postbody)
                intent.putParcelableArrayListExtra("dataOld", filterDataPostOld)
                intent.putExtra("listPageName", screenName)
                startActivityForResult(intent, 118)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1, requireActivity().applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, requireActivity().applicationContext
        ), false, context
        )
    }

    /**
     * Requests one page, with the category ids as text in the seventh argument and the current
     * facets. Only the scroll listener calls it, when isfilter is true and mCategory is exactly
     * "exclusive". That value matches none of the ignore-case names below, so the last branch
     * builds the body.
     */
    private fun getExcluFilterProcucts(
        category_ids: StringBuilder?,
        brand_ids: StringBuilder?,
        page: Int
    ) {
        // Shows the footer spinner before the request is queued.
        progressBar!!.visibility = View.VISIBLE
        ApiClient.validateToken({ _: Boolean ->
            try {
                val apiService =
                    ApiClient.getSearchPlusClient(pushGender).create(
                        ApiInterface::class.java
                    )
                var postbody: SearchPlusGenericAPI? = null
                if (mCategory != null) {
                    if (mCategory.equals("trendingproducts", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            category_ids.toString(),
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            true,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("exclusivecollection", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            category_ids.toString(),
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            true,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("homepicksall", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            category_ids.toString(),
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            true,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            category_ids.toString(),
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            true,
                            ""
                        )
                    }
                }
                if (filterDataPost != null && postbody != null) {
                    postbody.facets = filterDataPost
                }
                val catList = apiService.searchGenericCategoryProducts(postbody)
                // The callback receives the page number that was asked for.
                catList.enqueue(ExcluFilterProductsCallback(this, page))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1, requireActivity().applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, requireActivity().applicationContext
        ), false, context
        )
    }

    /**
     * Requests one page of the current list kind with the facets in filterDataPost and no sort.
     * The first load, filter results without a sort, filtered pull-to-refresh, the refresh event
     * and filtered paging all use it, and FilterProductsCallback receives the page number.
     */
    private fun getFilterProducts(page: Int) {
        progressBar!!.visibility = View.VISIBLE
        ApiClient.validateToken({ _: Boolean ->
            try {
                val apiService =
                    ApiClient.getSearchPlusClient(pushGender).create(
                        ApiInterface::class.java
                    )
                var postbody: SearchPlusGenericAPI? = null
                if (mCategory != null) {
                    if (mCategory.equals("trendingproducts", ignoreCase = true)) {
                        // The body differs between list kinds only in which boolean flag is true,
                        // the same layout getCategoryFilter uses, with the page size and page in
                        // the second and third arguments.
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            true,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("exclusivecollection", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            true,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("homepicksall", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            true,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            true,
                            ""
                        )
                    }
                }
                // Facets apply only when a body was built. When mCategory is null, postbody stays
                // null and is sent as null.
                if (filterDataPost != null && postbody != null) {
                    postbody.facets = filterDataPost
                }
                val catList = apiService.searchGenericCategoryProducts(postbody)
                catList.enqueue(FilterProductsCallback(this, page))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1, requireActivity().applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, requireActivity().applicationContext
        ), false, context
        )
    }

    /*
*=============================================
*		 	onResume
*=============================================
 */
    override fun onResume() {
        // Shows the tab bar again if another screen hid it.
        super.onResume()
        try {
            if (mActivity.tabWidget.visibility == View.GONE) mActivity.tabWidget.setVisibility(
                View.VISIBLE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Rebuilds title and screenName and reports the screen to analytics on every resume, not
        // only the first.
        if (mCategory != null) {
            if (mCategory.equals("trendingproducts", ignoreCase = true)) {
                title = rs(R.string.trend)
                screenName =
                    if (!TextUtils.isEmpty(screenNameSend)) "Trending Product List [" + screenNameSend + "]" else "Trending Product List"
            } else if (mCategory.equals("exclusivecollection", ignoreCase = true)) {
                title = rs(R.string.exclusive)
                screenName =
                    if (!TextUtils.isEmpty(screenNameSend)) "Exclusive Collection Product List [" + screenNameSend + "]" else "Exclusive Collection Product List"
            } else if (mCategory.equals("homepicksall", ignoreCase = true)) {
                title = rs(R.string.home_pick)
                screenName =
                    if (!TextUtils.isEmpty(screenNameSend)) "Exampleshop Picks Product List [" + screenNameSend + "]" else "Exampleshop Picks Product List"
            } else {
                title = rs(R.string.home_newin)
                screenName =
                    if (!TextUtils.isEmpty(screenNameSend)) "Outlet Product List [" + screenNameSend + "]" else "Outlet Product List"
            }
            mActivity.postScreenNameToAnalytics(screenName)
        }
        try {
            // Subscribes to the refresh and UI events below. onDestroy unsubscribes.
            registeredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Shows the chat button again. Before onCreateView has set it up, the !! throws and
            // the failure is only printed.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	scrolllistner
*=============================================
 */
    private var scrolllistner: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
            try {
                // Pull-to-refresh is enabled only while the grid cannot scroll up, meaning it is
                // at the top.
                mSwipeRefresh.isEnabled = !view.canScrollList(-1)
                // Acts when no more than 10 rows remain below the last visible row and the grid
                // holds more than 10. For example, a count of 40 with the last visible row at 31
                // leaves 9 and triggers, while a first page of 10 rows never triggers.
                if (view.count - view.lastVisiblePosition <= 10 && view.count > 10) {
                    // The next page is requested only while mCurrentPage is below totalPages and
                    // nothing is pending. Before page info arrives, totalPages is null, the !!
                    // throws and the catch drops the event.
                    if (mCurrentPage < brandPageInfo!!.totalPages!! && !mLoading) {
                        // A request goes out only while both counters match. Each request then
                        // raises mCurrentPage and keeps the same mode: filtered sort, exclusive
                        // filter, filter, sort, or the cached plain list.
                        if (mCurrentPage == mCurrentRequestedPage) {
                            mLoading = true
                            if (filterosrt) {
                                if (sortingInfo != null) {
                                    getFilterSort(
                                        sortingInfo!!.sortBy!!,
                                        sortingInfo!!.order!!,
                                        ++mCurrentPage
                                    )
                                }
                            } else {
                                if (isfilter) {
                                    // Exact, case-sensitive match. "exclusivecollection" does not
                                    // match, so it takes getFilterProducts instead.
                                    if (mCategory != null && mCategory!!.isNotEmpty() && mCategory == "exclusive") {
                                        getExcluFilterProcucts(
                                            mscategory,
                                            msbrand,
                                            ++mCurrentPage
                                        )
                                    } else {
                                        getFilterProducts(++mCurrentPage)
                                    }
                                } else {
                                    if (sortingInfo != null) {
                                        getSortProcucts(sortingInfo!!, ++mCurrentPage)
                                    } else {
                                        // The plain list goes through the cache path, which first
                                        // shows any held response and then fetches the raised
                                        // page.
                                        getCachedSearchProducts(mCategory, ++mCurrentPage)
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached at or past the last page, or while a request is pending. For
                        // example, with totalPages 5 and mCurrentPage 5 both footer views are
                        // hidden, while a pending request below the last page keeps the spinner
                        // showing.
                        if (mCurrentPage == brandPageInfo!!.totalPages) {
                            progressBar!!.visibility = View.GONE
                            mtvProductEnd!!.visibility = View.GONE
                        } else {
                            progressBar!!.visibility = View.VISIBLE
                            mtvProductEnd!!.visibility = View.GONE
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reloads from page 1 in the same mode paging would use. With filterosrt set but no
     * sortingInfo, nothing is requested. The sort and plain paths set isNetworkUiEnable to false
     * first.
     */
    private var pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface =
        BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            try {
                mCatchResponse = null
                mCurrentPage = 1
                mCurrentRequestedPage = 1
                if (filterosrt) {
                    if (sortingInfo != null) {
                        getFilterSort(sortingInfo!!.sortBy!!, sortingInfo!!.order!!, mCurrentPage)
                    }
                } else {
                    if (isfilter) {
                        getFilterProducts(mCurrentPage)
                    } else {
                        if (sortingInfo != null) {
                            isNetworkUiEnable = false
                            getSortProcucts(sortingInfo!!, mCurrentPage)
                        } else {
                            // The plain path puts the counters back to 2 and fetches page 1, which
                            // matches the state onCreateView sets up.
                            mCurrentPage = 2
                            mCurrentRequestedPage = 2
                            isNetworkUiEnable = false
                            getSearchProducts(mCategory, 1)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Shows FragmentProductPopularity as a dialog, with this fragment as target under request 11,
     * and passes it the current sort and screen name. x is 0 and y is the top of the sort bar on
     * screen; a bar 300 px from the screen top gives y 300.
     */
    fun drawSortingOption() {
        try {
            val manager: FragmentManager = requireActivity().supportFragmentManager
            val frag = FragmentProductPopularity()
            frag.setTargetFragment(this, 11)
            val bdl = Bundle()
            bdl.putParcelable("SortBy", sortingInfo)
            bdl.putString("Name", screenName)
            val loc = IntArray(2)
            sortlayout!!.getLocationOnScreen(loc)
            val mTriggerTopPos = loc[1]
            bdl.putInt("x", 0)
            bdl.putInt("y", mTriggerTopPos)
            frag.arguments = bdl
            frag.show(manager, "delivery time Fragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	onActivityResult
*
* @param requestCode: int
* @param resultCode: int
* @param data: Intent
*=============================================
 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles request 11, the sort popup, and request 118, the filter screen. Anything without
        // RESULT_OK and data is ignored.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            Log.i("1", "onActivityResult: ")
            if (resultCode == RESULT_OK && data != null) {
                // A non-null sort restarts the list at page 1: rows cleared, grid hidden and UI
                // blocked. With a filter active it goes through getFilterSort; otherwise it uses
                // getSortProcucts, which also turns isfilter off.
                if (requestCode == 11) {
                    sortingInfo =
                        data.getParcelableExtra("SortBy")
                    if (sortingInfo != null) {
                        recyclerView?.visibility = View.INVISIBLE
                        mCurrentPage = 1
                        brandProducts!!.clear()
                        if (isfilter) {
                            if (sortingInfo != null) {
                                getFilterSort(
                                    sortingInfo!!.sortBy!!,
                                    sortingInfo!!.order!!,
                                    mCurrentPage
                                )
                            }
                        } else {
                            getSortProcucts(sortingInfo!!, mCurrentPage)
                        }
                        mActivity.startLoadingBlockUI()
                        // Sets the adapter on the grid again so the cleared rows show at once.
                        recyclerView?.adapter = gridAdapter
                    }
                } else if (requestCode == 118) {
                    // Reads the three result extras: "dataOld", "data" and "postModel". A missing
                    // extra leaves an empty list or null in its place.
                    var PostData: ArrayList<FacetPostData>? = ArrayList()
                    var PostDataOld: ArrayList<DataPersist>? = ArrayList()
                    var postbody: SearchPlusGenericAPI? = null
                    if (data.hasExtra("dataOld")) {
                        PostDataOld = data.getParcelableArrayListExtra("dataOld")
                    }
                    if (data.hasExtra("data")) {
                        PostData = data.getParcelableArrayListExtra("data")
                    }
                    if (data.hasExtra("postModel")) {
                        postbody = data.getParcelableExtra("postModel")
                    }
                    // The returned lists replace the current ones in place. An empty or missing
                    // "data" leaves filterDataPost empty, so the next request carries an empty
                    // facet list.
                    if (filterDataPost!!.size > 0) filterDataPost!!.clear()
                    if (PostData != null && PostData.isNotEmpty()) filterDataPost!!.addAll(
                        PostData
                    )
                    if (filterDataPostOld.size > 0) filterDataPostOld.clear()
                    if (PostDataOld != null && !PostDataOld.isEmpty()) filterDataPostOld.addAll(
                        PostDataOld
                    )

                    // Turns isfilter on and reloads page 1 with nothing cached and
                    // brandObjectModel cleared. An existing sort is kept by going through
                    // getFilterSort, with "" and "ASC" used when its fields are null.
                    if (filterDataPost != null) {
                        var sort_by: String? = ""
                        var sort_order: String? = "ASC"
                        if (sortingInfo != null) {
                            sort_by = sortingInfo!!.sortBy
                            sort_order = sortingInfo!!.order
                        }
                        isfilter = true
                        mCurrentPage = 1
                        brandProducts?.clear()
                        mCatchResponse = null
                        mActivity.startLoadingBlockUI()
                        brandObjectModel = null
                        if (sortingInfo != null) {
                            getFilterSort(sort_by ?: "", sort_order ?: "ASC", mCurrentPage)
                        } else {
                            getFilterProducts(mCurrentPage)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /*
*=============================================
*		 	onCreateOptionsMenu
*=============================================
 */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The toolbar is configured only when the host is HomeActivity and has a toolbar.
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity) {
            val homeActivity = activity as HomeActivity?
            val mToolbar = homeActivity!!.toolbar
            if (mToolbar != null) {
                updateToolbar(mToolbar)
                wishListMenuItemListner(mToolbar)
            }
        }
    }

    /*
*=============================================
*		 	onOptionsItemSelected
*=============================================
 */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Search opens the universal search. True is returned for every item, so no other handler
        // receives any menu item.
        val itemId = menuItem.itemId
        if (itemId == R.id.menu_search) {
            mActivity.universalSearch()
        }
        return true
    }

    /*
*=============================================
*		 	updateToolbar
*
* @param mToolbar: FragmentToolbar
*=============================================
 */
    fun updateToolbar(mToolbar: FragmentToolbar) {
        // Shows the title, search and wish list, and hides the logo, bag and share. If title is
        // null, the !! throws and the catch skips the remaining calls.
        try {
            mToolbar.logoVisibility(View.GONE)
            mToolbar.toolbarTitle(title!!.ifEmpty { "" }, View.VISIBLE, false)
            mToolbar.bagVisibility(false)
            mToolbar.searchVisibility(true)
            mToolbar.wishListVisibility(true)
            mToolbar.shareVisibility(false)
            mActivity.updatewishlistCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /*
    *=============================================
    *		 	wishListMenuItemListner
    * @param mToolbar: FragmentToolbar
    *=============================================
     */
    fun wishListMenuItemListner(mToolbar: FragmentToolbar) {
        // The wish list action opens the wish list screen. A missing action view throws at the !!,
        // and nothing here catches it.
        mToolbar.getActionViewWishList()!!.setOnClickListener {
            mActivity.navigateToWishList()
        }
    }

    /*
*=============================================
*		 	getFilterSort
*
* @param sort_by: String
* @param sort_order: String
* @param page: int
*=============================================
 */
    private fun getFilterSort(sort_by: String, sort_order: String, page: Int) {
        // Requests one page with both the sort fields and the facets, and turns on filterosrt so
        // later paging and refresh stay on this path. Unlike the other requests, it does not show
        // the footer spinner.
        ApiClient.validateToken({ _: Boolean ->
            try {
                filterosrt = true
                val apiService =
                    ApiClient.getSearchPlusClient(pushGender).create(
                        ApiInterface::class.java
                    )
                var postbody: SearchPlusGenericAPI? = null
                // mCategory equal to "exclusive" or "exclusivecollection", with exact case, gives
                // "exclusivecollection". Everything else, null included, gives "productlist".
                if (mCategory != null && mCategory!!.isNotEmpty() && (mCategory == "exclusive"
                        || mCategory == "exclusivecollection")
                ) mfiltersection =
                    "exclusivecollection" else mfiltersection = "productlist"
                if (mCategory != null) {
                    if (mCategory.equals("trendingproducts", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            true,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("exclusivecollection", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            true,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("homepicksall", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            true,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            true,
                            ""
                        )
                    }
                }
                if (filterDataPost != null && postbody != null) {
                    postbody.facets = filterDataPost
                }
                val catList = apiService.searchGenericCategoryProducts(postbody)
                // The callback receives the requested page.
                catList.enqueue(FilterSortCallback(this, page))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1, requireActivity().applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, requireActivity().applicationContext
        ), false, context
        )
    }

    /*
*=============================================
*		 	getSortProcucts
*
* @param sort: ProductSortingInfo
* @param page: int
*=============================================
 */
    private fun getSortProcucts(sort: ProductSortingInfo, page: Int) {
        // Shows the spinner and requests one page sorted by sort.sortBy and sort.order. It sets
        // issort and clears isfilter and issearch, so paging continues through this method. Facets
        // in filterDataPost are still attached.
        progressBar!!.visibility = View.VISIBLE
        ApiClient.validateToken({ _: Boolean ->
            try {
                issort = true
                isfilter = false
                issearch = false
                val apiService = ApiClient.getSearchPlusClient(pushGender).create(
                        ApiInterface::class.java)
                val sort_by = sort.sortBy
                val sort_order = sort.order
                var postbody: SearchPlusGenericAPI? = null
                if (mCategory != null) {
                    if (mCategory.equals("trendingproducts", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            true,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("exclusivecollection", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            true,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else if (mCategory.equals("homepicksall", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            true,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                    } else {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            page,
                            sort_by,
                            sort_order,
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            true,
                            ""
                        )
                    }
                }
                if (filterDataPost != null && postbody != null) {
                    postbody.facets = filterDataPost
                }
                val catList = apiService.searchGenericCategoryProducts(postbody)
                // SortProductsCallback receives the page that was asked for.
                catList.enqueue(SortProductsCallback(this, page))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1, requireActivity().applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, requireActivity().applicationContext), false, context)
    }

    /*
*=============================================
*		 	getCachedSearchProducts
*
* @param productName: String?
* @param pageNumber: int
*=============================================
 */
    fun getCachedSearchProducts(productName: String?, pageNumber: Int) {
        // Pages the plain list with a held-response scheme. If mCatchResponse holds a response, it
        // is rendered first as page mCurrentPage - 1, and then the page equal to mCurrentPage is
        // requested. After the scroll listener raises the counter from 2 to 3, the held response
        // shows as page 2 and page 3 is fetched. pageNumber is not used by the request.
        try {
            val attributes: MutableMap<String, HashMap<String, Any>> = HashMap()
            if (mCatchResponse != null) {
                paginationdata(mCatchResponse, mCurrentPage - 1)
            }
            // The spinner shows only past page 2, when rows are already on screen.
            if (mCurrentPage > 2) {
                progressBar!!.visibility = View.VISIBLE
            }
            val time_start = System.currentTimeMillis()
            ApiClient.validateToken({ _: Boolean ->
                try {
                    val apiService =
                        ApiClient.getSearchPlusClient(pushGender).create(
                            ApiInterface::class.java
                        )
                    var postbody: SearchPlusGenericAPI? = null
                    // The list kind comes from the productName argument rather than mCategory.
                    // Each branch also resets title and tags the screen with the start time taken
                    // above.
                    if (productName.equals("trendingproducts", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            mCurrentPage,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            true,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                        title = rs(R.string.trend)
                        mActivity.tagScreenToFB(
                            screenName,
                            pushGender,
                            storeValue,
                            time_start,
                            "na",
                            null,
                            "",
                            "",
                            "",
                            "",
                            attributes
                        )
                    } else if (productName.equals("exclusivecollection", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            mCurrentPage,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            true,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                        title = rs(R.string.exclusive)
                        mActivity.tagScreenToFB(
                            screenName,
                            pushGender,
                            storeValue,
                            time_start,
                            "na",
                            null,
                            "",
                            "",
                            "",
                            "",
                            attributes
                        )
                    } else if (productName.equals("homepicksall", ignoreCase = true)) {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            mCurrentPage,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            true,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            false,
                            ""
                        )
                        title = rs(R.string.home_pick)
                        mActivity.tagScreenToFB(
                            screenName,
                            pushGender,
                            storeValue,
                            time_start,
                            "na",
                            null,
                            "",
                            "",
                            "",
                            "",
                            attributes
                        )
                    } else {
                        postbody = SearchPlusGenericAPI(
                            "",
                            productnumber,
                            mCurrentPage,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            false,
                            "",
                            "",
                            "",
                            mSlug,
                            true,
                            ""
                        )
                        title = rs(R.string.home_newin)
                        mActivity.tagScreenToFB(
                            screenName,
                            pushGender,
                            storeValue,
                            time_start,
                            "na",
                            null,
                            "",
                            "",
                            "",
                            "",
                            attributes
                        )
                    }
                    // The adapter's list name follows the title. A null title throws here and the
                    // request is not sent.
                    gridAdapter!!.setListName(title!!)
                    val catList = apiService.searchGenericCategoryProducts(postbody)
                    // Unlike the other callbacks, this one gets no page number.
                    catList.enqueue(CachedSearchProductsCallback(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, false, Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1, requireActivity().applicationContext
            ), Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2, requireActivity().applicationContext
            ), false, context
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	getSearchProducts
*
* @param productName: String?
* @param pageNumber: int
*=============================================
 */
    private fun getSearchProducts(productName: String?, pageNumber: Int) {
        // Records the start time and requests a page of the plain list, with no sort and no
        // facets. Each branch sets title and collectiontype for the list kind, and
        // SearchProductsCallback receives pageNumber.
        start_time = TimeUtil.getCurrentTime()
        ApiClient.validateToken({ _: Boolean ->
            try {
                val apiService =
                    ApiClient.getSearchPlusClient(pushGender).create(
                        ApiInterface::class.java
                    )
                var postbody: SearchPlusGenericAPI? = null
                if (productName.equals("trendingproducts", ignoreCase = true)) {
                    postbody = SearchPlusGenericAPI(
                        "", productnumber, pageNumber, "", "", "", "", "", "", ""
                        ,  mActivity.mLangCode, false, false, false, true, "", "", "", mSlug, false, "")
                    title = rs(R.string.trend)
                    collectiontype = "trendingproducts"
                } else if (productName.equals(
                        "exclusivecollection",
                        ignoreCase = true
                    )
                ) {
                    postbody = SearchPlusGenericAPI(
                        "", productnumber, pageNumber, "", "", "", "", "", "", ""
                        , mActivity.mLangCode, true, false, false, false, "", "", "", mSlug, false, "")
                    title = rs(R.string.exclusive)
                    collectiontype = "exclusivecollection"
                } else if (productName.equals("homepicksall", ignoreCase = true)) {
                    postbody = SearchPlusGenericAPI(
                        "", productnumber, pageNumber, "", "", "", "", "", "",
                        "", mActivity.mLangCode, false, true, false, false, "", "", "", mSlug, false, "")
                    title = rs(R.string.home_pick)
                    collectiontype = "homepicksall"
                } else {
                    postbody = SearchPlusGenericAPI(
                        "", productnumber, pageNumber, "", "", "", "", "", "",
                        "", mActivity.mLangCode, false, false, false, false, "", "", "", mSlug, true, "")
                    title = rs(R.string.home_newin)
                    collectiontype = "newproducts"
                }
                // The list name is set before the request is queued, so rows from this response
                // are tagged with the new title.
                gridAdapter!!.setListName(title!!)
                val catList = apiService.searchGenericCategoryProducts(postbody)
                catList.enqueue(SearchProductsCallback(this, pageNumber))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1, requireActivity().applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, requireActivity().applicationContext
        ), false, context
        )
    }

    /*
*=============================================
*		 	paginationdata
*
* @param response: Response<BrandObjectModel>
*=============================================
 */
    fun paginationdata(response: Response<BrandObjectModel>?, page: Int) {
        // Turns one response into rows. The rows are the first entry of products, and getOrNull
        // leaves a missing entry as null. On page 1 the list is cleared and totals are copied from
        // the first pageInfo entry; other pages only add rows.
        try {
            // Shows the grid that earlier steps had hidden. renderDataInUI hides the spinner again
            // at its end.
            progressBar?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            var apibrand: List<BrandProduct>? = null
            brandObjectModel = response?.body()
            if (page == 1) {
                brandProducts?.clear()
                brandPageInfo?.totalItems = brandObjectModel?.pageInfo?.getOrNull(0)?.totalItems
                brandPageInfo?.totalPages = brandObjectModel?.pageInfo?.getOrNull(0)?.totalPages
                apibrand = brandObjectModel?.products?.getOrNull(0)
                renderDataInUI(apibrand)
            } else {
                apibrand = brandObjectModel?.products?.getOrNull(0)
                renderDataInUI(apibrand)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	renderDataInUI
*
* @param apibrand: List<BrandProduct>
*=============================================
 */
    fun renderDataInUI(apibrand: List<BrandProduct>?) {
        // Reports impressions for the new rows, then appends them; they replace the list when
        // mCurrentPage is 1. With null rows, only the bookkeeping below runs.
        try {
            if (apibrand != null) {
                mActivity.fireEventForProductImpressionList(
                    apibrand, title, screenName, false, 0,
                    pushGender, storeValue, title, mMid, "NULL",null)
                if (mCurrentPage == 1) brandProducts!!.clear()
                brandProducts!!.addAll(apibrand)
            }
            // Whatever was held has been shown now, so the cache is cleared. This makes the next
            // cached call request without rendering twice.
            mCatchResponse = null
            // An empty page or a one-page result hides the spinner and the end text.
            if (brandObjectModel?.products?.getOrNull(0)?.isEmpty() == true) {
                progressBar?.visibility = View.GONE
                mtvProductEnd?.visibility = View.GONE
            }
            if (brandPageInfo != null && brandPageInfo!!.totalPages != null && brandPageInfo!!.totalPages == 1) {
                progressBar?.visibility = View.GONE
                mtvProductEnd?.visibility = View.GONE
            }

            // Records the page shown. The adapter then gets the full list and redraws.
            brandPageInfo?.currentPage=mCurrentPage
            if (brandProducts != null) {
                gridAdapter?.setpoducts(brandProducts!!)
            }
            gridAdapter?.notifyDataSetChanged()
            progressBar?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    *=============================================
    *		 	itemAddedToCartPlus
    *=============================================
     */
    override fun itemAddedToCartPlus(isSuccess: Boolean?, message: String?, data: CartPlusModel?) {
        // Result of an add to bag. On success with a status other than 422, the item count from
        // data.data sets the badge, for example 3 items gives a badge of 3, and the popup shows
        // the recorded promo.
        try {
            if (isSuccess == true) {
                var cartCount = 0
                // On a 422 status only the message is shown, and the promo is reset before the
                // early return.
                if (data?.status?.httpStatusCode?.equals(422) == true) {
                    showToast(message)
                    ruleIdSelectedPromo = 0
                    promoCategoryName = ""
                    return
                } else {
                    // The count stays 0 when the response carries no data.
                    if (data != null && data.data != null) {
                        val item = data.data
                        cartCount = item!!.itemsCount!!
                    }
                    mActivity.AddtoBagPopUp(
                        viewToAnimate,
                        data,
                        ruleIdSelectedPromo,
                        promoCategoryName,
                        true,
                        entityIdItem
                    )
                    bradcastBadgeCount(cartCount)
                }
            } else {
                // On failure, status 2003 shows the message as a toast. Otherwise a null response,
                // or one that still carries data, shows the server error, and a response without
                // data shows a toast.
                if (data != null && data.status!!.httpStatusCode?.equals(2003) == true) {
                    showToast(message)
                } else {
                    if (data == null || data.data != null) showServerError(message)
                    else showToast(message)
                }
            }
            // The promo recorded in onAddToBagClick applies to a single add; it is cleared after
            // each result.
            ruleIdSelectedPromo = 0
            promoCategoryName = ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /*
    *=============================================
    *		 	bradcastBadgeCount
    * @param itemsCount: int
    *=============================================
     */
    fun bradcastBadgeCount(itemsCount: Int) {
        // Passes the cart count to the activity's badge. Errors are only printed.
        try {
            mActivity.updateBadgeCount(itemsCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps an adapter position to its cell if that cell is on screen. For example, with rows 8 to
     * 15 visible, position 10 gives child 2 and position 20 gives null.
     */
    fun GetViewByPosition(pos: Int): View? {
        return try {
            val firstListItemPosition = recyclerView!!.firstVisiblePosition
            val lastListItemPosition = recyclerView!!.lastVisiblePosition
            if (pos in firstListItemPosition..lastListItemPosition) {
                recyclerView?.getChildAt(pos - firstListItemPosition)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /*
*=============================================
*		 	addtobag
*
* @param data: BrandObjectModel?
* @param index: int
*=============================================
 */
    private fun addtobag(data: BrandObjectModel?, index: Int) {
        // Captures the cell for the animation, picks the id to send and records the entity id,
        // then adds the product through MyBag. The fragment is passed as the listener, so the
        // outcome arrives in itemAddedToCartPlus.
        try {
            viewToAnimate = GetViewByPosition(index)
            val bagobj = MyBag()
            // Only exclusive "1" together with a non-empty exclusiveCelebrity sends that value;
            // every other product sends "0".
            catid = if (brandProducts!![index].exclusive.equals("1", ignoreCase = true)
                && !brandProducts!![index].exclusiveCelebrity.isNullOrEmpty()
            ) {
                brandProducts!![index].exclusiveCelebrity ?: ""
            } else {
                "0"
            }

            // A null or empty entity id leaves the previous entityIdItem in place.
            brandProducts!![index].entityId?.let {
                if (it.isNotEmpty()) {
                    entityIdItem = it
                }
            }
            // The title serves as both list name and category name, and mMid is sent as the
            // category id.
            bagobj.addToMyBagItem(activity, brandProducts!![index], catid, "", this, index, pushGender,
                storeValue, title, mMid, title, false, false, "")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	itemDeleted
*
* @param isDeleted: Boolean?
* @param message: String?
* @param brandProducts: List<BrandProduct>
* @param position: int
*=============================================
 */
    override fun itemDeleted(
        isDeleted: Boolean?,
        message: String?,
        brandProducts: List<BrandProduct>?,
        position: Int
    ) {
        // Wish-list removal finished. The loading UI stops and the count refreshes, whatever the
        // outcome.
        try {
            mActivity.stopLoading()
            mActivity.updatewishlistCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	itemAdded
*
* @param isAdded: Boolean?
* @param message: String?
* @param wishListItems: List<WishItemsDetails>
*=============================================
 */
    override fun itemAdded(
        isAdded: Boolean?,
        message: String?,
        wishListItems: List<WishItemsDetails>?
    ) {
        // Wish-list add finished. Whatever the outcome, it does the same work as itemDeleted.
        try {
            mActivity.stopLoading()
            mActivity.updatewishlistCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unsubscribes before the base class tears down, matching the subscription in onResume.
     */
    override fun onDestroy() {
        try {
            unregisteredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /*
*=============================================
*		 	onMessageEvent
*
* @param refreshTrendNewExcListing: MesssageEvent.RefreshTrendNewExcListing
*=============================================
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshTrendNewExcListing: MesssageEvent.RefreshTrendNewExcListing?) {
        // Reacts only to an event whose refresh flag is set, and blocks the UI before it reloads.
        try {
            if (refreshTrendNewExcListing != null) {
                if (refreshTrendNewExcListing.isToRefreshTrendNewExcListing) {
                    mActivity.startLoadingBlockUI()
                    // Reloads page 1. With a filter active it goes through the filter path with the
                    // current facets and resets the page counters; otherwise through
                    // getSearchProducts, leaving the counters as they are.
                    if (isfilter) {
                        mCatchResponse = null
                        mCurrentPage = 1
                        mCurrentRequestedPage = 1
                        if (filterosrt && sortingInfo != null) {
                            getFilterSort(sortingInfo!!.sortBy!!, sortingInfo!!.order!!, 1)
                        } else {
                            getFilterProducts(1)
                        }
                    } else {
                        getSearchProducts(mCategory, 1)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
*=============================================
*		 	onMessageEvent
*
* @param oops: MesssageEvent.ShowOops
*=============================================
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(oops: MesssageEvent.ShowOops?) {
    }

    /*
*=============================================
*		 	onMessageEvent
*
* @param unselectWishListIconOnDelete: MesssageEvent.UnselectWishListIconOnDelete
*=============================================
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(unselectWishListIconOnDelete: MesssageEvent.UnselectWishListIconOnDelete?) {
    }

    /**
     * Holds the tag passed to setmClassName in onCreateView.
     */
    companion object {
        /**
         * Class name as the tag.
         */
        private val TAG = FragmentTrendNewExcListing::class.java.simpleName
    }
}
