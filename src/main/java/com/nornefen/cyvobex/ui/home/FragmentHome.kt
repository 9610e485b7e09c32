/*
 * Drives a paged home feed for the store key (such as kWomen or kMen) saved in
 * UserSharedPreferences, rendered by a LandingController in a two-column Epoxy grid. onCreateView
 * asks the presenter for the category list. onSuccessLoaded and loadCategoryData then pick the
 * active store, build a tab switcher when two or more categories are enabled, and request page 1.
 * That page's response goes through onSuccessHomeData into drawDynamicHomeUI, which appends
 * widgets, snapshots them into a per-store cache and at once requests page 2; reaching the list
 * bottom calls loadMoreLanding, and loadMore requests later pages, guarded by isApiLoading and
 * bounded by totalPage. Switching tabs restores a store's cache and page counter instead of
 * refetching, and EventBus events insert native display units at given positions, show a
 * notification opt-in dialog, trigger reloads or scroll to the top.
 */
package com.nornefen.cyvobex.ui.home

import com.nornefen.cyvobex.landing.landingpage.BTQLandingPage
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.FloatingExploreHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.ViewUtils
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.LandingCategory
import com.nornefen.cyvobex.model.LandingResponse
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.reporting.insider.model.StoreSelectedInsiderMapper
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.notification.NotificationActivity
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers

import dagger.hilt.android.AndroidEntryPoint

import java.io.IOException
import java.util.Locale

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import javax.inject.Inject

/**
 * Acts as the FragmentHomeView the presenter reports back to and as the callback target handed to
 * LandingController in initEpoxy. Lists, caches and page counters live in fields of this instance,
 * so they outlast a recreated view; root is reused by onCreateView for the same reason.
 */
@SuppressLint("StaticFieldLeak")
@AndroidEntryPoint(BTQLandingPage::class)
class FragmentHome : Hilt_FragmentHome(), FragmentHomeView, View.OnClickListener {

    /**
     * Hilt fills this field, and every use dereferences it with !!, so it must be injected before
     * onCreateView runs. Category and page results are handled by the FragmentHomeView overrides
     * below: onSuccessLoaded, onCategoryFailed, onSuccessHomeData and onFailedHomeData.
     */
    @Inject
    @JvmField
    internal var presenter: FragmentHomePresenter? = null
    /**
     * Set by onScrolled to whether the last vertical delta was zero or upward (dy <= 0). When a
     * fling starts, the category toggle is shown only in that case, so a fling after scrolling
     * down hides it.
     */
    var switcherVisibilty: Boolean = false
    /**
     * Mirrors the presenter's flag passed to isHomeApiCalled(). Every showHomeData call in this
     * class is skipped while it is true.
     */
    private var isHomeApiCalled: Boolean = false
    /**
     * homeDataList being empty is one of the conditions for fetching categories, both in
     * onCreateView and on a RefreshHomeUI event. The refresh events reset all three lists.
     */
    private var homeDataList: MutableList<HomeData>? = null
    private var homeOneDataList: MutableList<HomeData>? = null
    private var homeZeroDataList: MutableList<HomeData>? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var autocomplete: AutoCompleteTextView? = null
    private var search_done: ImageView? = null
    /**
     * Page number for the home API. After each loaded page it sits one past that page (see
     * drawDynamicHomeUI), so loadMore requests it as is. pullToRefresh, switcherView, the refresh
     * events and an uncached tab switch reset it, so that the next ++currentPageCount asks for
     * page 1.
     */
    private var currentPageCount: Int = 0
    /**
     * Set when a page request starts and cleared when a response or failure arrives. loadMore
     * starts no request while it is true.
     */
    private var isApiLoading: Boolean = false
    /**
     * Load start time handed to tagScreenToFB with the first page. onCreateView and switcherView
     * each overwrite it, and the last assignment is the one sent.
     */
    private var start_time: Long? = null


    /**
     * Holds the store tabs. switcherView fills it and drawUpdateCategoryView restyles it. It is
     * hidden when no category is enabled, when the category request fails, and on a fling after
     * scrolling down.
     */
    private var mLLToolbarCategoryOption: LinearLayout? = null
    /**
     * Assigned in the first onCreateView pass. getRecyclerView returns it with !!, so it must be
     * set before anything asks for the list.
     */
    private var rcvHomeScreen: EpoxyRecyclerView? = null
    /**
     * Last page loaded into the first and second category caches. hitApiOnTabSwitch resumes paging
     * one page later; for example, a cache filled through page 3 continues with page 4.
     */
    private var currentPageCountZero: Int = 0
    private var currentPageCountOne: Int = 0
    private var mPagers: List<ViewPager>? = null

    /**
     * True between pullToRefresh and the next page response or failure, both of which clear it.
     */
    private var isPullToRefresh: Boolean = false

    /**
     * Set by loadMore when it sends a request. Both response paths clear it, and showHome also
     * clears it when the view is gone.
     */
    private var loadingPagination:Boolean = false
    /**
     * Built once in initEpoxy. All rendering goes through its setData, called with the shared
     * widgets and plpProducts lists.
     */
    private var landingController:LandingController? = null
    /**
     * Category list from the presenter, or from the preferences fallback in onCategoryFailed.
     * getCategoryId, getCategoryIndex, hitApiOnTabSwitch and bindDataDynamic all read it; while it
     * is null they see no categories.
     */
    private var landingResponse: LandingResponse? = null
    /**
     * Wishlist read from MyBag when the controller is built; this class does not reload it
     * afterwards.
     */
    private var wishlistitems: List<String>? = null

    /**
     * Inflated once and returned from every later onCreateView, so the list and its controller
     * survive view recreation. showHome sets it back to null when the fragment has no view, which
     * forces a fresh inflate next time.
     */
    private var root: ViewGroup? = null

    /**
     * Created in the first onCreateView pass. Touching them earlier, for example from
     * hitApiOnTabSwitch, would throw UninitializedPropertyAccessException.
     */
    private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper
    private lateinit var galnotraFloatingExploreHelper: FloatingExploreHelper
    /**
     * Keeps the home-page visit event to one per fragment instance, even though onResume runs on
     * every return.
     */
    private  var launchOneTime = false
    /**
     * Looked up from root on each onCreateView. The explore button's padding follows
     * isToShowFloatingChatIcon: 150 px at the bottom when the chat icon shows, 150 px at the top
     * otherwise. onResume and the NDData handler apply the same rule.
     */
    private var ll_fab: View? = null
    private var ll_fab_explore: View? = null
    private var search_holder: LinearLayout? = null
    /**
     * These block fields feed tagScreenToFB. block_ID comes from the response data id. Name and
     * position are overwritten by each payload item while currentPage is 1, so the last such
     * item's values remain.
     */
    private var block_ID: String = ""
    /**
     * Store key of the latest native display unit. The explore button is shown only while it
     * equals the current keyGenderKey.
     */
    private var store: String? = ""
    private var block_name: String = ""
    private var block_position: String = ""
    /**
     * Total page count text from the last response. It is null before any page is drawn and ""
     * after pullToRefresh. loadMore stops on empty text, and onResume reloads categories only once
     * it is non-null.
     */
    private var pageCount: String? = null
    /**
     * Widget item array of the last parsed page.
     */
    private var payLoad: JsonArray? = null

    companion object {
        private val TAG = FragmentHome::class.java.simpleName
    }


