/*
 * Loads a promotional storefront page by page from a remote endpoint and shows its rows in a
 * RecyclerView through a HomeAdapter. A request runs on the io scheduler and its callback on the
 * main thread. onStorefrontResponse checks the status block, and processPage turns each payload
 * entry into a HomeData row, keeping only known row types, then builds or refreshes the adapter
 * and advances currentPage. Both scroll callbacks ask for currentPage while it does not exceed
 * pageCount, and isRequestPending keeps requests from overlapping. The inflated view is kept
 * across view re-creation: on return the sliders restart and the page reloads only if no rows are
 * held. Header and banner clicks route by their key to other screens or URLs, and cart and
 * wishlist results come back through listener callbacks that update the badge, toolbar and toasts.
 */
package com.nornefen.cyvobex.ui.promotionallanding

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.selmera.appdata.dao.table.WishItemsDetails
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.SocialMedia
import com.nornefen.cyvobex.apiservices.ApiService
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.apicalls.response.HomeData.HeaderDetails
import com.nornefen.cyvobex.databinding.FragmentPromotionalLandingBinding
import com.nornefen.cyvobex.event.CartEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.BranchDynamicLinkCreationClass
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment as BrandListFragment
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag as DynamicTagFragment
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.ToolbarConfig
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing as BrandListingFragment
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivity
import com.nornefen.cyvobex.ui.category.list.FragmentCategory as CategoryListFragment
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment as CategoryPlpFragment
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity as CelebrityListFragment
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding as CelebrityPlpFragment
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.adapter.HomeAdapter
import com.nornefen.cyvobex.ui.home.adapter.dynamic.DynamicSliderAdapter
import com.nornefen.cyvobex.ui.tv.list.FragmentTV as TvListFragment
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail as TvPlpFragment
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.json.JSONObject

/**
 * A storefront landing screen that also acts as the listener for its adapter, its scroll container
 * and the cart and wishlist helpers, so their results arrive on this instance. It is Parcelable,
 * but only its paging fields and arguments are written, not its rows or views.
 */