    /**
     * isToPerformDi is set before super.onCreate, so the base setup already sees it during that
     * call. setHasOptionsMenu makes the host call onCreateOptionsMenu for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isToPerformDi = true
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Drives paging and the category toggle from scroll state. For example, a drag sets the
     * app-wide scrolling flag to true. When the list then stops at the end with
     * canScrollVertically(1) false, loadMoreLanding runs and the flag drops to false. A fling that
     * starts after an upward move shows the toggle.
     */
    override fun initScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) being false means nothing remains below. Waiting for IDLE
                // runs the load once per stop rather than on every scrolled frame.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreLanding()
                    CyvobexApplication.getApplication()?.setHomeListScrolling(false)
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    CyvobexApplication.getApplication()?.setHomeListScrolling(false)
                    if (switcherVisibilty) {
                        genderSwitcherVisibility(true)
                    } else {
                        genderSwitcherVisibility(false)
                    }
                } else {
                    // Only DRAGGING counts as scrolling, so reaching IDLE away from the bottom
                    // clears the flag.
                    CyvobexApplication.getApplication()?.setHomeListScrolling(newState == RecyclerView.SCROLL_STATE_DRAGGING)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A zero vertical delta, such as a purely horizontal move, also clears the
                // scrolling flag.
                if (dy == 0) {
                    CyvobexApplication.getApplication()?.setHomeListScrolling(false)
                }
                switcherVisibilty = dy <= 0
            }
        })
    }

    /**
     * GONE removes the toggle from the layout instead of leaving blank space. It uses !!, so it
     * must run after onCreateView has found the view.
     */
    private fun genderSwitcherVisibility(isVisible: Boolean) {
        if (isVisible) {
            mLLToolbarCategoryOption!!.visibility = View.VISIBLE
        } else {
            mLLToolbarCategoryOption!!.visibility = View.GONE
        }

    }

    /**
     * Builds the controller with this fragment in several callback roles, passing landing name and
     * id from getLandingName and getLandingId, both "" here. The grid has 2 columns and takes its
     * span lookup from the controller, which is given the same spanCount of 2 so its widths agree
     * with the layout manager. Any exception is printed and leaves the setup partly done.
     */
    private fun initEpoxy() {

        try {
            val myBag = MyBag()
            wishlistitems = myBag.getWishList(requireContext())
            landingController = LandingController(this,this.userSharedPreferences,
                this.wishlistitems,myBag,this,this,this.pushGender,this.storeValue,
                context,this,mActivity.analyticsHandler, "Home","Home", this.landingName,
                this.landingId,this.recyclerView,isAllProductVisible(),false,"",mActivity.cyvobexImageLoader )




            val layoutmanager = GridLayoutManager(context, 2)
            rcvHomeScreen!!.layoutManager = layoutmanager
            landingController!!.spanCount = 2
            layoutmanager.spanSizeLookup = landingController!!.spanSizeLookup

            rcvHomeScreen!!.setController(landingController!!)

            // Attaching the visibility tracker lets Epoxy report item visibility changes for this
            // list.
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(rcvHomeScreen!!)

            // With no item animator, each full setData redraw applies its changes without change
            // animations.
            rcvHomeScreen!!.itemAnimator = null


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first call inflates and wires everything and registers for EventBus. A later call reuses
     * root and reloads only when no widget is shown. Both paths reposition the floating buttons.
     * Any exception is printed, and the current root, possibly null, is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {

            if (root == null) {
                // Inflating without a parent keeps the view unattached, which allows the same root
                // to be returned on later calls.
                root = inflater.inflate(R.layout.fragment_home_new, null) as ViewGroup
                // The check avoids the EventBusException thrown when the same subscriber registers
                // twice; onDestroy releases the registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                start_time = System.currentTimeMillis()

                userSharedPreferences = UserSharedPreferences()
                userProfileSharedPreferences = UserProfileSharedPreferences()
                homeDataList = ArrayList()
                homeOneDataList = ArrayList()
                homeZeroDataList = ArrayList()
                currentPageCount = 0
                currentPageCountZero = 0
                currentPageCountOne = 0
                mLLToolbarCategoryOption = root!!.findViewById(R.id.ll_categry_toggeel)
                mPagers = ArrayList<ViewPager>()
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                galnotraFloatingExploreHelper = FloatingExploreHelper()
                search_holder = root!!.findViewById(R.id.ll_search_hamburger)
                autocomplete = search_holder!!.findViewById(R.id.autoCompleteTextView1)
                search_done = search_holder!!.findViewById(R.id.search_done)
                autocomplete?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                // The cursor is hidden because every interaction with the field opens universal
                // search (wired in onResume).
                autocomplete!!.isCursorVisible = false
                updateSearchHintText()


                rcvHomeScreen = root!!.findViewById(R.id.rcv_home_screen)
                recyclerView.setItemViewCacheSize(30000)
                start_time = TimeUtil.getCurrentTime()
                initEpoxy()
                initScrollListener()

                // homeDataList was just set to an empty list, so this reduces to isToLoadBanner.
                // When it is false, nothing is fetched until a refresh event arrives.
                if((homeDataList==null || homeDataList!!.size==0) && isToLoadBanner) {
                    showProgress()
                    presenter!!.fetchCategory(userSharedPreferences, activity)
                }


            }
            else {
                start_time = System.currentTimeMillis()
                startSlider()

                // On a reused view, categories are fetched again only when no widget is shown, for
                // example after an earlier failure.
                if (widgets == null || widgets!!.isEmpty()) {
                    showProgress()
                    presenter!!.fetchCategory(userSharedPreferences, activity)
                }

            }
            start_time = TimeUtil.getCurrentTime()

            ll_fab = root!!.findViewById(R.id.ll_fab)
            ll_fab_explore = root!!.findViewById(R.id.ll_floating_explore)
            galnotraFloatingChatHelper.setupChatFloatingButton(ll_fab,requireContext(),mActivity)
            if(userSharedPreferences!!.isToShowFloatingChatIcon()){
                ll_fab_explore!!.setPadding(0 ,0 , 0, 150)
            }else{
                ll_fab_explore!!.setPadding(0 ,150 , 0, 0)
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return root
    }



    /**
     * Returns true for every item, so the menu event is consumed here even for ids it does not
     * handle. Search hides the inline search bar when it is showing; otherwise it opens universal
     * search.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_search) {
            if (search_holder!!.visibility == View.VISIBLE) {
                search_holder!!.visibility = View.GONE

            } else {
                mActivity.universalSearch()

            }

        } else if (item.itemId == R.id.menu_cart) {
            startActivity(Intent(activity, MyBagNewActivity::class.java))
        }
        return true
    }

    /* Restores the cached widgets of the selected store, or loads its first page from the server */
    private fun hitApiOnTabSwitch(app: String) {
        this.recyclerView.scrollToPosition(0)

        val gender = userSharedPreferences!!.keyGenderKey
        // The explore button shows only if the last native display unit's store is the newly
        // selected key.
        if (store == userSharedPreferences!!.keyGenderKey){
            galnotraFloatingExploreHelper.showFloatingExploreButton(ll_fab_explore!!)
        } else{
            galnotraFloatingExploreHelper.hideFloatingExploreButton(ll_fab_explore!!)

        }

        // pageCount and totalPage are restored from the count saved for kWomen or kMen; any other
        // key keeps the previous values.
        if (gender == "kWomen") {
            pageCount = womenPageCount
        } else if (gender == "kMen") {
            pageCount = menPageCount
        }

        if (!pageCount.isNullOrEmpty()) {
            totalPage = pageCount!!.toInt()
        }

        // The shown lists are emptied first, then one of the two branches below refills them from
        // a cache or the network.
        if (homeDataList != null && !homeDataList!!.isEmpty()) {
            homeDataList!!.clear()
        }

        clearWidgets()

        mActivity.reloadAllTabsFragment()


        val keyGenderKey: String?
        val keyGenderKeyOther: String?
        if (landingResponse != null) {
            keyGenderKey = landingResponse!!.categories?.get(0)?.key
            keyGenderKeyOther = landingResponse!!.categories?.getOrNull(1)?.key
        } else {
            keyGenderKey = ""
            keyGenderKeyOther = ""
        }

        if (gender.equals(keyGenderKey, true)) {
            if (womenwidgets != null && !womenwidgets.isEmpty()) {
                showProgress()
                for (i in womenwidgets!!.indices) {
                    widgets!!.add(womenwidgets!![i])
                }
                for (i in womenplpProducts!!.indices) {
                    plpProducts!!.add(womenplpProducts!![i])
                }

                currentPageCount = currentPageCountZero + 1
                currentPage = currentPageCount

                // Re-inserts recorded native display units that pass the current store and
                // language filters and are not already in the list.
                addNativeDisplayWidgets()


                hideProgress()

                showHome()
                isApiLoading = false
            } else {
                showProgress()
                currentPageCountZero = 0
                currentPageCount = currentPageCountZero
                if (!isHomeApiCalled) {
                    presenter!!.showHomeData(
                        userSharedPreferences,
                        ++currentPageCount,
                        landingResponse,
                        activity
                    )
                }
            }
        } else if (gender.equals(keyGenderKeyOther, true)) {
            if (menwidgets != null && !menwidgets.isEmpty()) {
                showProgress()
                for (i in menwidgets!!.indices) {
                    widgets!!.add(menwidgets!![i])
                }
                for (i in menplpProducts!!.indices) {
                    plpProducts!!.add(menplpProducts!![i])
                }
                currentPageCount = currentPageCountOne + 1
                currentPage = currentPageCount
                addNativeDisplayWidgets()

                hideProgress()
                showHome()

                isApiLoading = false
            } else {
                showProgress()
                isApiLoading = true
                currentPageCountOne = 0
                currentPageCount = currentPageCountOne
                if (!isHomeApiCalled) {
                    presenter!!.showHomeData(
                        userSharedPreferences,
                        ++currentPageCount,
                        landingResponse,
                        activity
                    )
                }
            }
        }
    }

    /**
     * Runs once the activity exists, so mActivity.toolbar can be configured.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            updateToolbar(mActivity.toolbar)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only a HomeActivity host gets its toolbar configured and its wishlist, cart and notification
     * buttons wired. Other hosts get nothing beyond the default menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)


        if (activity is HomeActivity) {
            val fragmentToolbar = (activity as HomeActivity).toolbar
            if (fragmentToolbar != null) {
                updateToolbar(fragmentToolbar)
                wishListMenuItemListner(fragmentToolbar)
                cartMenuItemListner(fragmentToolbar)
                val btnNotifcation: View? = fragmentToolbar.getActionNotification()

                btnNotifcation?.setOnClickListener(View.OnClickListener {
                    startActivity(
                        Intent(
                            activity,
                            NotificationActivity::class.java
                        )
                    )
                })

            }
        }
    }


    /**
     * Handles one page response. The loading flags are cleared first, so paging is unlocked
     * whichever way this ends. Every exit hides progress and unblocks the UI, and the success and
     * exception paths both ask the activity to check notification permission.
     */
    override fun onSuccessHomeData(responseBody: ResponseBody?) {
        try {
            loadingPagination = false
            isApiLoading = false

            mSwipeRefresh?.isRefreshing = false
            if (isPullToRefresh) {
                isPullToRefresh = false
            }
            if (responseBody == null) {
                mActivity.hideProgress()
                hideProgress()
                enableUserInteraction()
                return
            }

            // The body can be read only once. JSONObject throws on text that is not a JSON object,
            // and the catch below handles that.
            val jsonObject = JSONObject(responseBody.string())
            // Converted to Gson's JsonObject for the HomeHelper and DynamicAddressHelper lookups.
            val jsonResponse = Gson().fromJson(jsonObject.toString(), JsonObject::class.java)



            val statusObject =
                HomeHelper.getJsonObject(
                    jsonResponse,
                    "status"
                )




            var response_success = ""
            var response_error = ""
            if (statusObject != null) {
                DynamicAddressHelper.getKeyValue(statusObject, "httpStatusCode")
                response_success = DynamicAddressHelper.getKeyValue(statusObject, "success")
                response_error = DynamicAddressHelper.getKeyValue(statusObject, "error")
            }

            // A response is rejected only when success is not "true" and an error text exists. For
            // example, a missing status object leaves both values "" and the page is still drawn;
            // success "false" with error "" is drawn too.
            if (response_success != "true" && response_error != "") {
                showToast("No data found")
                mActivity.hideProgress()
                hideProgress()
                enableUserInteraction()
                return
            }

            drawDynamicHomeUI(jsonResponse!!, statusObject)



            mActivity.hideProgress()
            hideProgress()
            enableUserInteraction()
            hideHomeLoadMore()

            mActivity?.checkNotificationPermission()
        } catch (e: Exception) {
            e.printStackTrace()
            loadingPagination = false
            mActivity.hideProgress()
            enableUserInteraction()
            hideHomeLoadMore()
            hideProgress()
            mActivity?.checkNotificationPermission()
        }

    }




    /**
     * Handles a failed page request by clearing the loading flags, hiding progress and unblocking
     * the UI. HttpException gets a network error toast and IOException is handled as described
     * below; other error types show nothing. A failure while currentPageCount is 1 still tags the
     * screen, with an empty block map.
     */
    override fun onFailedHomeData(error: Throwable?) {
        try {
            isApiLoading = false
            loadingPagination = false

            mSwipeRefresh?.isRefreshing = false
            if (isPullToRefresh) {
                isPullToRefresh = false
            }


            hideProgress()
            enableUserInteraction()
            hideHomeLoadMore()


            // With no widgets shown, an IO failure opens the full-screen retry screen. Otherwise
            // a toast is shown and the current content stays.
            if (widgets == null || widgets!!.isEmpty()) {
                if (error is HttpException)
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_LONG).show()
                if (error is IOException) {
                    // The extras tell the failure screen which screen failed and pass the error
                    // itself; putExtra accepts it because Throwable is Serializable.
                    val i = Intent(activity, InternetOrApiFailureActivity::class.java)
                    i.putExtra(
                        InternetOrApiFailureActivity.INTERNET_API_FAILURE,
                        InternetOrApiFailureActivity.HOME_DASH_CYVOBEX
                    )
                    i.putExtra(InternetOrApiFailureActivity.EXCEPTION, error)
                    startActivity(i)
                }
            } else {
                if (error is HttpException)
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_LONG).show()
                if (error is IOException) {
                    showToast(requireActivity().getString(R.string.no_internet_found_check_your) + " " + requireActivity().getString(R.string.connection_or_try_again))

                }
            }
            hideHomeLoadMore()
            val block_learning = LinkedHashMap<String, HashMap<String, Any>>()
            if (currentPageCount == 1) {
                mActivity.tagScreenToFB(
                    "Home",
                    pushGender,
                    storeValue,
                    start_time,
                    "na",
                    null,
                    "",
                    block_ID,
                    block_name,
                    block_position, block_learning
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sets currentPageCount one below pageNo, which loadMore then requests; for example, pageNo 3
     * gives 2. A zero or negative pageNo leaves it unchanged.
     */
    override fun resetPageCount(pageNo: Int) {
        if (pageNo > 0) {
            currentPageCount = pageNo - 1
        }
    }

    override fun isHomeApiCalled(homeApiCalled: Boolean) {
        isHomeApiCalled = homeApiCalled
    }

    /**
     * A null response is ignored, so nothing loads until another category result or a refresh.
     */
    override fun onSuccessLoaded(landingResponse: LandingResponse?) {
        if (landingResponse != null) {
            try {
                this.landingResponse = landingResponse
                loadCategoryData()


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Persists the landing response as JSON, picks the store key from the enabled categories, and
     * requests the next page. For example, categories [kWomen "yes", kMen "no"] give enablecount 1
     * and enabaledcategory 0, so kWomen and its id are saved whatever was saved before. With two
     * or more enabled, switcherView builds the tabs and resets currentPageCount, so the request
     * here asks for page 1.
     */
    fun loadCategoryData() {
        try {
            val json = Gson().toJson(landingResponse)
            userSharedPreferences!!.setLandingResponse(json)
            // enablecount is a field, and this method runs again on refresh and onResume, so it is
            // reset before counting.
            if (enablecount != 0) {
                enablecount = 0

            }

            val categories = landingResponse!!.categories
            categories?.forEachIndexed { index, element ->
                if (element.enabled.equals("yes",true)) {
                    enablecount++
                    enabaledcategory = index
                }
            }

            val gender = userSharedPreferences!!.keyGender
            val keyGenderKey = userSharedPreferences!!.keyGenderKey
            // With no enabled category, the toggle is hidden and a saved key is kept; if none is
            // saved, kWomen becomes the default.
            if (enablecount == 0) {
                mLLToolbarCategoryOption!!.visibility = View.GONE
                if (!TextUtils.isEmpty(keyGenderKey)) {

                    userSharedPreferences!!.keyGender = gender
                    userSharedPreferences?.keyGenderKey = userSharedPreferences!!.keyGenderKey


                } else {
                    userSharedPreferences!!.keyGender = getCategoryId("kWomen")
                    userSharedPreferences!!.keyGenderKey = "kWomen"

                }

            } else if (enablecount == 1 && this.enabaledcategory != -1 ) {
                userSharedPreferences!!.keyGender = categories?.get(enabaledcategory)?.id ?: ""
                userSharedPreferences!!.keyGenderKey = categories?.get(enabaledcategory)?.key ?: ""
            } else {
                userSharedPreferences!!.keyGender = gender
                userSharedPreferences!!.keyGenderKey = keyGenderKey


                if (gender == getCategoryId("kWomen")) {
                }

            }



            if (enablecount >= 2) {
                switcherView(categories!!)

            }




            // The increment happens before the call, so the request uses the new page; for
            // example, 0 becomes 1.
            if (!isHomeApiCalled) {
                presenter!!.showHomeData(
                    userSharedPreferences,
                    ++currentPageCount,
                    landingResponse,
                    activity
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Normalizes the saved key, then builds one tab per category, enabled or not. A saved kMen
     * stays kMen; any other value, including kWomen, empty or another key, becomes kWomen with its
     * id from getCategoryId. Resetting currentPageCount to 0 makes loadCategoryData's following ++
     * request page 1, and isApiLoading blocks loadMore until that response arrives.
     */
    private fun switcherView(categories: List<LandingCategory>) {
        start_time = System.currentTimeMillis()
        if (!userSharedPreferences!!.keyGenderKey?.isEmpty()!! && userSharedPreferences!!.keyGenderKey == "kMen") {
            userSharedPreferences!!.keyGender = getCategoryId("kMen")
            userSharedPreferences!!.keyGenderKey = "kMen"
            mLLToolbarCategoryOption!!.visibility = View.VISIBLE
        } else if (!userSharedPreferences!!.keyGenderKey.isNullOrEmpty() && userSharedPreferences!!.keyGenderKey == "kWomen") {
            userSharedPreferences!!.keyGender = getCategoryId("kWomen")
            userSharedPreferences!!.keyGenderKey = "kWomen"

            mLLToolbarCategoryOption!!.visibility = View.VISIBLE
        } else {
            userSharedPreferences!!.keyGender = getCategoryId("kWomen")
            userSharedPreferences!!.keyGenderKey = "kWomen"
        }
        currentPageCount = 0
        isApiLoading = true
        mLLToolbarCategoryOption!!.visibility = View.VISIBLE
        // Tabs are built only for two or more categories. Each gets an equal share of the screen
        // width; for example, 1080 px over 2 categories gives 540 px.
        if (categories.size > 1) {
            try {
                val w = (ScreenUtils.getScreenWidth(activity)) / (categories.size)
                mLLToolbarCategoryOption!!.removeAllViews()
                for (i in categories.indices) {
                    val view = ViewUtils.getInflatedView(mActivity, R.layout.category_tab)
                    val rltive = view as RelativeLayout
                    rltive.layoutParams = ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT)
                    try {
                        val textView = rltive.findViewById<TextView>(R.id.tv_category_name)!!
                        val categoryName = landingResponse!!.categories?.get(i)?.name ?: ""
                        textView.setText(categoryName)
                        textView.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

                        if (userSharedPreferences!!.isArabicMode) {
                            val padding =
                                requireActivity().getResources().getDimensionPixelSize(R.dimen._5sdp)
                            textView.setPadding(padding, padding, padding, padding)
                        }
                        // The tag stores the category key, and the click handler reads it back to
                        // learn which store was chosen.
                        rltive.tag = landingResponse!!.categories?.get(i)?.key ?: ""
                        mLLToolbarCategoryOption!!.addView(rltive)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // A tap saves the key and its id and reports the choice to analytics ("men"
                    // for kMen in any case, otherwise "women"). It then highlights the tab, blocks
                    // loadMore, and restores or fetches that store's widgets.
                    rltive.setOnClickListener(View.OnClickListener {
                        val gender = it.tag as String
                        val textViewLight = rltive.findViewById<TextView>(R.id.tv_category_name)
                        userSharedPreferences!!.keyGender = getCategoryId(gender)
                        userSharedPreferences!!.keyGenderKey = gender


                        setStoreProperty(if (gender.equals("kMen",true)) "men" else "women", getCategoryId(gender))

                        val categoryIndex = getCategoryIndex(gender)
                        drawUpdateCategoryView(categoryIndex, mLLToolbarCategoryOption!!.childCount)

                        isApiLoading = true
                        if (categoryIndex == 0) {
                            hitApiOnTabSwitch("0")
                        } else {
                            hitApiOnTabSwitch("1")

                        }

                        startSlider()
                        updateSearchHintText()



                    })
                }
                // After building, the saved key's tab is highlighted; an unknown key maps to index
                // 0.
                val gender = userSharedPreferences!!.keyGenderKey ?: ""
                val categoryIndex = getCategoryIndex(gender)
                drawUpdateCategoryView(categoryIndex, mLLToolbarCategoryOption!!.childCount)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Highlights the tab at index with the accent color and its dark underline, and gives every
     * other tab the button color and the light underline. Each child is handled in its own try, so
     * one failing tab does not stop the rest. Arabic mode also applies _5sdp padding.
     */
    private fun drawUpdateCategoryView(index: Int, count: Int) {
        for (i in 0 until count) {
            try {
                val rltive = mLLToolbarCategoryOption!!.getChildAt(i) as RelativeLayout
                val light = rltive.findViewById<TextView>(R.id.tv_category_name)!!
                if (userSharedPreferences!!.isArabicMode) {
                    val padding =
                        requireActivity().getResources().getDimensionPixelSize(R.dimen._5sdp)
                    light.setPadding(padding, padding, padding, padding)
                }
                val h_l = rltive.findViewById<View>(R.id.light_liner)!!
                val h_d = rltive.findViewById<View>(R.id.dark_liner)!!
                if (i == index) {
                    light.setTextColor(resources.getColor(R.color.colorAccent))
                    h_d.visibility = View.VISIBLE
                    h_l.visibility = View.GONE
                } else {

                    light.setTextColor(resources.getColor(R.color.colorButton))
                    h_l.visibility = View.VISIBLE
                    h_d.visibility = View.GONE
                }
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Builds a custom toast from the Facebook SDK's application context rather than the
     * fragment's, placed at the bottom across the full width. Its y offset is heightPixels /
     * 13.75; for example, a 2200 px tall display puts it 160 px above the bottom.
     */
    fun showToast(message: String?) {
        val toast = Toast(FacebookSdk.getApplicationContext())
        val layoutInflater =
            LayoutInflater.from(FacebookSdk.getApplicationContext())
        @SuppressLint("InflateParams") val layout: View =
            layoutInflater.inflate(R.layout.toast_layout, null)
        val textview: TextView = layout.findViewById<TextView>(R.id.tvMessage)!!
        textview.setText(message)
        textview.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
        val displayMetrics = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics()
        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0,
            (displayMetrics.heightPixels / 13.75).toInt()
        )
        toast.setView(layout)
        toast.show()

    }

    /**
     * Returns the id of the first category whose key matches exactly, case included. It returns ""
     * when nothing matches or there is no category list. For example, "kMen" with categories
     * [kWomen, kMen] returns the second category's id.
     */
    fun getCategoryId(key: String): String {
        if(landingResponse?.categories != null && landingResponse!!.categories!!.isNotEmpty()){
            for (index in landingResponse!!.categories!!.indices){
                if( landingResponse!!.categories?.get(index)?.key == key){
                    return landingResponse!!.categories?.get(index)?.id ?: ""
                }
            }
        }

        return ""
    }

    /**
     * Works like getCategoryId but returns the position. No match and no categories both give 0,
     * so the first tab counts as selected.
     */
    private fun getCategoryIndex(categoryKey: String): Int {
        if(landingResponse?.categories != null && landingResponse!!.categories!!.isNotEmpty()){
            for (index in landingResponse!!.categories!!.indices){
                if( landingResponse!!.categories?.get(index)?.key == categoryKey){
                    return index
                }

            }
        }

        return 0
    }

    /**
     * When the category request fails, the toggle is hidden and the landing JSON kept in
     * preferences as landingBannerResonse is replayed through onSuccessLoaded, so page 1 still
     * loads from that saved list. With no saved text nothing loads, and malformed JSON is caught
     * and printed.
     */
    override fun onCategoryFailed() {
        try {
            mLLToolbarCategoryOption!!.visibility = View.GONE
            val landingBannerResonse = userSharedPreferences!!.landingBannerResonse
            if (!TextUtils.isEmpty(landingBannerResonse)) {
                val response = Gson().fromJson(landingBannerResonse, LandingResponse::class.java)
                landingResponse = response
                onSuccessLoaded(response!!)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Renders the shared lists in one setData call. When the fragment has no view, root is dropped
     * so the next onCreateView inflates a fresh one, and nothing is rendered.
     */
    @SuppressLint("NewApi")
    private fun showHome() {
        try {
            if (view == null) {
                root = null
                loadingPagination = false
                mActivity.hideProgress()
                return
            }
            landingController!!.setData(widgets, plpProducts, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests currentPageCount as is, because drawDynamicHomeUI already moved it past the last
     * loaded page. For example, with totalPage 5, loading page 5 leaves currentPageCount at 6; 6
     * <= 5 fails, so paging stops. It returns at once while a request is pending or while
     * pageCount is "" after pullToRefresh.
     */
    override fun loadMore(page: Int) {
        if (isApiLoading) {
            return
        }
        try {
            if (pageCount!!.isEmpty()) {
                return

            }
            val intPageSize = totalPage
            if (currentPageCount <= intPageSize) {
                loadingPagination = true
                isApiLoading = true
                if (!isHomeApiCalled) {
                    presenter!!.showHomeData(
                        userSharedPreferences,
                        currentPageCount,
                        landingResponse,
                        activity
                    )
                }
            }
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        }

    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        hideDialog()
    }

    /**
     * Sends the store choice to the activity's analytics handlers, each of which may be null, then
     * updates the Insider user with the store value. lang is "ar" in Arabic mode, otherwise "en".
     * Failures are printed and never stop the tab switch.
     */
    private fun setStoreProperty(value:String,gender:String){
        try {
            mActivity.analyticsHandler.firebaseBTQAnalytics?.storeSelectedEventTracking("Home",value,gender)
            val model =  StoreSelectedInsiderMapper.mapToStoreSelectedModel("Home",value,gender,userSharedPreferences!!)
            mActivity.analyticsHandler.insiderAnalytics?.trackStoreSelectedEvent(model)
            mActivity.analyticsHandler.btqAnalytics?.setGender(gender)
            var lang = "en"
            try {
                if (userSharedPreferences != null && userSharedPreferences!!.isArabicMode){
                    lang = "ar"
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            updateStoreInsider(value,lang)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun updateStoreInsider(store:String,lang:String) {

        try {
            val insiderUser = Insider.Instance.currentUser

            val userNameFirst = userProfileSharedPreferences?.firstName?.takeIf {
                it.isNotBlank()
            }
            val userNameLast = userProfileSharedPreferences?.lastName?.takeIf {
                it.isNotBlank()
            }
            val isGuestUser = userSharedPreferences?.isGuestUserLogin
            val phone = userProfileSharedPreferences?.mobileNo
            val email = userProfileSharedPreferences!!.emailId
            val whatsApp = userSharedPreferences?.optinWhatsAppEnable
            val emailOpt = userSharedPreferences?.optinEmailEnable
            val gender = InsiderAnalytics.Helper.getInsiderGender(userProfileSharedPreferences?.gender)
            Log.d("gender",gender.toString())
            val countryCode = userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault())

                val userBuilder: InsiderIdentifiers = InsiderIdentifiers()
                    .addEmail(email)
                    .addPhoneNumber(phone)


                insiderUser.login(userBuilder) {
                    insiderUser.setCustomAttributeWithString("store",  store)
                }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * These getters identify the screen to the controller and analytics. Only getPageName returns
     * a value, "Home"; the others return "", and isTagScreenNameEnable returns false.
     */
    override fun getScreenName(): String {
        return ""
    }

    override fun getLandingName(): String {
        return ""
    }

    override fun getLandingId(): String {
        return ""
    }

    override fun getProductType(): String {
        return ""
    }

    override fun getLandingSlug(): String {
        return ""
    }

    override fun getLandingSearchType(): String {
        return ""
    }

    override fun getPageName(): String {
        return "Home"
    }

    override fun getFilterType(): String {
        return ""
    }

    override fun isTagScreenNameEnable(): Boolean {
        return false
    }


    /**
     * Each call creates a new unattached view, so nothing a caller does to it reaches this screen;
     * getCloseSearch below works the same way.
     */
    override fun getSearchCompletion(): AutoCompleteTextView {
        return  AutoCompleteTextView(mActivity)    }

    override fun getCloseSearch(): AppCompatImageView {
        return AppCompatImageView(mActivity)

    }

    /**
     * Resets paging and both store caches, then blocks input until the next page response or
     * failure unblocks it. It shows an empty list and fetches categories again, which leads
     * through loadCategoryData to page 1. Meanwhile pageCount "" keeps loadMore idle, and
     * currentPageCount 0 makes the next ++ ask for page 1.
     */
    override fun pullToRefresh() {
        try {
            mActivity.reloadAllTabsFragment()
            pageCount = ""
            isPullToRefresh = true
            currentPage = 1
            currentPageCount = 0
            currentPageCountZero = 0
            currentPageCountOne = 0

            womenwidgets.clear()
            womenplpProducts.clear()

            menwidgets.clear()
            menplpProducts.clear()

            userSharedPreferences!!.clearArrayListExpand()

            disableUserInteraction()

            clearWidgets()

            landingController!!.setData(widgets,plpProducts,false,false)



            presenter!!.fetchCategory(userSharedPreferences, activity)
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (exp: Exception) {
                exp.printStackTrace()
            }

        }

    }


    /**
     * The badge count is the cart's itemsCount, or 0 when the model has none. It goes to the
     * activity's bag badge and to updateBadgeCount.
     */
    fun refreshCartList() {
        try {
            val cartItemCount= if (mActivity.cartPlusModel.data?.itemsCount != null) mActivity.cartPlusModel.data?.itemsCount!! else 0
            mActivity.setMyBagbadgecount(cartItemCount.toString())
            updateBadgeCount(cartItemCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Restores the tab bar and sends the visit event once. It then reloads categories when a page
     * count is known but no page is counted, refreshes the toolbar and badges, and routes search
     * interactions to universal search. Finally it hides the inline search bar and registers for
     * bus events. Most steps have their own try, so one failure does not skip the rest.
     */
    override fun onResume() {
        super.onResume()

        try{
            if(mActivity.tabWidget.visibility == View.GONE) {
                mActivity.tabWidget.visibility = View.VISIBLE
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        if(!launchOneTime) {
            mActivity.analyticsHandler.insiderAnalytics?.visitHomePageEvent()
            launchOneTime = true
        }

            try {
                // pageCount is null until a page has been drawn, so the initial load started by
                // onCreateView is left alone. After pullToRefresh it is "" with currentPageCount
                // 0, which does trigger the reload.
                if(pageCount!=null){
                    if (currentPageCount == 0){
                        loadCategoryData()
                    }
                }

            }catch (e:Exception){
                e.printStackTrace()
            }

        try {

            refreshCartList()
            updateToolbar(mActivity.toolbar)
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab!!)
            if(userSharedPreferences!!.isToShowFloatingChatIcon()){
                ll_fab_explore!!.setPadding(0 ,0 , 0, 150)
            }else{
                ll_fab_explore!!.setPadding(0 ,150 , 0, 0)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        mActivity.postScreenNameToAnalytics("Home")

        try {
            updateSearchHintText()
            // A tap on the field, the search button or the bar itself, and the field gaining
            // focus, all open universal search.
            autocomplete!!.setOnClickListener {

                search_holder!!.visibility = View.GONE
                mActivity.universalSearch()


            }
            search_done!!.setOnClickListener(View.OnClickListener {
                mActivity.universalSearch()


            })
            search_holder!!.setOnClickListener(View.OnClickListener {
                mActivity.universalSearch()
            })

            autocomplete!!.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if(hasFocus) {
                        mActivity.universalSearch()
                    }
                }
        }catch (e:Exception){
            e.printStackTrace()
        }
        try {
            search_holder!!.visibility = View.GONE
        }catch (e:Exception){
            e.printStackTrace()
        }

        try {
            registeredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * kWomen, in any case, gets the women hint. Every other key, null included, gets the men hint.
     */
    private fun updateSearchHintText(){
        try {
            if (userSharedPreferences!!.keyGenderKey.equals("kWomen", true)) {
                autocomplete!!.setHint(R.string.women_search_hint)
            } else {
                autocomplete!!.setHint(R.string.mens_search_hint)

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sets up the home toolbar: logo, bag, search and notification are shown, while title,
     * wishlist, share and filter are hidden. Wishlist and cart counts are refreshed on each call.
     */
    override fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.logoVisibility(View.VISIBLE)
            toolbar.toolbarTitle("", View.GONE, false)
            toolbar.bagVisibility(true)
            toolbar.searchVisibility(true)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.filterVisibility(false)
            toolbar.notificationVisibility(true)
            mActivity.updatewishlistCount()
            refreshCartList()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * The toolbar cart icon opens the bag screen, the same as the cart menu item.
     */
    override fun cartMenuItemListner(toolbar: FragmentToolbar) {
        toolbar.getActionViewCart()!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, MyBagNewActivity::class.java))
        })
    }

  fun updateBadgeCount(count:Int){
      try {
          mActivity.updateBadgeCount(count)
      }catch (e:Exception){
          e.printStackTrace()
      }

    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the handlers below can touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MesssageEvent.StopSlider?) {
        try {
            if(event != null)  {
                if(event.isToStopSlider){
                    stopSlider()
                }
            }
        } catch (e: EventBusException){
            e.printStackTrace()
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Refetches categories only when neither store cache holds widgets and homeDataList is empty.
     * The counters go back to 0, so loadCategoryData then asks for page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MesssageEvent.RefreshHomeUI?) {
        try {
            if(event != null)  {
                if(event.isToRefreshHomeUI){
                    if ( womenwidgets!!.size > 0 || menwidgets!!.size > 0) {

                    }else{
                        if (homeDataList!!.size > 0) {

                        }else{
                            homeDataList = ArrayList()
                            currentPageCount = 0
                            currentPageCountZero = 0
                            currentPageCountOne = 0
                            homeOneDataList!!.clear()
                            homeZeroDataList!!.clear()
                            homeDataList?.clear()
                            presenter!!.fetchCategory(userSharedPreferences, activity)
                        }
                        }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Holds every native display unit accepted by the NDData handler, one per unitID.
     * addNativeDisplayWidgets re-inserts them after page 1 and on a cached tab switch.
     */
    private var homeNDDataList: MutableList<MesssageEvent.NDData> = ArrayList()

    /**
     * Handles native display units by type. An explore-button unit updates the floating explore
     * button. An opt-in banner shows the notification dialog when notifications are off. Any other
     * unit is recorded once per unitID and inserted into widgets at its widgetPosition if its
     * store and language fit. Because a unit is recorded before those filters, one skipped now can
     * still be inserted later by addNativeDisplayWidgets after a store switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ndData: MesssageEvent.NDData?) {
        try {
            if(ndData != null)  {
                if (ndData.homeData != null && ndData.ctDisplayUnitJsonObject != null) {
                    Log.d("test","test")
                    // Recorded for every unit that has data, so the explore-button check in
                    // hitApiOnTabSwitch follows the latest one.
                    store = ndData.ctDisplayUnitJsonObject?.store
                    if (ndData.ctDisplayUnitJsonObject?.type == "native_display_explore_button" &&  ndData.parserData != null){
                        try {
                            var response = ndData.parserData
                            // parserData[0] is a brace-wrapped list of quoted pairs. For example,
                            // {"region":"North","area":"East"} is split on commas into two pairs
                            // and then on colons; once quotes and spaces are removed, region is
                            // North and subregion is East. parserData[1] holds the mobile number.
                            val words = response?.let { it[0]?.replace("{","")?.replace("}", "")?.split(",") }


                            var region: String? = null
                            if (words != null && words[0]!= null ){


                                var parts = words[0]?.split(":")
                                region = parts?.get(1)?.replace("\"", "")?.trim()
                            }
                            var subregion: String? = null
                            if (words != null) {
                                val parts = words[1].split(":")
                                subregion = parts[1].replace("\"", "").trim()
                            }
                            var mobile_number = ndData.parserData?.get(1)
                                if (userSharedPreferences!!.isToShowFloatingChatIcon()){
                                    ll_fab_explore!!.setPadding(0 ,0 , 0, 150)
                                }else{
                                    ll_fab_explore!!.setPadding(0 ,150 , 0, 0)
                                }
                            // The explore button is set up only when the unit's store is the
                            // current one and both values were found.
                            if (store == userSharedPreferences!!.keyGenderKey ) {
                                if ( region != null && subregion != null )
                                    galnotraFloatingExploreHelper.setupExploreFloatingButton(ll_fab_explore,requireContext(),mActivity, region, subregion, mobile_number!!)
                            } else{
                                galnotraFloatingExploreHelper.hideFloatingExploreButton(ll_fab_explore!!)

                            }

                        } catch (exception :Exception){
                            exception.printStackTrace()
                        }

                    } else{
                        // An opt-in banner's first image is shown in customDialog only while
                        // notifications are disabled, and the unit is never added to widgets.
                        if (ndData.ctDisplayUnitJsonObject?.type.equals("opt_in_native_display_banner")) {
                            var imgUrl = ""
                            if (ndData.homeData != null && ndData.homeData!!.bannerData != null && ndData.homeData!!.bannerData!!.isNotEmpty()) {
                                if(ndData.homeData!!.bannerData!![0].imageUrl!=null) {
                                    imgUrl = ndData.homeData!!.bannerData!![0].imageUrl!!
                                }
                            }
                            if (!areNotificationsEnabled()){
                                customDialog(imgUrl)
                            }
                            return


                        }
                        // The first unit skips the unitID check because the list is empty. It is
                        // recorded before the filters below.
                        if (homeNDDataList.size == 0) {
                            homeNDDataList.add(ndData)
                            // widgetPosition must be present and numeric. Otherwise the outer
                            // catch ends the handling, with the unit already recorded.
                            val position =
                                Integer.parseInt(ndData.ctDisplayUnitJsonObject?.widgetPosition!!)
                            // Store filter: a non-empty store must equal the current key exactly,
                            // case included.
                            if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.store)) {
                                if (!ndData.ctDisplayUnitJsonObject?.store.equals(
                                        userSharedPreferences!!.keyGenderKey,
                                        false
                                    )
                                ) {
                                    return
                                }

                            }
                            // Language filter: "ar" shows only in Arabic mode and "en" only
                            // outside it, while any other non-empty value never shows. An empty
                            // lang shows in both modes.
                            if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.lang)) {
                                if (ndData.ctDisplayUnitJsonObject?.lang.equals(
                                        "ar",
                                        false
                                    )
                                ) {
                                    if (userSharedPreferences!!.isArabicMode) {


                                    } else {
                                        return
                                    }
                                } else if (!ndData.ctDisplayUnitJsonObject?.lang.equals(
                                        "en",
                                        false
                                    )
                                ) {
                                    return
                                } else {
                                    if (userSharedPreferences!!.isArabicMode) {
                                        return
                                    }
                                }
                            }

                            // A position beyond the end appends; otherwise the unit goes before
                            // the item at that index. For example, with 8 widgets, position 12
                            // puts the unit at index 8, while position 3 puts it before the
                            // current fourth item.
                            if (position > widgets.size) {

                                widgets.add(widgets.size, ndData)
                            } else {
                                if (position == 0) {
                                    widgets.add(position, ndData)

                                } else {

                                    widgets.add(position, ndData)
                                }
                            }
                            landingController!!.setData(widgets,plpProducts,false,false)


                            return
                        }
                        // For later units, a repeated unitID is dropped; a new one goes through
                        // the same store, language and position rules.
                        for (data in homeNDDataList) {
                            if (data.ctDisplayUnitJsonObject?.unitID == ndData.ctDisplayUnitJsonObject?.unitID) {
                                return
                            }

                        }
                        homeNDDataList.add(ndData)
                        val position =
                            Integer.parseInt(ndData.ctDisplayUnitJsonObject?.widgetPosition!!)
                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.store)) {
                            if (!ndData.ctDisplayUnitJsonObject?.store.equals(
                                    userSharedPreferences!!.keyGenderKey,
                                    false
                                )
                            ) {
                                return
                            }

                        }
                        if (!TextUtils.isEmpty(ndData.ctDisplayUnitJsonObject?.lang)) {
                            if (ndData.ctDisplayUnitJsonObject?.lang.equals(
                                    "ar",
                                    false
                                )
                            ) {
                                if (userSharedPreferences!!.isArabicMode) {

                                } else {
                                    return
                                }
                            } else if (!ndData.ctDisplayUnitJsonObject?.lang.equals(
                                    "en",
                                    false
                                )
                            ) {
                                return
                            } else{
                                if (userSharedPreferences!!.isArabicMode){
                                    return
                                }
                            }
                        }

                        if (position > widgets.size) {

                            widgets.add(widgets.size, ndData)
                        } else {
                            if (position == 0) {
                                widgets.add(position, ndData)

                            } else {

                                widgets.add(position, ndData)
                            }
                        }
                        landingController!!.setData(widgets,plpProducts,false,false)
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a title-less dialog with an image. The cancel icon only dismisses it; tapping the
     * image dismisses it and opens this app's notification settings. Glide loads the image with
     * full disk caching and a white placeholder for loading and errors, and an empty URL leaves
     * the image as laid out. The transparent window background lets the layout's own shape show.
     */
    private fun customDialog(imgUrl: String?) {
        try {
            val dialog = Dialog(mActivity, R.style.Custom_Dialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_pop_up_native)
            val ivPopUp = dialog.findViewById<ImageView>(R.id.ivPopUp)!!
            dialog.findViewById<AppCompatImageView>(R.id.imgCancel)!!.setOnClickListener(View.OnClickListener {


                dialog.dismiss()

            })
            ivPopUp.setOnClickListener(View.OnClickListener {


                dialog.dismiss()
                mActivity.openNotificationSettingsForApp()
            })

            if (!imgUrl.isNullOrEmpty()) {
                Glide.with(this).load(imgUrl)
                    .diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).placeholder(R.drawable.place_holder_white)
                    .error(R.drawable.place_holder_white)
                    .into(ivPopUp)
            }

            val window = dialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MesssageEvent.NDHomeUIDraw?){


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ui: MesssageEvent.StartSlider?){

    }


    /**
     * When isRefresh is set, the page counters return to 0 and categories are fetched again,
     * leading to page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bouti: MesssageEvent.RefreshInternetHomeCyvobex?) {
        try {
            if(bouti != null)  {
                if(bouti.isRefresh){
                    homeDataList = ArrayList()
                    currentPageCount = 0
                    currentPageCountZero = 0
                    currentPageCountOne = 0
                    homeOneDataList!!.clear()
                    homeZeroDataList!!.clear()
                    homeDataList?.clear()
                    presenter!!.fetchCategory(userSharedPreferences,activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


   /**
    * Page counts saved per key, kWomen or kMen, from the latest response for each;
    * hitApiOnTabSwitch restores them.
    */
   private var womenPageCount: String? = ""
   private var menPageCount: String? = ""
    override fun onClick(v: View) {

    }


    /**
     * Number of enabled categories and the index of the last enabled one, set by loadCategoryData;
     * the index stays -1 until an enabled category is found.
     */
    private var enablecount = 0
    private var enabaledcategory = -1
    /**
     * Per-store snapshots of widgets and plpProducts for the first and second category in
     * landingResponse order. bindDataDynamic writes them, a tab switch reads them, and
     * pullToRefresh clears them.
     */
    private var womenwidgets: MutableList<Any> = ArrayList()
    private var womenplpProducts: MutableList<BrandProduct> = ArrayList()
    private var menwidgets: MutableList<Any> = ArrayList()
    private var menplpProducts: MutableList<BrandProduct> = ArrayList()
    /**
     * Gates the first category fetch in onCreateView, so setIsToLoadBanner must run before the
     * view is first created to have any effect.
     */
    private var isToLoadBanner = true


  /**
   * On O and above, the result is true only when the app-level switch is on and the channel check
   * below passes; with no channels, any() is false, so the result is true. Below O the compat
   * check decides. Any exception gives false.
   */
  fun areNotificationsEnabled(): Boolean {
    try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mNotificationManager =
                    mActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (!mNotificationManager.areNotificationsEnabled()) {
                    return false
                }


                // on O and above, a channel set to IMPORTANCE_NONE counts as disabled
                val channels = mNotificationManager.notificationChannels
                return !channels.any { channel ->
                    channel.importance == NotificationManager.IMPORTANCE_NONE
                }


            } else {
                return NotificationManagerCompat.from(mActivity)
                    .areNotificationsEnabled()
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Parses one page. It reads pageCount and the data id, and stores the page count under kWomen
     * or kMen. Each payload item with a known type goes through addWidgets and addKeys, then
     * bindDataDynamic snapshots the lists and the page is rendered. Items with rowCount "0" are
     * skipped entirely. A non-numeric pageCount throws before the payload is read, and the catch
     * leaves currentPageCount unchanged.
     */
    private fun drawDynamicHomeUI(jsonResponse: JsonObject, statusObject: JsonObject?) {
        try {
            val dataObject =
                HomeHelper.getJsonObject(
                    jsonResponse,
                    "data"
                )
            val block_learning = LinkedHashMap<String, HashMap<String, Any>>()
            if (dataObject != null) {
                pageCount = DynamicAddressHelper.getKeyValue(dataObject, "pageCount")
                block_ID = DynamicAddressHelper.getKeyValue(dataObject, "id")
                val keyGenderKey = userSharedPreferences!!.keyGenderKey
                if (keyGenderKey == "kWomen") {
                    womenPageCount = DynamicAddressHelper.getKeyValue(dataObject, "pageCount")
                    pageCount = womenPageCount
                } else if (keyGenderKey == "kMen") {
                    menPageCount = DynamicAddressHelper.getKeyValue(dataObject, "pageCount")
                    pageCount = menPageCount
                }


                totalPage = Integer.valueOf(pageCount)
                payLoad =
                    HomeHelper.getJsonArray(dataObject, "payload")
                if (payLoad != null && payLoad!!.size() > 0) {
                    for (i in 0 until payLoad!!.size()) {
                        val item =
                            payLoad!![i]
                                .asJsonObject
                        val homeData =
                            Gson().fromJson(item, HomeData::class.java)


                        val type = homeData.type
                        val rowCount = homeData.rowCount
                        // currentPage still holds the value set by the previous bindDataDynamic, a
                        // tab switch or pullToRefresh, so this compares against that earlier
                        // value. Each matching item overwrites the block fields.
                        if (currentPage == 1) {
                            block_position = homeData.rowCount!!
                            block_name = homeData.name!!
                        }
                        if (rowCount != "0") {

                            // Items with a type outside this list are not added, but the
                            // impression below is still logged for them.
                            if (type != null) {
                                when (type) {
                                    "slider" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "celebrity" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "brand" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "category" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "product" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "banner" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "advertisement" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "bqtv" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "category_product" -> {
                                        addWidgets(homeData)
                                        addKeys(type)

                                    }
                                    "advertisement_extended" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                    "slider_extended" -> {
                                        addWidgets(homeData)
                                        addKeys(type)
                                    }
                                }
                            }

                            // Impressions pass the payload index for both position arguments. They
                            // are logged for every item with a non-zero rowCount, whether added or
                            // not.
                            HomeHelper.logWidgetImpression(
                                mActivity.analyticsHandler,
                                i,
                                i,
                                homeData,
                                homeData.details,
                                pushGender,
                                storeValue, "Home", 0
                            )
                        }
                    }
                }

                // The snapshot is taken first, so currentPage is already updated for the checks
                // below.
                bindDataDynamic()

                // After bindDataDynamic, currentPage equals currentPageCount for a known store, so
                // native units are re-inserted only with page 1. Page 1 and the last page go
                // through showHome, which also checks for a view; middle pages call setData
                // directly.
                if (currentPageCount == 1 || currentPage >= totalPage) {
                    if(currentPage ==1){
                        if(homeNDDataList.size > 0){
                            addNativeDisplayWidgets()
                        }
                    }
                    showHome()

                }
                else {
                    landingController!!.setData(widgets,plpProducts,false,false)
                }

            }
            if (currentPageCount == 1) {
                mActivity.tagScreenToFB(
                    "Home",
                    pushGender,
                    storeValue,
                    start_time,
                    "na",
                    null,
                    "",
                    block_ID,
                    block_name,
                    block_position, block_learning
                )
            }
            isApiLoading = false

            // Page 1 requests page 2 at once and keeps isApiLoading true to hold off loadMore;
            // later pages only advance the counter. For example, with totalPage 3: page 1 leaves 2
            // and asks for page 2, and page 2 leaves 3. loadMore then asks for page 3, which
            // leaves 4, and paging stops.
            if (currentPageCount == 1) {
                isApiLoading = true
                if (!isHomeApiCalled) {
                    presenter!!.showHomeData(
                        userSharedPreferences,
                        ++currentPageCount,
                        landingResponse,
                        activity
                    )
                }
            }else {
                ++currentPageCount

            }
        } catch (jse: JsonSyntaxException) {
            jse.printStackTrace()
        } catch (e: JsonIOException) {
            e.printStackTrace()
        }catch (e:Exception) {
            e.printStackTrace()
        }
    }

  /**
   * Re-inserts recorded native units into widgets using the same store, language and position
   * rules as the NDData handler. Any unit whose unitID is already present is skipped. It does not
   * render; its callers follow it with showHome.
   */
  fun addNativeDisplayWidgets(){
      try {
          for (data in homeNDDataList) {

              val position =
                  Integer.parseInt(data.ctDisplayUnitJsonObject?.widgetPosition!!)
              var isExist: Boolean? = false

              if (!TextUtils.isEmpty(data.ctDisplayUnitJsonObject?.store)) {
                  if (!data.ctDisplayUnitJsonObject?.store.equals(
                          userSharedPreferences!!.keyGenderKey,
                          false
                      )
                  ) {
                      continue
                  }

              }
              if (!TextUtils.isEmpty(data.ctDisplayUnitJsonObject?.lang)) {
                  if (data.ctDisplayUnitJsonObject?.lang.equals(
                          "ar",
                          false
                      )
                  ) {
                      if (!userSharedPreferences!!.isArabicMode) {
                          continue
                      }
                  } else if (!data.ctDisplayUnitJsonObject?.lang.equals(
                          "en",
                          false
                      )
                  ) {
                      continue
                  } else {
                      if (userSharedPreferences!!.isArabicMode) {
                          continue
                      }
                  }
              }
              try {
                  // Matches NDData elements by unitID, so running this again adds no unit twice.
                  isExist = widgets.any { element -> (element is MesssageEvent.NDData)&&( element.ctDisplayUnitJsonObject?.unitID == data.ctDisplayUnitJsonObject?.unitID) }
              } catch (e: Exception) {
              }
              if (!isExist!!) {


                  if (position > widgets.size) {

                      widgets.add(widgets.size, data)
                  } else {
                      if (position == 0) {
                          widgets.add(position, data)

                      } else {

                          widgets.add(position, data)
                      }
                  }
              }
          }
      }catch (e:Exception){
          e.printStackTrace()
      }
        }

    /**
     * Copies the shown widgets and products into the current store's cache, chosen by comparing
     * the saved key with categories[0] and categories[1] ignoring case. It records
     * currentPageCount as that cache's last page and as currentPage. The cache is a separate list
     * holding the same elements, so clearing widgets later leaves it intact. A key matching
     * neither category changes nothing.
     */
    private fun bindDataDynamic() {
    try {
        val categories = landingResponse?.categories
        if (categories != null && categories.isNotEmpty()) {
            val cat1 = categories[0].key
            val cat2 = categories.getOrNull(1)?.key
            if (userSharedPreferences!!.keyGenderKey.equals(cat1,true)) {
                womenwidgets!!.clear()
                womenplpProducts!!.clear()
                womenwidgets!!.addAll(widgets!!)
                womenplpProducts!!.addAll(plpProducts!!)

                currentPageCountZero = currentPageCount
                currentPage = currentPageCountZero
            } else if (userSharedPreferences!!.keyGenderKey.equals(cat2, true)) {
                menwidgets!!.clear()
                menplpProducts!!.clear()
                menwidgets!!.addAll(widgets!!)
                menplpProducts!!.addAll(plpProducts!!)


                currentPageCountOne = currentPageCount
                currentPage = currentPageCountOne
            }
        } else {
            womenwidgets!!.clear()
            womenplpProducts!!.clear()
            womenwidgets!!.addAll(widgets!!)
            womenplpProducts!!.addAll(plpProducts!!)

            currentPageCountOne = currentPageCount
            currentPage = currentPageCountOne
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    }


    /*Method used to enable User Interaction in case of Async call */
    private fun enableUserInteraction() {
        try {
            mActivity.unBlockUI()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /*Method used to disable User Interaction in case of Async call */
    private fun disableUserInteraction() {
        try {
            mActivity.blockUI()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Selects a store by key from outside: it saves the key and its id, then restores or loads the
     * store through hitApiOnTabSwitch. The tab highlight and the search hint are not updated here.
     */
    fun updateSwitcher2(pushGender: String, userSharedPreferences: UserSharedPreferences) {
        userSharedPreferences.keyGender = getCategoryId(pushGender)
        userSharedPreferences.keyGenderKey = pushGender
        hitApiOnTabSwitch("0")
    }

    /**
     * These landing-view callbacks do nothing on the home screen, and the getters in this group
     * return null or false.
     */
    override fun storeFrontVisibilityEpoxy(
            position: Int,
            cnt: Int) {
    }

    override fun epoxyWidgetPosition(widgetposition: Int, widgetProductPosition: Int) {
    }

    override fun brandandCelebrityShareClick(position: Int, banner: Banner?, productDetails: HomeData.HeaderDetails?, height: Int, title: String?, description: String?) {
       return
    }

    override fun clickonBrandModelShare(bImage: View?) {
        return
    }

    override fun closeSearch() {
        return
    }

    override fun getRcvLocalSearch(): RecyclerView? {
        return null
    }

    override fun getSearchDone(): ImageView? {
        return null
    }


    override fun isApiRunnig(): Boolean {
        return false
    }

    override fun isCelebrityBoutiquePage(): Boolean {
        return false
    }

    override fun localSearchResult(
        list: List<BrandProduct>,
        mFilterLabel: String,
        mSearchType: String,
        pageInfo: List<BrandPageInfo>
    ) {
        return
    }

    override fun onScrollSortFilter(isBack: Boolean, category: Int, subcategory: Int) {
        return
    }

    override fun showHideCelebrityTab(show: Boolean) {
        return
    }

    override fun sortVisibilityEpoxy(topPositionCheck: Int) {
        return
    }

    override fun sortWithEpoxy() {
        return
    }

    override fun filterWithEpoxy() {
        return
    }

    /**
     * Returns the list view, and throws until onCreateView assigns rcvHomeScreen.
     */
    override fun getRecyclerView(): EpoxyRecyclerView {
        return rcvHomeScreen!!
    }

    override fun getBTQLandingAdapter(): LandingController {
        return landingController!!
    }

    /**
     * Opens login or signup with source "wishlist" when a wishlist action needs a signed-in user.
     */
    override fun wishListLogin(){
        try {
            val intent = Intent(activity, TabActivityLoginSignup::class.java)
            intent.putExtra("source", "wishlist")
            requireActivity().startActivity(intent)
        } catch (e: Exception){
            try {
                e.printStackTrace()
            }catch (exp:Exception){
                exp.printStackTrace()
            }

        }
    }

    /**
     * Passed to LandingController in initEpoxy.
     */
    override fun isAllProductVisible(): Boolean {
        return false
    }

    /**
     * The bus registration is released in onDestroy through unregisteredBus. Since registration
     * happens on the first inflate, the subscription spans view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisteredBus(this)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Only an event with isScrollScreenToTop set and screenName "tab_home_identifier" scrolls the
     * list, smoothly, to the first item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MesssageEvent.ScrollScreenToTop?) {
        try {
            if (event != null) {
                if (event.isScrollScreenToTop && event.screenName?.equals("tab_home_identifier") == true) {
                    rcvHomeScreen!!.smoothScrollToPosition(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setIsToLoadBanner(isToLoadBanner:Boolean){
        this.isToLoadBanner = isToLoadBanner
    }

    private fun hideHomeLoadMore(){

    }
    override fun getCelebId(): String {
       return ""
    }

    override fun getCelebrityName(): String {
        return ""
    }

    private fun startSlider()
    {

    }
    private fun stopSlider()
    {

    }


}