class PromotionalLandingFragment() : BaseFragment(), View.OnClickListener,
    HomeAdapter.HomeAdapterListener, NestedScrollView.OnScrollChangeListener, WislistListner,
    CartOperationListner, Parcelable {

    companion object {
        /**
         * Rebuilds an instance through the Parcel constructor, which reads fields in the same
         * order that writeToParcel writes them.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionalLandingFragment> {
            override fun createFromParcel(parcel: Parcel): PromotionalLandingFragment {
                return PromotionalLandingFragment(parcel)
            }

            override fun newArray(size: Int): Array<PromotionalLandingFragment?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Key under which the swipe-to-refresh callback is registered in onCreateView.
         */
        private val screenTag = PromotionalLandingFragment::class.java.simpleName
    }

    private val requestCode: Int = 11
    private lateinit var rcvHomeScreen: RecyclerView
    private var container: ViewGroup? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var boutiqPickItem: View? = null
    private var cachedData: MutableList<HomeData>? = null
    /**
     * Rebuilt as a full copy of homeList each time a row is added.
     */
    private var displayData: MutableList<HomeData>? = null
    private var rootView: View? = null
    private lateinit var binding: FragmentPromotionalLandingBinding
    private lateinit var userSharedPreferences: UserSharedPreferences
    private var userProfilePreferences: UserProfileSharedPreferences? = null
    private var pageTitle: String? = null
    private lateinit var storeFrontTypeName: String
    private var prefixPromotion: String? = null
    private lateinit var payLoad: JsonArray
    private var llFab: View? = null
    private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper
    private var ruleId: Int = 0
    private var ruleName: String = ""
    /**
     * Set to an empty list in onCreateView; disableSliderPagers only acts on it when it holds
     * pagers.
     */
    private var sliderPagers: List<ViewPager>? = null
    /**
     * The list handed to HomeAdapter. It is changed in place (add and clear), so the adapter sees
     * new rows after notifyDataSetChanged without being rebuilt.
     */
    private var homeList: MutableList<HomeData>? = null
    private var homeAdapter: HomeAdapter? = null
    /**
     * The "id" field of the last response's data object, passed to screen-view tracking.
     */
    private var responsePageId: String = ""
    private var entityId: String = ""
    /**
     * contentType and rowCount come from the page-1 payload only, and each row overwrites them, so
     * the last page-1 row decides what pageContentType and pageRowCount report.
     */
    private var contentType: String = ""
    private var rowCount: String = ""
    private var requestTime: Long? = null
    /**
     * Total page count as a string from the response. It is compared numerically with currentPage
     * and stays empty until the first response is parsed, or after a refresh.
     */
    private lateinit var pageCount: String
    /**
     * The page to request next. It starts at 0 and is pre-incremented to 1 for the first request,
     * and processPage adds 1 after each parsed page. With pageCount "3", paging stops once it
     * reaches 4.
     */
    private var currentPage: Int = 0
    private var isLoadingMore = false
    private var isRefreshing: Boolean = false
    private var startIndex: Int = 0
    private var loadedPage: Int = 0
    private var isScrolling: Boolean = false
    /**
     * True from just before a request is subscribed until its success or error callback, and
     * checked by both scroll paths so that only one request runs at a time.
     */
    private var isRequestPending: Boolean = false
    /**
     * Holds every request subscription so that onDestroy can dispose the ones still in flight.
     */
    private val storefrontRequests = CompositeDisposable()
    /**
     * Kept so that setupRecyclerView can remove the previous listener before adding a new one.
     * Otherwise every rebuild would add another paging trigger.
     */
    private var pageScrollListener: RecyclerView.OnScrollListener? = null
    private var isFromNativeDisplay: Boolean = false
    private var screenNameSend: String? = null

    private var argumentsBundle: Bundle? = null
    private var pageType: String? = null
    /**
     * Read from the arguments in onCreateView and sent as the page identifier in every storefront
     * request and share link.
     */
    private var pageId: String? = null

    override fun onClick(v: View?) {
    }

    /**
     * Stops the adapter's sliders and tags each known ViewPager "disable". It does nothing when
     * there is no adapter or no pager, and a null pager list ends in the outer catch.
     */
    private fun disableSliderPagers() {
        try {
            if (homeAdapter != null && sliderPagers!!.size > 0) {
                try {
                    homeAdapter!!.stopSliders()
                    for (i in sliderPagers!!.indices) {
                        val viewPager = sliderPagers!![i]
                        viewPager.tag = "disable"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Restores only the paging flags, counters and arguments, in the exact order writeToParcel
     * uses. Lists, adapter and views start empty.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns a boxed Long or null, and the safe cast keeps a null time as null.
        requestTime = parcel.readValue(Long::class.java.classLoader) as? Long
        pageCount = parcel.readString().toString()
        currentPage = parcel.readInt()
        // Each boolean travels as one byte, where any non-zero value reads back as true.
        isLoadingMore = parcel.readByte() != 0.toByte()
        isRefreshing = parcel.readByte() != 0.toByte()
        startIndex = parcel.readInt()
        loadedPage = parcel.readInt()
        isScrolling = parcel.readByte() != 0.toByte()
        isRequestPending = parcel.readByte() != 0.toByte()
        argumentsBundle = parcel.readBundle(Bundle::class.java.classLoader)
        pageType = parcel.readString()
        pageId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay in step with the Parcel constructor: same fields, same order, with booleans
     * written as 1 or 0 bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(requestTime)
        parcel.writeString(pageCount)
        parcel.writeInt(currentPage)
        parcel.writeByte(if (isLoadingMore) 1 else 0)
        parcel.writeByte(if (isRefreshing) 1 else 0)
        parcel.writeInt(startIndex)
        parcel.writeInt(loadedPage)
        parcel.writeByte(if (isScrolling) 1 else 0)
        parcel.writeByte(if (isRequestPending) 1 else 0)
        parcel.writeBundle(argumentsBundle)
        parcel.writeString(pageType)
        parcel.writeString(pageId)
    }

    /**
     * Handler() binds to the calling thread's looper. Because this runs from onCreateView on the
     * main thread, restoreSliderTags runs there about 300 ms later.
     */
    private fun scheduleSliderRestore() {
        // Restart the sliders shortly after the view is reattached
        Handler().postDelayed({
            restoreSliderTags()
        }, 300)
    }

    /**
     * First stops every slider, then for each "slider" row whose first adapter is a
     * DynamicSliderAdapter, restarts each of its ViewPagers on the adapter's shared slider
     * handler. Each level has its own catch, so one failing pager or row does not stop the rest.
     */
    private fun restoreSliderTags() {
        try {
            disableSliderPagers()
            try {
                for (i in homeList!!.indices) {
                    val homeData = homeList!![i]
                    try {
                        if (homeData.type == "slider") {
                            val adapter = homeData.adapters[0]
                            if (adapter is DynamicSliderAdapter) {
                                val list = adapter.getViewPagers()
                                for (j in list.indices) {
                                    try {
                                        adapter.startSlider(homeAdapter!!.getSliderHandler(), list[j])
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs the row at position to be laid out. When no view holder exists there, the !! throws
     * into the catch and nothing is added. The image found is kept in boutiqPickItem, and the
     * add-to-cart animation later starts from it.
     */
    private fun showBoutiqPickItem(position: Int, data: Banner, recyclerView: RecyclerView, details: HeaderDetails) {
        try {
            val rVHolder = recyclerView.findViewHolderForAdapterPosition(position)
            boutiqPickItem = rVHolder!!.itemView.findViewById(R.id.img_home_screen_boutiq_pick_item)
            val bag = MyBag()
            var data_excusiveadded = "0"
            // Only an exclusive flag of "1" with a non-empty celebrity id passes that id to the
            // bag; otherwise "0" is sent.
            if (data.exclusive
                    .equals("1", ignoreCase = true) && data.exclusiveCelebrity != null && data.exclusiveCelebrity.isNotEmpty()) {
                data_excusiveadded = data.exclusiveCelebrity
            }
            val title = details.title
            val id = details.id
            this.entityId = data.entityId
            // Passes this fragment as the callback, so the result arrives in itemAddedToCart or
            // itemAddedToCartPlus, which read boutiqPickItem, entityId, ruleId and ruleName.
            bag.addToMyBagItem(activity, data, data_excusiveadded, "", this, position, getGender(), getStoreId(), title, id, "Home", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends one row, mirrors the whole list into displayData, and records the page being parsed
     * as loadedPage. currentPage is only advanced after processPage's loop.
     */
    private fun addHomeData(homeData: HomeData) {
        try {
            homeList?.add(homeData)
            displayData?.clear()
            displayData?.addAll(homeList!!)
            loadedPage = currentPage
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends one page request for pageId with gender, the "app" channel, the lowercased country
     * code, the page number and "ar" or "en" from the Arabic-mode flag. The response is parsed on
     * the main thread, and requestTime is stamped here for tracking.
     */
    private fun requestStorefront(userSharedPreferences: UserSharedPreferences?, page: Int) {
        try {
            requestTime = TimeUtil.currentTime
            val lang = if (userSharedPreferences!!.isArabicMode) "ar" else "en"
            // Page number captured by the callbacks below
            var pendingPage = page
            var pageStr = page.toString()
            try {
                pageStr = java.lang.String.valueOf(page)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                pageStr = "0"
            } catch (e: Exception) {
                e.printStackTrace()
                pageStr = "0"
            }

            // Set before subscribing, so any scroll event before a callback sees a request in
            // flight and does not send another.
            isRequestPending = true
            // A missing gender is sent as an empty string.
            val genderParam = userSharedPreferences.keyGender ?: ""
            val countryCode = userSharedPreferences.countryCode()?.lowercase(Locale.getDefault())

            ApiClient.getClient().create(ApiService::class.java)
                .getPromotionalPage(pageId, genderParam, "app", countryCode, pageStr, lang)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleObserver<ResponseBody> {
                    // Parsing runs first, so currentPage has already advanced when
                    // isRequestPending is cleared, and the next scroll asks for the following
                    // page.
                    override fun onSuccess(responseBody: ResponseBody) {
                        onStorefrontResponse(responseBody)
                        pendingPage = 0
                        isRequestPending = false

                        // Both tracking calls read values that onStorefrontResponse has just set,
                        // such as responsePageId, contentType and rowCount.
                        mActivity.analyticsHandler.getTracker().trackStorefrontView(storeFrontTypeName, pageId, "Storefront Landing Page")
                        mActivity.trackScreenView(pageTitle, pageTitle,
                            "Storefront Landing Page", pageId, getGender(), getStoreId(), requestStartTime(), null, "",
                            responsePageId, pageContentType(), pageRowCount(), LinkedHashMap<String, HashMap<String, Any>>())
                        swipeRefreshLayout?.isRefreshing = false
                    }

                    // Only the pending flag, the refresh state and the progress are reset here.
                    // currentPage does not advance, so the next scroll asks for the same page again.
                    override fun onError(e: Throwable) {
                        pendingPage = 0
                        isRequestPending = false
                        isRefreshing = false
                        swipeRefreshLayout?.isRefreshing = false
                        hideProgress()
                    }

                    // Registering the subscription lets onDestroy dispose it before a late
                    // response reaches this fragment.
                    override fun onSubscribe(d: Disposable) {
                        storefrontRequests.add(d)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideLoader() {
        try {
            mActivity.hideLoader()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads pageCount, id and payload from the response's data object and deserializes each
     * payload entry into a HomeData with Gson. Rows whose rowCount is the string "0" or whose type
     * is not listed are dropped. A failing entry is skipped on its own.
     */
    private fun processPage(jsonResult: JsonObject, status: JsonObject) {
        try {
            val data = HomeHelper.getJsonObject(jsonResult, "data")
            if (data != null) {
                pageCount = DynamicAddressHelper.getKeyValue(data, "pageCount")
                responsePageId = DynamicAddressHelper.getKeyValue(data, "id")
                payLoad = HomeHelper.getJsonArray(data, "payload")
                for (i in 0 until payLoad.size()) {
                    try {
                        val obj = payLoad[i].asJsonObject
                        val homeData = Gson().fromJson(obj, HomeData::class.java)
                        // On page 1 these fields are overwritten by every row, so the last payload
                        // entry of page 1 wins.
                        if (currentPage == 1) {
                            rowCount = homeData.rowCount
                            contentType = homeData.type
                        }
                        if (homeData.rowCount != "0") {
                            // Only these row types reach the list. Any other type is parsed and
                            // then ignored.
                            when (homeData.type) {
                                "banner", "category_product", "slider", "product", "advertisement", "bqtv", "category", "brand", "celebrity" -> addHomeData(
                                    homeData)
                                else -> {
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Page 1 always gets a fresh layout manager and adapter. Later pages refresh the
                // existing adapter, or build one if none exists yet.
                if (currentPage == 1) {
                    setupRecyclerView()
                } else {
                    if (homeAdapter == null) {
                        setupRecyclerView()
                    } else {
                        try {
                            homeAdapter!!.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            HomeHelper.getJsonObject(jsonResult, "_metaData")
            isScrolling = false
            // Runs even when the response has no data object, so such a page still counts as read
            // and paging moves on.
            currentPage += 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the host activity's refresh indicator; any failure is only logged.
     */
    private fun hideLoaderQuietly() {
        try {
            mActivity.stopRefreshing()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the loading state that the scroll paths set on the adapter before requesting a page.
     */
    private fun  clearHomeAdapterLoading() {
        try {
            if (homeAdapter != null) {
                homeAdapter!!.setLoading(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the dialog opened by resetBaseState.
     */
    private fun hideProgress() {
        hideProgressDialog()
    }

    /**
     * Routes a header or banner whose id is "0" by key alone, mostly to list screens that need no
     * id. A null details matches no branch and does nothing.
     */
    private fun setSearchHeader(details: HeaderDetails?) {

        try {
            when (details?.key) {
                "external" -> {
                    // The view intent is wrapped in an immutable PendingIntent and sent at once,
                    // which opens the URL held in details.id.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(details!!.id))
                    PendingIntent.getActivity(context, 101, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                or PendingIntent.FLAG_IMMUTABLE).send()
                }
                "tag" -> {
                    val dynamicTagFragment = DynamicTagFragment()
                    val bundle = Bundle()
                    bundle.putString("slug", details!!.id)
                    bundle.putString("screen_name", details.title)
                    bundle.putBoolean("tag_screen_name", true)
                    dynamicTagFragment.arguments = bundle
                    // Tag screens are always pushed onto the "tab_home_identifier" tab, while the
                    // other list screens use the current tab.
                    mActivity?.pushFragment("tab_home_identifier", dynamicTagFragment, true,  true)
                }

                "bqtv" -> {
                    val tvListFragment = TvListFragment()
                    val bundle = Bundle()
                    // The TV list opens with category id "0".
                    bundle.putString("categoryId", "0")
                    tvListFragment.arguments = bundle
                    // List screens are pushed only when the host is a HomeActivity; under any
                    // other host the click does nothing.
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), tvListFragment, true, true)
                    }
                }

                "category" -> {
                    val categoryListFragment = CategoryListFragment()
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), categoryListFragment, true, true)
                    }
                }

                "brand" -> {
                    val brandListingFragment = BrandListingFragment()
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), brandListingFragment, true, true)
                    }
                }

                "internal" -> {
                    val bundle = Bundle()
                    val socialAppIntent = Intent(activity, SocialMedia::class.java)
                    // Opens the in-app browser screen with this screen's name and details.id as
                    // the URL.
                    bundle.putString("NAME", screenName)
                    bundle.putString("URL", details!!.id)
                    socialAppIntent.putExtras(bundle)
                    startActivity(socialAppIntent)
                }

                "celebrity" -> {
                    val celebrityListFragment = CelebrityListFragment()
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), celebrityListFragment, true, true)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the swipe-to-refresh callback. It zeroes the counters and lists and sets
     * isRefreshing, so scroll paging stays idle until the response arrives, then pre-increments
     * currentPage to request page 1.
     */
    private fun resetAndReload() {
        try {
            pageCount = ""
            isRefreshing = true
            currentPage = 0
            startIndex = 0
            loadedPage = 0
            hideLoader()
            cachedData?.clear()
            displayData?.clear()
            homeList?.clear()
            // Tells the adapter that homeList is now empty before the new page is requested.
            homeAdapter?.notifyDataSetChanged()
            requestStorefront(userSharedPreferences, ++currentPage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new layout manager and a HomeAdapter over homeList on each call, and swaps in a
     * fresh scroll listener. processPage calls it again for every page 1.
     */
    @SuppressLint("NewApi")
    private fun setupRecyclerView() {
        try {
            // Inside onCreateView the fragment's view is still null, so the loading flag is reset
            // and the main progress is hidden here.
            if (view == null) {
                container = null
                isLoadingMore = false
                mActivity.hideMainProgress()
            }
            rcvHomeScreen.setHasFixedSize(true)
            rcvHomeScreen.isNestedScrollingEnabled = false
            linearLayoutManager = LinearLayoutManager(activity)
            rcvHomeScreen.layoutManager = linearLayoutManager
            homeAdapter = HomeAdapter(homeList, this, userSharedPreferences, mActivity.analyticsHandler, getGender(), getStoreId(), mActivity.imageLoader)
            rcvHomeScreen.adapter = homeAdapter
            pageScrollListener?.let { rcvHomeScreen.removeOnScrollListener(it) }
            // Pages only on downward scrolls, and only when no request is pending and no refresh
            // is running.
            pageScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0 && !isRequestPending && !isRefreshing) {
                        try {
                            val totalItemCount = linearLayoutManager.itemCount
                            val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                            // pageCount is empty until the first response and after a refresh, so
                            // no page is requested before the total is known.
                            if (pageCount.isEmpty()) return

                            // With pageCount "3" and currentPage 2, page 2 is requested. With
                            // currentPage 4, nothing happens. A non-numeric pageCount throws
                            // NumberFormatException, which the catch below logs.
                            if (currentPage <= Integer.valueOf(pageCount)) {
                                isLoadingMore = true
                                homeAdapter?.setLoading(true)
                                isScrolling = true
                                if (!isRequestPending) {
                                    requestStorefront(userSharedPreferences, currentPage)
                                }
                            }

                            // Runs only when the adapter is not already loading and the last row
                            // is visible. The request is posted so it runs after the current
                            // scroll callback returns.
                            if (!isLoadingMore && lastVisibleItem == totalItemCount - 1 && currentPage <= Integer.valueOf(pageCount)) {
                                rcvHomeScreen.post {
                                    isLoadingMore = true
                                    homeAdapter?.setLoading(true)
                                    isScrolling = true
                                    if (!isRequestPending) {
                                        requestStorefront(userSharedPreferences, currentPage)
                                    }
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
            rcvHomeScreen.addOnScrollListener(pageScrollListener!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the progress dialog, looks up the wishlist entry for the banner's product id, and
     * deletes it. The result comes back through itemDeleted, which closes the dialog.
     */
    override fun onWishlistRemove(banner: Banner?, fragment: Fragment?) {
        try {
            val bag = MyBag()
            resetBaseState()
            bag.deleteFromWishList(mActivity, userProfilePreferences?.userId, mActivity.storeId, bag.getWishListItemId(mActivity, banner?.id), mActivity.pageName, 0, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the progress dialog that hideProgress closes once a response or wishlist result
     * arrives.
     */
    private fun resetBaseState() {
        showProgressDialog()
    }

    /**
     * Shows storeFrontTypeName as the title, keeps back and cart enabled, and hides search and
     * share.
     */
    fun configureToolbar(toolbar: ToolbarConfig) {
        try {
            toolbar.setIconVisibility(View.GONE)
            toolbar.setTitle(storeFrontTypeName, 0, false)
            toolbar.setSearchEnabled(false)
            toolbar.setBackEnabled(true)
            toolbar.setCartEnabled(true)
            toolbar.setShareEnabled(false)
            mActivity.refreshToolbar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setToolbarClick(toolbar: ToolbarConfig) {
        // Back in the toolbar navigates back through the host activity.
        toolbar.getBackView()!!.setOnClickListener { p0 -> mActivity.navigateBack() }
    }

    /**
     * Reads the header of the row at position. An id of "0" falls through to setSearchHeader; any
     * other id is the target, so key "category" with id "42" opens the category listing for "42".
     * A position outside homeList ends in the catch.
     */
    override fun onHeaderClick(position: Int) {
        try {
            val homeData = homeList?.get(position)!!
            val details = homeData.details
            val key = details.key
            val id = details.id

            // An id of "0" is routed by the header's key alone
            if (id == "0") {
                setSearchHeader(details)
                return
            }

            when (key) {
                "external" -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(details.id))
                    // Opens details.id as a URL through an immutable PendingIntent, the same way
                    // setSearchHeader does.
                    PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).send()
                }
                "category_product" -> {
                    val categoryPlpFragment = CategoryPlpFragment()
                    val bundle = Bundle()
                    bundle.putString("categoryId", details.id)
                    categoryPlpFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), categoryPlpFragment, true, true)
                    }
                }
                "product" -> mActivity.openProduct(details.id)
                "banner" -> {
                }
                "tag" -> {
                    val dynamicTagFragment = DynamicTagFragment()
                    val bundle = Bundle()
                    bundle.putString("slug", details.id)
                    bundle.putString("screen_name", details.title)
                    bundle.putBoolean("tag_screen_name", true)
                    dynamicTagFragment.arguments = bundle
                    // Tag screens go to the "tab_home_identifier" tab here as well.
                    mActivity?.pushFragment("tab_home_identifier", dynamicTagFragment, true,  true)
                }

                "bqtv" -> {
                    val tvplpFragment = TvPlpFragment()
                    val bundle = Bundle()
                    bundle.putString("tvId", id)
                    tvplpFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), tvplpFragment, true, true)
                    }
                }

                "category" -> {
                    val categoryPlpFragment = CategoryPlpFragment()
                    val bundle = Bundle()
                    bundle.putString("categoryId", details.id)
                    categoryPlpFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), categoryPlpFragment, true, true)
                    }
                }

                "brand" -> {
                    val brandListFragment = BrandListFragment()
                    val bundle = Bundle()
                    // The brand screen reads its id under the key "BrnadID", spelled as written.
                    bundle.putString("BrnadID", details.id)
                    brandListFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), brandListFragment, true,  true)
                    }
                }

                "internal" -> {
                    val intent = Intent(activity, NotificationBrowserActivity::class.java)
                    // The in-app browser gets the header's banner value, not its id, together with
                    // gender and store id.
                    intent.putExtra("web_internal_app", details.banner)
                    intent.putExtra("push_gender", getGender())
                    intent.putExtra("store_id", getStoreId())
                    startActivity(intent)
                }

                "celebrity" -> {
                    val celebrityPlpFragment = CelebrityPlpFragment()
                    val bundle = Bundle()
                    bundle.putString("celeb_id", details.id)
                    celebrityPlpFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), celebrityPlpFragment, true, true)
                    }
                }
            }

        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks in a fixed order. A "promotion" key opens another promotional page at once, with no
     * tracking. An id of "0" is routed through setSearchHeader. An empty key does nothing. Every
     * other banner is tracked and then routed by its key, with the banner id as the target.
     */
    override fun onBannerClick(position: Int, item: Banner, details: HeaderDetails?, gender: Int, type: String,
                    promotionName: String, ab_flag: Boolean, data: HomeData) {
        Log.d("PromotionLF", "listner")
        try {
            val key = item.key
            if (!TextUtils.isEmpty(key)) {
                if (key == "promotion") {
                    val bundlePrm = Bundle()
                    val pIdPrm: String? = item.id
                    bundlePrm.putString("pageType", "promotion")
                    bundlePrm.putString("pageId", pIdPrm)
                    // The new page gets pageType "promotion" and the banner's id as its pageId.
                    HomeHelper.navigateToPromotional(mActivity, bundlePrm)
                    return
                }

            }
            val id: String? = item.id
            if (id == "0") {
                // Writes the banner's key and id into the row's header object itself. A later
                // header click on the same row reads these values.
                details?.key = item.key
                details?.id = id
                setSearchHeader(details)
                return
            }

            if (TextUtils.isEmpty(key)) {
                return
            }

            if (mActivity != null && details != null) {
                // Header key and id are tracked when the header exists; otherwise "na" is sent in
                // their place.
                mActivity.trackBannerClick(details.key, details.id, "na", type, item.label, "" + position, id, item.key, "" + gender, "Promotional", getGender(), getStoreId(), promotionName, "", "", "")
            } else if (mActivity != null) {
                mActivity.trackBannerClick("na", "na", "na", type, item.label, "" + position, id, item.key, "" + gender, "Promotional", getGender(), getStoreId(), promotionName, "", "", "")
            }
            val l_data = ArrayList(getPromotionData(id, "na", "na", key, "" + gender, "" + gender, "Promotional",
                promotionName))
            mActivity.trackPromotionClick(l_data, getGender(), getStoreId())

            when (key) {
                "external" -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(id))
                    PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).send()
                }
                "banner" -> {
                }
                "product" -> {
                    var idString: String? = null
                    // The header's title is passed as the sku and the header's id as the id
                    // string.
                    var skuString: String? = details?.title
                    idString = details?.id
                    // Without a catalog discount the rule id is 0. The related count is the size
                    // of the related-product list, or 0 when the list is null or empty.
                    var rule_id = if (item.catalogRuleDiscount != null) item.catalogRuleDiscount.ruleId else 0
                    var reletedcount = 0
                    if (item.relatedProducts != null && item.relatedProducts.size > 0) {
                        reletedcount = item.relatedProducts.size
                    }
                    // Unlike showBoutiqPickItem, any non-empty exclusive value counts here, as
                    // long as a celebrity id is present.
                    if (item.exclusive != null && item.exclusive
                            .isNotEmpty() && item.exclusiveCelebrity != null && item.exclusiveCelebrity
                            .isNotEmpty()
                    ) {
                        mActivity.openProductDetails(id, item.exclusiveCelebrity, position, skuString, idString, rule_id, false, reletedcount, "0")
                    } else {
                        mActivity.openProductDetails(id, "0", position, skuString, idString, rule_id, false, reletedcount, "0")
                    }
                }
                "tag" -> {
                    val dynamicTagFragment = DynamicTagFragment()
                    val bundle = Bundle()
                    bundle.putString("slug", id)
                    bundle.putString("screen_name", details?.title)
                    bundle.putBoolean("tag_screen_name", true)
                    dynamicTagFragment.arguments = bundle
                    mActivity?.pushFragment("tab_home_identifier", dynamicTagFragment, true, true)
                }
                "bqtv" -> {
                    val tvplpFragment = TvPlpFragment()
                    val bundle = Bundle()
                    bundle.putString("tvId", id)
                    tvplpFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), tvplpFragment, true, true)
                    }
                }

                "category" -> {
                    val categoryPlpFragment = CategoryPlpFragment()
                    val bundle = Bundle()
                    bundle.putString("categoryId", id)
                    categoryPlpFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), categoryPlpFragment, true, true)
                    }
                }
                "brand" -> {
                    val brandListFragment = BrandListFragment()
                    val bundle = Bundle()
                    bundle.putString("BrnadID", id)
                    brandListFragment.arguments = bundle
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).pushFragment(mActivity.getCurrentTabTag(), brandListFragment, true, true)
                    }
                }

                "advertisement" -> {
                }
                "internal" -> {
                    val intent = Intent(activity, NotificationBrowserActivity::class.java)
                    // The in-app browser gets the banner id, and the banner label as screen
                    // parameters.
                    intent.putExtra("web_internal_app", id)
                    intent.putExtra("push_gender", getGender())
                    intent.putExtra("store_id", getStoreId())
                    intent.putExtra("screen_params", item.label)
                    startActivity(intent)
                }
                "slider" -> {
                }

                "celebrity" -> {
                    val bundle = Bundle()
                    bundle.putString("celeb_id", id)
                    val celebrityName = item.brandName
                    // The celebrity screen's title is the banner's brand name, or the label when
                    // the brand name is empty.
                    bundle.putString("Celebrity_Name", if (TextUtils.isEmpty(celebrityName)) item.label else celebrityName)
                    val celebrityPlpFragmentNew = CelebrityPlpFragment()
                    celebrityPlpFragmentNew.arguments = bundle
                    mActivity?.let { it.pushFragment(it.getCurrentTabTag(), celebrityPlpFragmentNew, true, true) }
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the toast from the Facebook SDK's application context, so it does not need the
     * fragment to be attached. It sits at the bottom at full width, raised by screen height /
     * 13.75: a 2200-pixel-tall screen gives a 160-pixel offset.
     */
    fun showCustomToast(message: String?) {
        val toast = Toast(FacebookSdk.getApplicationContext())
        val inflate = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.toast_layout, null)
        inflate.findViewById<TextView>(R.id.tvMessage).apply {
            this.text = message
            this.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        }
        val metrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, (metrics.heightPixels / 13.75).toInt())
        toast.view = inflate
        toast.show()
    }

    /**
     * A user without a stored token gets a login prompt and the login screen, with source
     * "wishlist". Otherwise the add request carries the exclusive celebrity id when exclusive is
     * not "0" and a celebrity id exists, else "0". The result arrives in itemAdded.
     */
    override fun onWishlistAdd(item: Banner, details: HeaderDetails, fragment: Fragment, position: Int) {
        try {
            val title = details.title
            val id = details.id
            val requestEntity: AddWishListRequest

            if (TextUtils.isEmpty(userSharedPreferences.token)) {
                Toast.makeText(activity, getLocalizedString(R.string.wishlistLogin), Toast.LENGTH_LONG).show()
                val intent = Intent(activity, TabActivityLoginSignup::class.java)
                intent.putExtra("source", "wishlist")
                startActivity(intent)
            } else {
                requestEntity =
                    if (item.exclusive != "0" && item.exclusiveCelebrity != null
                            && item.exclusiveCelebrity.isNotEmpty()
                    ) {
                        AddWishListRequest(
                            item.exclusiveCelebrity,
                            mActivity.storeId,
                            item.id,
                            "1"
                        )
                    } else {
                        AddWishListRequest("0", mActivity.storeId, item.id, "1")
                    }
                addToWishList(
                    mActivity,
                    requestEntity,
                    item,
                    this,
                    title,
                    id,
                    "Home"
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Fires near the bottom of the NestedScrollView. The gap is the last child's bottom minus the
     * viewport's bottom: bottom 3000, height 1800, scrollY 1195 gives 5, which is within 10, so
     * paging runs with the same page check and pending gate as the RecyclerView listener.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        try {
            val view = v.getChildAt(v.childCount - 1)
            val diff = view.bottom - (v.height + v.scrollY)
            if (diff > 10) return
            if (!TextUtils.isEmpty(pageCount)) {
                val totalPages = Integer.valueOf(pageCount)
                val totalItemCount = linearLayoutManager.itemCount
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if (currentPage <= totalPages) {
                    isLoadingMore = true
                    homeAdapter?.setLoading(true)
                    isScrolling = true
                    if (!isRequestPending) {
                        requestStorefront(userSharedPreferences, currentPage)
                    }
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True once currentPage has passed pageCount: with "3", it is true from currentPage 4. An
     * empty or non-numeric pageCount is logged and gives false.
     */
    override fun isLastPage(): Boolean {
        try {
            if (currentPage > Integer.valueOf(pageCount)) return true
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * A product with isSaleable "0" opens the notify-me flow, and a configurable product opens its
     * page so options can be chosen. Any other product is added directly. A positive catalog rule
     * is stored first for the add-to-cart animation; the cart callbacks reset it.
     */
    override fun onAddToCart(position: Int, item: Banner, recyclerView: RecyclerView, details: HeaderDetails, imgproduct: ImageView, fragment: Fragment) {
        try {
            if (item.isSaleable
                    .equals("0", ignoreCase = true)) {
                val title = details.title
                val id = details.id
                mActivity.openNotifyMe(item.id, "0", item.sku, item.label, title, id, item.imageUrl, item.slug)
            } else if (item.productType
                    .equals("configurable", ignoreCase = true)) {
                mActivity.openProduct(item.id)
            } else {
                if (item.catalogRuleDiscount != null && item.catalogRuleDiscount.ruleId > 0) {
                    ruleId = item.catalogRuleDiscount.ruleId
                    ruleName = item.catalogRuleDiscount.name
                }
                showBoutiqPickItem(position, item, recyclerView, details)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wishlist add result. Whatever the outcome, this closes the dialog, refreshes the toolbar and
     * posts a refresh CartEvent on the default EventBus.
     */
    override fun itemAdded(isSuccess: Boolean?, message: String?, `object`: List<WishItemsDetails>?) {
        try {
            hideProgress()
            mActivity.refreshToolbar()
            val cartEvent = CartEvent()
            cartEvent.setRefresh(true)
            EventBus.getDefault().post(cartEvent)
        } catch (e: EventBusException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On success, plays the animation from the row image kept by showBoutiqPickItem and sets the
     * badge to the returned bag size (0 when null). On failure, shows the message. A null
     * isSuccess throws at !! into the catch and leaves ruleId and ruleName unreset.
     */
    override fun itemAddedToCart(isSuccess: Boolean?, message: String?, bag: List<MyBagItemDetails>?) {
        try {
            if (isSuccess!!) {
                val cartCount = bag?.size ?: 0
                mActivity.showAddToCartAnimation(boutiqPickItem, null, ruleId, ruleName, true, entityId)
                updateCartBadge(cartCount)
            } else {
                showCustomToast(message)
            }
            ruleId = 0
            ruleName = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A success whose status code is 422, or a failure whose status code is 2003, shows the
     * message and returns. Another success takes the count from data.itemsCount and plays the
     * animation. Another failure shows a plain toast when the response is null or has data, else
     * the custom toast. Every path clears the stored rule.
     */
    override fun itemAddedToCartPlus(isSuccess: Boolean?, message: String?, response: CartPlusModel?) {
        try {
            var cartCount = 0
            if (isSuccess!!) {
                if (response != null && response.status != null && response.status?.httpStatusCode != null && response.status?.httpStatusCode?.toInt() == 422) {
                    showCustomToast(message)
                    ruleId = 0
                    ruleName = ""
                    return
                } else {
                    if (response != null && response.data != null) {
                        cartCount = response.data.itemsCount.toInt()
                    }
                    mActivity.showAddToCartAnimation(boutiqPickItem, response, ruleId, ruleName,
                        true, entityId)
                    updateCartBadge(cartCount)
                }
            } else if (response != null && response.status!!.httpStatusCode != null && response.status.httpStatusCode.toInt() == 2003) {
                showCustomToast(message)
                ruleId = 0
                ruleName = ""
                return
            } else {
                if (response == null || response.data != null) {
                    showToast(message)
                } else {
                    showCustomToast(message)
                }
            }
            ruleId = 0
            ruleName = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wishlist removal result. Whatever the outcome, this closes the dialog, refreshes the toolbar
     * and posts a refresh CartEvent.
     */
    fun onItemDeleted(isSuccess: Boolean, message: String, item: List<BrandProduct>, methodcode: Int) {

        try {
            hideProgress()
            mActivity.refreshToolbar()
            val cartEvent = CartEvent()
            cartEvent.setRefresh(true)
            EventBus.getDefault().post(cartEvent)
        } catch (e: EventBusException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun itemDeleted(isSuccess: Boolean?, message: String?, bag: List<*>?, methodcode: Int) {
        // Because of type erasure, the cast to List<BrandProduct> does not check the elements. It
        // also throws when bag itself is null.
        onItemDeleted(isSuccess!!, message!!, bag as List<BrandProduct>, methodcode)
    }

    /**
     * Forwards the count to the host activity's badge; any failure is only logged.
     */
    fun updateCartBadge(cartCount: Int) {
        try {
            mActivity.updateCartCount(cartCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * storeFrontTypeName is lateinit and is read by configureToolbar and shareLanding, so it
     * starts empty here until onCreateView reads it from the arguments. The bottom bar is made
     * visible.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        storeFrontTypeName = ""
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (mActivity.bottomBar.visibility == View.GONE || mActivity.bottomBar.visibility == View.INVISIBLE) {
                mActivity.bottomBar.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar is set up only when the host is a HomeActivity and it provides a config.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity) {
            val baseActivity = requireActivity() as BaseActivity
            var toolbar = baseActivity.getToolbarConfig()
            if (toolbar != null) {
                configureToolbar(toolbar)
                setToolbarClick(toolbar)
            }
        }
    }

    /**
     * On the first call, inflates and keeps the layout, reads the arguments, creates the lists and
     * preferences, builds the RecyclerView, opens the progress dialog and requests page 1. Later
     * calls reuse the kept view, restart its sliders and reload only when no rows are held. The
     * refresh callback is registered on every call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            if (rootView == null) {
                binding = DataBindingUtil.inflate(inflater, R.layout.fragment_promotional_landing, container, false)
                rootView = binding.root
                try {
                    argumentsBundle = getArguments()
                    if (argumentsBundle != null) {
                        pageType = argumentsBundle!!.getString("pageType")
                        pageId = argumentsBundle!!.getString("pageId")
                        isFromNativeDisplay = argumentsBundle!!.getBoolean("isFromNativeDisplay", false)
                        if (argumentsBundle!!.containsKey("ScreenNameSend")) {
                            screenNameSend = argumentsBundle!!.getString("ScreenNameSend")
                        }
                        pageTitle = argumentsBundle!!.getString("storeFrontType")
                        storeFrontTypeName = pageTitle.toString()
                        prefixPromotion = argumentsBundle!!.getString("prefixPromotion")
                        // With prefix "Summer" and store-front type "Shoes" the title becomes
                        // "Summer Landing Page [Shoes]". With an empty type it is "Summer Landing
                        // Page".
                        pageTitle = if (!TextUtils.isEmpty(pageTitle)) {
                            "$prefixPromotion Landing Page [$pageTitle]" }
                        else{
                            "$prefixPromotion Landing Page"
                        }
                    }
                } catch (e: Exception) {
                }

                requestTime = System.currentTimeMillis()
                userSharedPreferences = UserSharedPreferences()
                userProfilePreferences = UserProfileSharedPreferences()
                homeList = ArrayList()
                displayData = ArrayList()
                cachedData = ArrayList()
                currentPage = 0
                startIndex = 0
                loadedPage = 0
                rcvHomeScreen = binding.rcvHomeScreen
                sliderPagers = ArrayList()
                setupRecyclerView()
                resetBaseState()
                // Pre-increment sets currentPage to 1 before the call, so this request is page 1
                // and processPage takes its page-1 branch.
                requestStorefront(userSharedPreferences, ++currentPage)

                try {
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    llFab = rootView!!.findViewById(R.id.ll_fab)
                    // The chat button is set up once, on the first inflation. onResume shows it
                    // again each time.
                    galnotraFloatingChatHelper.setupChatFloatingButton(llFab, context!!, mActivity)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }else{
                scheduleSliderRestore()

                // Reloads only when no rows were kept. The counter is reset first, so the
                // pre-increment asks for page 1.
                if (homeList == null || homeList!!.size == 0) {
                    resetBaseState()
                    currentPage = 0
                    requestStorefront(userSharedPreferences, ++currentPage)
                }

                // A returning visit is tracked with the composed pageTitle, while the first visit
                // is tracked from the response callback.
                mActivity.analyticsHandler.getTracker().trackStorefrontView(pageTitle, pageId, "Storefront Landing Page")

            }
            // A pull-to-refresh on this root view runs resetAndReload through refreshCallback.
            registerRefresh(screenTag, rootView, refreshCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootView
    }

    override fun onDestroy() {
        // clear disposes every held subscription, so responses that arrive later never reach this
        // fragment. It is done in onDestroy rather than with the view, because the view is kept
        // and reused.
        storefrontRequests.clear()
        super.onDestroy()
    }

    /**
     * Search opens the app search and share builds a share link; every item is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_search) {
            mActivity.openSearch()
        }else if (item.itemId == R.id.menu_share) {
            shareLanding()
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        try {
            // The bottom bar is shown again on each resume, and any failure is ignored.
            mActivity.bottomBar.visibility = View.VISIBLE
        } catch (e: java.lang.Exception) {
        }

        try {
            mActivity.setScreenName(pageTitle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Fails quietly when the chat helper or llFab was never set up.
            galnotraFloatingChatHelper.showFloatingChatButton(llFab!!)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Property initializers run at construction, so this callback already exists when onCreateView
     * registers it.
     */
    private val refreshCallback = BaseFragment.RefreshCallback {
        resetAndReload()
    }


    /**
     * These read values set by processPage and requestStorefront and are passed to screen-view
     * tracking.
     */
    fun pageContentType(): String = contentType
    fun pageRowCount(): String = rowCount
    fun requestStartTime(): Long? = requestTime

    fun shareLanding() {
        try {
            // The share link is built from pageType, pageId, "na" and the store-front name for the
            // current gender and store.
            BranchDynamicLinkCreationClass(mActivity, pageType, pageId, "na", storeFrontTypeName)
                .createBranchIOLinkForSharing(getGender(), getStoreId())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the loading flags, then handles a pending refresh by stopping the sliders and
     * emptying the list here, so old rows stay visible until the new response arrives. A null body
     * only closes the progress.
     */
    fun onStorefrontResponse(e: ResponseBody?) {
        try {
            isLoadingMore = false
            isScrolling = false

            if (isRefreshing) {
                isRefreshing = false
                homeAdapter?.let {
                    it.stopSliders()
                    homeList?.clear()
                    it.notifyDataSetChanged()
                }
            }

            if (e == null) {
                mActivity.hideMainProgress()
                hideProgress()
                return
            }

            // The body can be read once. It is parsed as JSON and re-parsed with Gson into a
            // JsonObject so the HomeHelper lookups can use it.
            val jsonObject = JSONObject(e.string())
            val jsonObject1 = Gson().fromJson<JsonObject>(jsonObject.toString(), JsonObject::class.java)
            val status = HomeHelper.getJsonObject(jsonObject1, "status")
            var statusCode = ""
            var success = ""
            var errors = ""


            if (status != null) {
                statusCode = DynamicAddressHelper.getKeyValue(status, "httpStatusCode")
                success = DynamicAddressHelper.getKeyValue(status, "success")
                errors = DynamicAddressHelper.getKeyValue(status, "error")
            }

            // Treated as data when success is "true" or the error field is empty. A missing status
            // block leaves both empty, so it passes; success "false" with a non-empty error shows
            // "No data found".
            if (success == "true" || errors == "") {
                val jsonResult = HomeHelper.getJsonObject(jsonObject1, "data")
                processPage(jsonObject1!!, status ?: JsonObject())
                mActivity.hideMainProgress()
                hideProgress()
                hideLoaderQuietly()
                clearHomeAdapterLoading()
            } else {
                showCustomToast("No data found")
                hideProgress()
            }

        } catch (e: Exception) {
            // Any parse failure clears the loading state and closes the progress. currentPage is
            // not advanced, so the next scroll asks for the same page.
            e.printStackTrace()
            isLoadingMore = false
            mActivity.hideMainProgress()
            hideLoaderQuietly()
            clearHomeAdapterLoading()
            hideProgress()
        }
    }

}
