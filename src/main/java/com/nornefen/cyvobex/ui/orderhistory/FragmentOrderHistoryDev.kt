/*
 * Shows the signed-in user's order history as a paged list with optional filter and search, and
 * loads each page over Retrofit after ApiClient.validateToken runs the request lambda. Two strings
 * pick one of four request kinds: filterValue and msearchValue, where a null or blank value means
 * that criterion is off. Every entry point applies the same order of precedence: pull-to-refresh,
 * scrolling to the bottom, search, a filter result, clearing the search or clearing the filter.
 * Each one either resets mCurrentPage to 1 or moves it forward by one. Responses enter through
 * setData or setDataPagination, pass through paginationdata into renderDataInUI, and fill
 * orderList, the list this fragment shares with PlaceOrderRecyclerAdapterDev. brandPageInfo holds
 * the page counts that decide whether scrolling asks for another page.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.databinding.FragmentOrderHistoryDevBinding
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.fragment.FragmentOrderHistoryFilter
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.listenner.onFilterListener
import com.nornefen.cyvobex.listenner.onSearchListenner
import com.nornefen.cyvobex.model.BrandPageInfo
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.orderhistory.adapter.OrderStatuData
import com.nornefen.cyvobex.ui.orderhistory.adapter.PlaceOrderRecyclerAdapterDev
import com.nornefen.cyvobex.ui.orderhistory.model.CustomOrderFilterAdapter
import com.nornefen.cyvobex.ui.orderhistory.model.DefaultFlow
import com.nornefen.cyvobex.ui.orderhistory.model.DefaultVirtualFlow
import com.nornefen.cyvobex.ui.orderhistory.model.FilterDatesOfOrderHistory
import com.nornefen.cyvobex.ui.orderhistory.model.OptionOfOrderHistory
import com.nornefen.cyvobex.ui.orderhistory.model.OrderofOrderHistory
import com.nornefen.cyvobex.ui.orderhistory.model.PayloadOrderHistory
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.OrderStatuDataContainer
import java.io.IOException

/**
 * The fragment itself is handed three times to PlaceOrderRecyclerAdapterDev and once to
 * CustomOrderFilterAdapter. It overrides searchCancel, searchClick, filterClearClick, onLoader,
 * hideFooter and rs, so these adapters call back into it.
 */
class FragmentOrderHistoryDev : BaseFragment(), onSearchListenner, onFilterListener {
    /**
     * Holds the floating chat button container, and stays null until onCreateView finds it.
     * onResume dereferences it with !! inside a try, so while it is null the button is simply not
     * shown.
     */
    private var ll_fab: View?=null
lateinit var adapter: PlaceOrderRecyclerAdapterDev
lateinit var mtvProductEnd: TextView
lateinit var rcv_filter: RecyclerView
lateinit var my_recycler_view: RecyclerView
    /**
     * Built only by prepareFilterData. setData checks isInitialized before attaching it, so the
     * filter row stays empty until filter options have been prepared.
     */
    private lateinit var customOrderFilterAdapter: CustomOrderFilterAdapter

    lateinit var ivcross: ImageView
    /**
     * Becomes true once a filter value or a label-only filter has been applied. applyFilter reads
     * it to tell whether clearing needs a reload. The setter is private, so other classes can only
     * read it.
     */
    var isfilter = false
        private set
    private lateinit var binding: FragmentOrderHistoryDevBinding
    /**
     * Caches the inflated root. onCreateView inflates and wires everything only while this is
     * null, so a later onCreateView returns the same views and list without fetching again.
     */
    private var viewRoot: View? = null
    /**
     * The adapter gets this exact list instance in onCreateView. renderDataInUI changes it in
     * place rather than replacing it.
     */
    private var orderList: MutableList<OrderofOrderHistory> = ArrayList()
    private var orderStatusDefaultList: MutableList<DefaultFlow> = ArrayList()
    private var orderStatusDefaultVirtualList: MutableList<DefaultVirtualFlow> = ArrayList()
    /**
     * The 1-based page of the latest request. Each new query resets it to 1, and the scroll
     * listener adds one to it for the next page.
     */
    private var mCurrentPage = 1
    private val productnumber = 10
    lateinit var brandPageInfo: BrandPageInfo
    internal var customerID: String? = null
    lateinit var progressBar: ProgressBar
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    internal var userSharedPreferences: UserSharedPreferences? = null
    /**
     * filterValue and msearchValue together choose the request. Both non-blank gives
     * getFilterSearchData, only filterValue gives getFilterData, only msearchValue gives
     * getSearchData, and neither gives the plain getData.
     */
    internal var filterValue: String? = ""
    internal var filterLable: String? = ""
    private var msearchValue: String? = ""
    private var languageCode = "en"
    private var start_time: Long? = null
    private var pwindo: PopupWindow? = null
    /**
     * True while a next-page request is in flight. The scroll listener will not start another one
     * until this is cleared again.
     */
    internal var loadingPagination = false
    protected lateinit var mSwipeRefreshView: SwipeRefreshLayout

    lateinit var  filter_layout: RelativeLayout
    lateinit var  tvEmptyMessage: TextView
    lateinit var txt_message: TextView
    lateinit var txt_filterMessage: TextView
    /**
     * The filter options shown by FragmentOrderHistoryFilter. openFilterOption serialises them to
     * JSON with Gson into the dialog's arguments.
     */
    private var filterData: FilterDatesOfOrderHistory? = null
    private lateinit var mEdittext: EditText
    private lateinit var btn_cancel: ImageView
    private lateinit var search_done: ImageView
    private lateinit var msearlayout: RelativeLayout
    private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper

    /**
     * Passed to setmClassName together with the root view and the refresh listener.
     */
    private val TAG = FragmentOrderHistoryDev::class.java.simpleName


    /**
     * Registered through setmClassName and refreshOnPull. It reloads page 1 of whatever mode is
     * active. For example, with filterValue "x" and a blank msearchValue the first test fails, the
     * second matches, and getFilterData("x", 1) runs.
     */
    private val pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface =
        object : BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            override fun updateDataOnFragmentPullToRefresh() {
                try {
                    mCurrentPage = 1
                    if (filterValue!=null && !filterValue!!.isBlank() && msearchValue!=null && !msearchValue!!.isBlank())
                    {
                        getFilterSearchData(filterValue!!, msearchValue!!, mCurrentPage)

                    }else if (filterValue!=null && !filterValue!!.isBlank()) {
                        filterValue?.let {
                            getFilterData(it, mCurrentPage)
                        }

                    }else if (msearchValue!=null && !msearchValue!!.isBlank())
                    {
                        msearchValue?.let { getSearchData(it, mCurrentPage) }
                    }
                    else {

                        getData(1)
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }

    /**
     * Registers with the event bus here so that onMessageEvent receives OrderHistoryRefresh
     * events, and onDestroy undoes it. A failed registration is only logged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        try {
            registeredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val window = activity?.window
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard opens, which keeps
        // the search field and list in view.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    /**
     * All wiring inside the null check happens once per fragment instance. The order matters:
     * views, brandPageInfo, the lists and the adapter must exist before showSearch, getData and
     * loadPagionation use them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        try {
            if (viewRoot == null) {
                binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.fragment_order_history_dev, container, false
                )
                viewRoot = binding.root
                mSwipeRefreshView = binding.swiperefresh
                // Assigned to the inherited mSwipeRefresh field before refreshOnPull registers the
                // pull listener.
                mSwipeRefresh = mSwipeRefreshView
                setmClassName(TAG, viewRoot, pullToRefreshListner)
                refreshOnPull(pullToRefreshListner)
                start_time = System.currentTimeMillis()
                setHasOptionsMenu(true)
                my_recycler_view = binding.rcv
                rcv_filter = binding.rcvFilter
                userSharedPreferences = UserSharedPreferences()
                // languageCode becomes "ar" in Arabic mode and otherwise keeps "en". Every request
                // passes it to ApiClient.getorderhistory.
                val isArabic = userSharedPreferences!!.isArabicMode()
                if (isArabic) {
                    languageCode = "ar"
                }

                // Sets the layout direction on the activity's decor view, so it affects the whole
                // window and not only this fragment.
                if (userSharedPreferences!!.isArabicMode()) {
                    requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                } else {
                    requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
                progressBar = binding.progressBar1
                mtvProductEnd = binding.tvTextMsgListing
                tvEmptyMessage = binding.tvEmptyMessage
                txt_message = binding.txtMessage
                txt_message.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                txt_filterMessage = binding.txtFilterMessage
                txt_filterMessage.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()

                 filter_layout = binding.filterLayout
                ivcross = binding.ivcross

                // totalPages stays null until the first page-1 response arrives. Until then the
                // scroll listener's null check makes it do nothing.
                brandPageInfo = BrandPageInfo(20)
                // Fresh lists are created before the adapter so that the adapter and this fragment
                // hold the same instances. The cast of the virtual list to ArrayList holds because
                // the list was just created as an ArrayList.
                orderList = ArrayList()
                orderStatusDefaultList = ArrayList()
                orderStatusDefaultVirtualList = ArrayList()
                userProfileSharedPreferences = UserProfileSharedPreferences()
                my_recycler_view.setHasFixedSize(true)
                my_recycler_view.setItemViewCacheSize(20)
                my_recycler_view.isDrawingCacheEnabled = true

                adapter = PlaceOrderRecyclerAdapterDev(
                    requireContext(),
                    orderList,
                    this@FragmentOrderHistoryDev,
                    this@FragmentOrderHistoryDev,
                    this@FragmentOrderHistoryDev,
                    orderStatusDefaultList, isArabic,
                    orderStatusDefaultVirtualList as ArrayList<DefaultVirtualFlow>,
                    userSharedPreferences!!
                )
                adapter.setCyvobexImageLoader(mActivity.cyvobexImageLoader)
                my_recycler_view.layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                my_recycler_view.isNestedScrollingEnabled = false
                rcv_filter.layoutManager =
                    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                loadingPagination = false

                // These lookups use !!. If a view is missing, the throw goes to the outer catch,
                // which logs it, and the rest of this setup block is skipped.
                btn_cancel = binding.searchHolder.findViewById(R.id.search_clear)!!
                search_done = binding.searchHolder.findViewById(R.id.search_done)!!
                mEdittext = binding.searchHolder.findViewById(R.id.autoCompleteTextView1)!!
                mEdittext.requestFocus()
                msearlayout = binding.searchHolder

                mEdittext.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                if (userSharedPreferences!!.isArabicMode()) {
                    mEdittext.hint = "البحث عن الطلب"
                } else {
                    mEdittext.hint = "Search Your Orders"
                }
                ivcross.setOnClickListener { view -> filterClearClick() }
                // Order of startup: showSearch wires the search listeners, getData(1) requests the
                // first plain page, and loadPagionation adds the scroll listener that asks for
                // later pages.
                showSearch()
                showDialog()
                getData(1)
                loadPagionation()
                // Uses its own try so that a failure in the chat button setup does not jump past
                // hideKeyboard to the outer catch.
                try{
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    ll_fab = viewRoot!!.findViewById<View>(R.id.ll_fab)
                    galnotraFloatingChatHelper.setupChatFloatingButton(
                        ll_fab,
                        requireContext(),
                        mActivity
                    )
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }


            // Runs on every onCreateView, including when the cached root is reused.
            hideKeyboard()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Returns the cached root. If inflation itself threw, this is still null.
        return viewRoot
    }

    /**
     * Asks for the next page when the list cannot scroll further down and scrolling has come to
     * rest. For example, with totalPages 3, currentPage 1 and no load running, mCurrentPage
     * becomes 2, the flag is set and the request for the active mode goes out. With currentPage 3
     * of 3 nothing is sent and the progress bar is hidden.
     */
    private fun loadPagionation() {
        try {
            my_recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    super.onScrollStateChanged(recyclerView, newState)
                    if (!recyclerView.canScrollVertically(1)) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            try {
                                if (brandPageInfo.totalPages != null) {
                                    if (!loadingPagination
                                        && brandPageInfo.currentPage < brandPageInfo.totalPages!!
                                    ) {
                                        // The page number is advanced and loadingPagination is set
                                        // before the request goes out, so a second idle event at
                                        // the bottom cannot ask for the same page again. In plain
                                        // mode OrderHistoryPaginationCallback clears the flag, and
                                        // onMessageEvent clears it too.
                                        mCurrentPage += 1
                                        loadingPagination =true
                                        if (filterValue!=null && !filterValue!!.isBlank() && msearchValue!=null && !msearchValue!!.isBlank())
                                        {
                                            getFilterSearchData(filterValue!!, msearchValue!!, mCurrentPage)
                                        }else if (filterValue!=null && !filterValue!!.isBlank()) {
                                            filterValue?.let {
                                                getFilterData(it, mCurrentPage)
                                            }
                                        }else if (msearchValue!=null && !msearchValue!!.isBlank())
                                        {
                                            msearchValue?.let { getSearchData(it, mCurrentPage) }
                                        }
                                        else {
                                            getDataPagination(mCurrentPage)
                                        }
                                    }

                                    // Shows the progress bar only while a page load is in flight.
                                    // Both branches hide the end-of-list text.
                                    if (loadingPagination) {
                                        progressBar.visibility = View.VISIBLE
                                        mtvProductEnd.visibility = View.GONE
                                    } else {
                                        progressBar.visibility = View.GONE
                                        mtvProductEnd.visibility = View.GONE
                                    }
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * Both the done icon and the clear icon call searchCancel. The keyboard search action and
     * every non-empty text change each call searchClick, so typing starts a new page-1 search
     * request on each change. Returning false from the action listener leaves the default editor
     * handling in place.
     */
    fun showSearch() {
        try {
            search_done.setOnClickListener {
                search_done.visibility = View.VISIBLE
                searchCancel(mEdittext)

            }
            btn_cancel.setOnClickListener { searchCancel(mEdittext) }
            mEdittext.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEdittext.text.toString().length != 0) {
                        showDialog()
                        searchClick(mEdittext.text.toString())
                    }
                }
                false
            }
            mEdittext.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (mEdittext.text.toString().length != 0) {
                        searchClick(mEdittext.text.toString())
                    }
                }

                // The clear icon is shown only while there is text. Emptying the field does not
                // reload anything by itself, because onTextChanged skips searchClick when the text
                // is empty.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null && editable.length > 0) {
                        btn_cancel.visibility = View.VISIBLE
                    } else {
                        btn_cancel.visibility = View.GONE
                        search_done.visibility = View.VISIBLE
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Moves focus to the search field and then calls the inherited hideKeyboard(activity). It does
     * nothing while mActivity is null.
     */
    private fun hideKeyboard() {
        if (mActivity != null) {
            mEdittext.requestFocus()
            hideKeyboard(mActivity)
        }
    }

    /**
     * Opens FragmentOrderHistoryFilter as a dialog with target request code 124, so its result
     * arrives in onActivityResult under that code. The dialog receives the current options as
     * JSON, or null when there are none, together with the current filterValue.
     */
    private fun openFilterOption() {
        try {


            val fm = requireActivity().supportFragmentManager
            val dFragment = FragmentOrderHistoryFilter()

            // Set the target so that this fragment gets the result callback.
            dFragment.setTargetFragment(this, 124)
            val bundle = Bundle()
            if (filterData == null) {
                bundle.putString("OrderHistoryFilter", null)
            } else {
                bundle.putString("OrderHistoryFilter", Gson().toJson(filterData))
            }
            bundle.putString("filterValue", filterValue)
            // statusBarHeight is a fresh zero-filled array, so pagerX and therefore "y" are always
            // 0, and "x" is 0 as well.
            val statusBarHeight = IntArray(2)
            val pagerX = statusBarHeight[1]


            bundle.putInt("x", 0)
            bundle.putInt("y", pagerX)

            dFragment.arguments = bundle

            dFragment.show(fm, "delivery time Fragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reacts only to RESULT_OK with data and request code 124. A missing extra keeps the previous
     * filterValue or filterLable, and applyFilter then runs with whatever values result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (requestCode == 124) {
                        if (data.hasExtra("filterValue")) {
                            filterValue = data.getStringExtra("filterValue")
                        }
                        if (data.hasExtra("filterLable")) {
                            filterLable = data.getStringExtra("filterLable")
                        }
                        applyFilter(filterValue, filterLable)
                    }

                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * There are three cases. A non-blank value sets isfilter, shows the label and value, and
     * reloads page 1 with filter, or with filter and search. A blank value with a label shows the
     * label only, reloads the search or plain list, and sets isfilter. With neither, a reload
     * happens only when isfilter was true, and the flag is then cleared. For example, ("", "")
     * with isfilter false sends no request.
     */
    fun applyFilter(filterValue: String?, filterLable: String?) {
        try {
            this.filterValue = filterValue
            this.filterLable = filterLable
            dismissPopUP()
            showDialog()
            if (filterValue != null && !filterValue.isBlank()) {
                isfilter = true
                adapter.notifyDataSetChanged()
                val dir = userSharedPreferences!!.isArabicMode()
                // A null label together with a non-blank value makes this !! throw. The catch logs
                // it, and no request is sent.
                adapter.setFilterMessage(filterLable!!, filterValue)
                if (msearchValue!=null && !msearchValue!!.isBlank())
                {
                    mCurrentPage = 1
                    getFilterSearchData(filterValue, msearchValue!!, mCurrentPage)

                }
              else {
                    mCurrentPage = 1
                    getFilterData(filterValue, 1)
                }
            } else {
                if (!TextUtils.isEmpty(this.filterLable)) {
                    adapter.notifyDataSetChanged()
                    adapter.setFilterMessage(filterLable!!, "")
                    if (msearchValue!=null && !msearchValue!!.isBlank()) {
                        mCurrentPage = 1
                        getSearchData(msearchValue!!, mCurrentPage)
                    } else {
                        mCurrentPage = 1
                        getData(1)
                    }
                    isfilter = true

                } else if (isfilter) {

                    mCurrentPage = 1
                    if (msearchValue!=null && !msearchValue!!.isBlank()) {
                        getSearchData(msearchValue!!, mCurrentPage)
                    } else {
                        getData(1)
                    }
                    isfilter = false
                }
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Only a HomeActivity toolbar is configured. It gets the title and the cart and filter click
     * handlers.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity) {
            val baseActivity: BaseActivity? = activity as HomeActivity?
            val toolbar: FragmentToolbar? = baseActivity!!.toolbar
            if (toolbar != null) {
                updateToolbar(toolbar)
                cartMenuItemListner(toolbar)
                filterMenuItemListner(toolbar)


            }
        }
        try {
            if (orderList.size == 0) {
                searchHide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reports the screen name to analytics each time the fragment resumes. If the chat helper was
     * never set up, the lateinit access throws and the empty catch ignores it.
     */
    override fun onResume() {
        super.onResume()
        mActivity.postScreenNameToAnalytics("Order History")
        try {
            if (orderList.size == 0) {
                searchHide()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        try{
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab!!)
        }catch (e:Exception){

        }
    }

    /**
     * Requests one page of the unfiltered history. The call is built inside the lambda given to
     * ApiClient.validateToken and carries the page number as a string. Page 1 hides the progress
     * bar and the end text at once. Later pages show the bar when the lambda runs.
     * OrderHistoryDataCallback receives this fragment, the page and the start time.
     */
    private fun getData(mPageNumber: Int) {
        val start_time = System.currentTimeMillis()
        if (mPageNumber == 1) {
            progressBar.visibility = View.GONE
            mtvProductEnd.visibility = View.GONE
        }
        ApiClient.validateToken(
            { _: Boolean ->
                try {
                    customerID =
                        if (userProfileSharedPreferences!!.userId != null) userProfileSharedPreferences!!.userId else ""
                    if (mPageNumber > 1) {
                        progressBar.visibility = View.VISIBLE
                    }
                    val call = ApiClient.getorderhistory(languageCode).create(
                        CyvobexApiServices::class.java
                    ).getOrderHistoryLive(mPageNumber.toString())
                    call.enqueue(OrderHistoryDataCallback(this, mPageNumber, start_time))
                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }, true,
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, context), false, context
        )
    }

    /**
     * Inserts a localized "All" option at index 0 of the received list, which changes the caller's
     * list, and sets no value on it. It then copies only the labelled options into a new
     * FilterDatesOfOrderHistory. For example, [A with label, B without label] becomes [All, A]. A
     * null or empty options list is stored unchanged. A null filterData or filterValue makes the
     * adapter construction throw, and the adapter then stays uninitialized.
     */
    fun prepareFilterData(filterDatesOfOrderHistory: FilterDatesOfOrderHistory?,filterValue: String?) {
        try {

            if (filterDatesOfOrderHistory != null) {
                val options = filterDatesOfOrderHistory.options
                if (options != null && !options.isEmpty()) {
                    val option = OptionOfOrderHistory()
                 if (userSharedPreferences!!.isArabicMode())
                 {
                     option.label = "الكل"
                 }else{
                     option.label = "All"
                 }

                    options.add(0, option)
                    val labelledOptions: MutableList<OptionOfOrderHistory> = ArrayList<OptionOfOrderHistory>()
                    for (o in options) {
                        if (o.label != null)  labelledOptions.add(o)
                    }
                    val data= FilterDatesOfOrderHistory()
                    data.options.addAll(labelledOptions)
                    this.filterData = data
                } else{
                    this.filterData = filterDatesOfOrderHistory
                }
            }else{
                this.filterData = filterDatesOfOrderHistory
            }
            customOrderFilterAdapter =
                    CustomOrderFilterAdapter(
                            requireContext(),
                            this.filterData!!,
                            this@FragmentOrderHistoryDev,
                            filterValue!!
                    )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the default status flows to the adapter. There is no try here, so a null argument
     * throws from !! to the caller.
     */
    fun setDefaultStatus(
        defaultFlowList: List<DefaultFlow>?,
        defaultVirtualFlowList: List<DefaultVirtualFlow>?
    ) {
        adapter.setDefaultStatus(defaultFlowList!!, defaultVirtualFlowList!!)
    }

    /**
     * Same request as getData, but the result goes through OrderHistoryPaginationCallback, which
     * manages loadingPagination.
     */
    private fun getDataPagination(mPageNumber: Int) {
        val start_time = System.currentTimeMillis()

        if (mPageNumber == 1) {
            progressBar.visibility = View.GONE
            mtvProductEnd.visibility = View.GONE
        }
        ApiClient.validateToken(
            { _: Boolean ->
                try {
                    customerID =
                        if (userProfileSharedPreferences!!.userId != null) userProfileSharedPreferences!!.userId else ""
                    if (mPageNumber > 1) {
                        progressBar.visibility = View.VISIBLE
                    }
                    val call = ApiClient.getorderhistory(languageCode).create(
                        CyvobexApiServices::class.java
                    ).getOrderHistoryLive(mPageNumber.toString())
                    call.enqueue(OrderHistoryPaginationCallback(this, mPageNumber))
                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }, true,
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, context), false, context
        )
    }

    /**
     * Tapping the toolbar cart opens MyBagNewActivity. A null toolbar or cart view throws, and the
     * catch logs it.
     */
    fun cartMenuItemListner(toolbar: FragmentToolbar?) {
        try {
            toolbar!!.actionViewCart!!.setOnClickListener { view ->
                val intent = Intent(activity, MyBagNewActivity::class.java)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true for every item, so each menu selection counts as handled here. Only menu_search
     * does anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
            if (item.itemId == R.id.menu_search) {
                searchVisiablity()
            }
        return true
    }

    /**
     * When the search bar is visible, this only hides the keyboard and leaves the bar shown.
     * Otherwise it shows the bar and opens the keyboard on the field.
     */
    private fun searchVisiablity() {
        if (msearlayout.visibility == View.VISIBLE) {
            hideKeyboard()
        } else {
            msearlayout.visibility = View.VISIBLE
            showSoftKeyboard(mEdittext)
        }
    }

    fun showSearchBar() {
        msearlayout.visibility = View.VISIBLE
    }

    fun hideSearchBar() {
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity in the task
     * instead of stacking a new copy on top.
     */
    fun gotoHome() {
        val intent = Intent(context, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Runs on the main thread because it touches views. It reloads page 1 in plain mode regardless
     * of filterValue or msearchValue, and it resets mCurrentPage to 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messsageEvent: MesssageEvent.OrderHistoryRefresh?) {
        try {

            // A null event, or one whose isToOrderHistoryRefreshUI is false, is ignored.
            if (messsageEvent != null && messsageEvent.isToOrderHistoryRefreshUI()) {
                loadingPagination = false
                mCurrentPage = 1
                getData(1)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the localized title and the bag icon, and hides the logo, search, wishlist, share and
     * filter actions. It then refreshes the bag badge.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.logoVisibility(View.GONE)

            val toolbarTitle = requireActivity().resources.getString(R.string.lbl_your_orders)

            toolbar.toolbarTitle(toolbarTitle, View.VISIBLE, false)
            toolbar.bagVisibility(true)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.filterVisibility(false)
            updateBadgeCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unregisters before super.onDestroy, which pairs with the registration in onCreate so the bus
     * stops delivering to this instance.
     */
    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    /**
     * Shows the cart item count, or 0 when the cart data or its count is null.
     */
    private fun updateBadgeCount() {
        try {
            mActivity.setMyBagbadgecount((if (mActivity.cartPlusModel.data?.itemsCount != null) mActivity.cartPlusModel.data!!.itemsCount else 0).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Tapping the toolbar filter opens the filter dialog. A null toolbar makes the !! throw, and
     * the catch logs it.
     */
    fun filterMenuItemListner(toolbar: FragmentToolbar?) {
        try {
            toolbar?.actionViewFilter!!.setOnClickListener { view -> openFilterOption() }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each page-1 response attaches the list adapter again, and also the filter adapter if
     * prepareFilterData has built it. After that the payload goes to paginationdata.
     * setDataPagination skips the attach step so later pages only append.
     */
    fun setData(payloadOrderHistory: PayloadOrderHistory?, mCurrentPage: Int) {
        try {
            if (mCurrentPage == 1) {
                my_recycler_view.adapter = adapter
                if (::customOrderFilterAdapter.isInitialized) {
                    rcv_filter.adapter = customOrderFilterAdapter
                }

            }
            paginationdata(payloadOrderHistory, mCurrentPage)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    fun setDataPagination(payloadOrderHistory: PayloadOrderHistory?, mCurrentPage: Int) {
        try {
            paginationdata(payloadOrderHistory, mCurrentPage)

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * A null payload is ignored completely, which leaves the progress bar as it was. Only page 1
     * records total items and total pages, so later pages keep the counts from the first response.
     */
    private fun paginationdata(payloadOrderHistory: PayloadOrderHistory?, mPageNumber: Int) {
        if (payloadOrderHistory != null) {
            try {
                if (mPageNumber == 1) {

                    brandPageInfo.setTotalItems(payloadOrderHistory.pagination?.totalCount)
                    brandPageInfo.setTotalPages(payloadOrderHistory.pagination?.pageCount)
                    renderDataInUI(payloadOrderHistory.orders, mPageNumber, payloadOrderHistory.message)
                } else {

                    renderDataInUI(payloadOrderHistory.orders, mPageNumber, payloadOrderHistory.message)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * position is captured after the page-1 clear and before the new rows are appended. For
     * example, page 1 gives -1 and then a full rebind. Page 2 with 10 rows already shown gives 9,
     * and after 10 rows are added it gives notifyItemRangeInserted(10, 10).
     */
    private fun renderDataInUI(products: List<OrderofOrderHistory>?, mPageNumber: Int, messaage: String?) {
        try {

            if (mPageNumber == 1) {
                orderList.clear()
            }

            var position = orderList.size - 1

            if (products != null) {
                if (!products.isEmpty()) {
                    if (mPageNumber == 1) {
                        // The server message for page 1 goes both to the adapter and to
                        // txt_message. A null or empty message gives the adapter an empty string.
                        if (messaage != null && messaage.isNotEmpty()) {
                            adapter.setMessage(messaage)

                        } else {
                            adapter.setMessage("")
                        }
                        txt_message.text = messaage
                        if (isfilter) {
                            val item = OrderofOrderHistory()
                        }
                    }
                    orderList.addAll(products)
                }
            }
            if (products != null) {
                // An empty page during an active search inserts a placeholder row with viewType
                // 405 at index 0, even when earlier rows exist. Any other empty page adds a
                // viewType 404 row only when the list is empty.
                if (products.isEmpty() && msearchValue!=null && !msearchValue!!.isBlank()) {
                    searchHide()
                    progressBar.visibility = View.GONE
                    if (messaage != null && messaage.isNotEmpty()) {
                        adapter.setMessage(messaage)

                    } else {
                        adapter.setMessage("")
                    }
                    val order= OrderofOrderHistory()
                    order.viewType = 405
                    orderList.add(0, order)
                }else if (products.isEmpty()) {
                    searchHide()
                    progressBar.visibility = View.GONE
                    if (messaage != null && messaage.isNotEmpty()) {
                        adapter.setMessage(messaage)

                    } else {
                        adapter.setMessage("")
                    }
                    if (orderList.isEmpty()) {
                        val order= OrderofOrderHistory()
                        order.viewType = 404
                        orderList.add(0, order)
                    }
                }
            }

            // A reported total of 0 pages hides the progress bar and the end text.
            if (brandPageInfo.totalPages != null && brandPageInfo.totalPages == 0) {

                progressBar.visibility = View.GONE
                mtvProductEnd.visibility = View.GONE
            }

            // Uses the fragment field mCurrentPage, the page last requested, and not the
            // mPageNumber argument. The scroll listener compares this value with totalPages.
            brandPageInfo.currentPage = mCurrentPage

            adapter.setpoducts(orderList)

            setAdapterData(position)

            progressBar.visibility = View.GONE
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * The item click listener is set again on every render. Clicking a product name opens its
     * detail screen.
     */
    private fun setAdapterData(start: Int) {
        try {
            my_recycler_view.visibility = View.VISIBLE
            // Rows after start are notified as inserted; page 1 rebinds the whole list.
            if (start < 0) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemRangeInserted(start + 1, orderList.size - start - 1)
            }
            adapter.setOnItemClickListener(object : PlaceOrderRecyclerAdapterDev.OnItemClickListener {
                override fun productname(brandProduct: String) {
                    loadProductDetailScreenForBanner(brandProduct)
                }
            })
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Pushes FragmentProductDetails with the product id onto the current tab. This happens only
     * when the host is HomeActivity; in any other host nothing happens.
     */
    fun loadProductDetailScreenForBanner(brandProduct: String) {

        var fragment: Fragment? = null

        try {
            fragment = FragmentProductDetails()
            val bundle = Bundle()
            bundle.putString("product_id", brandProduct)
            fragment.arguments = bundle
            if (activity is HomeActivity) {
                val fragmentActivity = activity
                (fragmentActivity as HomeActivity?)!!.pushFragments(
                    mActivity.getmCurrentTab(),
                    fragment,
                    true,
                    true
                )
            }
        } catch (exception: IllegalStateException) {
            exception.printStackTrace()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Hides the keyboard and dismisses pwindo if one was set. Any exception is ignored.
     */
    private fun dismissPopUP() {
        try {
            hideKeyboard()
            if (pwindo != null) {
                pwindo!!.dismiss()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Opens the order detail screen on the current tab of HomeActivity. The nested status lists
     * are wrapped in the Parcelable OrderStatuDataContainer so they can go into the Bundle, and
     * the order number is trimmed first.
     */
    fun orderDetail(
        orderNumber: String, orderStatuData: ArrayList<ArrayList<OrderStatuData>>,
        size_status: Int
    ) {
        try {
            var fragment: Fragment? = null
            fragment = FragmentOrderDetailHistory()
            val bundle = Bundle()
            bundle.putString("order_number", orderNumber.trim())
            bundle.putInt("size_status", size_status)
            val orderStatuDataContainer =
                OrderStatuDataContainer(orderStatuData)
            bundle.putParcelable("order_status_data", orderStatuDataContainer)
            fragment.arguments = bundle


            if (activity is HomeActivity) {
                val fragmentActivity = activity
                (fragmentActivity as HomeActivity?)!!.pushFragments(
                    mActivity.getmCurrentTab(),
                    fragment,
                    true,
                    true
                )
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Works like getData but sends the filter string to getFilterOrderHistoryLive and uses
     * FilterDataCallback. Inside this method the mCurrentPage parameter shadows the field.
     */
    private fun getFilterData(filter: String, mCurrentPage: Int) {
        val start_time = System.currentTimeMillis()

        if (mCurrentPage == 1) {
            progressBar.visibility = View.GONE
            mtvProductEnd.visibility = View.GONE
        }
        ApiClient.validateToken(
            { _: Boolean ->
                try {
                    customerID =
                        if (userProfileSharedPreferences!!.userId != null) userProfileSharedPreferences!!.userId else ""
                    if (mCurrentPage > 1) {
                        progressBar.visibility = View.VISIBLE
                    }
                    val call = ApiClient.getorderhistory(languageCode).create(
                        CyvobexApiServices::class.java
                    ).getFilterOrderHistoryLive(filter, mCurrentPage.toString())
                    call.enqueue(FilterDataCallback(this, mCurrentPage, start_time))
                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }, true,
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, context), false, context
        )
    }

    /**
     * Works like getData but sends the search text to getSearchOrderHistoryLive and uses
     * SearchDataCallback. Inside this method the mCurrentPage parameter shadows the field.
     */
    private fun getSearchData(search: String, mCurrentPage: Int) {
        val start_time = System.currentTimeMillis()

        if (mCurrentPage == 1) {
            progressBar.visibility = View.GONE
            mtvProductEnd.visibility = View.GONE
        }
        ApiClient.validateToken(
            { _: Boolean ->
                try {
                    customerID =
                        if (userProfileSharedPreferences!!.userId != null) userProfileSharedPreferences!!.userId else ""
                    if (mCurrentPage > 1) {
                        progressBar.visibility = View.VISIBLE
                    }
                    val call = ApiClient.getorderhistory(languageCode).create(
                        CyvobexApiServices::class.java
                    ).getSearchOrderHistoryLive(search, mCurrentPage.toString())
                    call.enqueue(SearchDataCallback(this, mCurrentPage, start_time))
                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }, true,
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, context), false, context
        )
    }

    /**
     * Sends both the filter and the search text to getSearchFilterOrderHistoryLive for the given
     * page and uses FilterSearchDataCallback. Inside this method the mCurrentPage parameter
     * shadows the field.
     */
    private fun getFilterSearchData(filter: String, search: String, mCurrentPage: Int) {
        val start_time = System.currentTimeMillis()

        if (mCurrentPage == 1) {
            progressBar.visibility = View.GONE
            mtvProductEnd.visibility = View.GONE
        }
        ApiClient.validateToken(
            { _: Boolean ->
                try {
                    customerID =
                        if (userProfileSharedPreferences!!.userId != null) userProfileSharedPreferences!!.userId else ""
                    if (mCurrentPage > 1) {
                        progressBar.visibility = View.VISIBLE
                    }
                    val call = ApiClient.getorderhistory(languageCode).create(
                        CyvobexApiServices::class.java
                    ).getSearchFilterOrderHistoryLive(filter, search, mCurrentPage.toString())
                    call.enqueue(FilterSearchDataCallback(this, mCurrentPage, start_time))
                } catch (exception: JsonSyntaxException) {
                    exception.printStackTrace()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }, true,
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, context), false, context
        )
    }


    override fun rs(resId: Int): String {
        return resources.getString(resId)
    }

    /**
     * Builds the custom toast from the FacebookSdk application context, so it does not need this
     * fragment's context. The bottom offset is heightPixels / 13.75; for example, a 2200 px tall
     * screen gives 160 px.
     */
    fun showToast(message: String?) {
        val toast = Toast(FacebookSdk.getApplicationContext())
        val view: View = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.toast_layout, null)

        val tv: TextView = view.findViewById(R.id.tvMessage)!!

        tv.text = message
        val myCustomFont = Helper.getSharedHelper().getRoundedLightFontSFPro()
        tv.typeface = myCustomFont

        toast.view = view
        val displayMetrics: DisplayMetrics = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics()
        val height = (displayMetrics.heightPixels / 13.75).toInt()
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, height)
        toast.show()
    }


    /**
     * While more pages remain, the footer is hidden and the main progress bar is shown. On the
     * last page the footer is shown and both bars are hidden. For example, mCurrentPage 3 with
     * totalPages 3 shows the footer. A null totalPages throws, and the catch logs it.
     */
    override fun onLoader(bar: ProgressBar?, layoutLoader: LinearLayout?) {
        try {

            if (mCurrentPage < brandPageInfo.totalPages!!) {
                layoutLoader!!.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            } else {
                layoutLoader!!.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                bar!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun hideFooter(bar: ProgressBar?, layoutLoader: LinearLayout?) {
        layoutLoader!!.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    private fun searchHide() {
    }

    /**
     * msearchValue is blanked before the mode choice, so neither search branch can match. Only the
     * filter reload or the plain reload can run. setText("") fires the text watcher, but empty
     * text skips searchClick there.
     */
    override fun searchCancel(mEdittext: EditText?) {
        hideKeyboard();
        mEdittext!!.setText("")
        mCurrentPage = 1
        msearchValue = ""
        showDialog()
        if (filterValue!=null && !filterValue!!.isBlank() && msearchValue!=null && !msearchValue!!.isBlank())
        {
            getFilterSearchData(filterValue!!, msearchValue!!, mCurrentPage)

        }else if (filterValue!=null && !filterValue!!.isBlank()) {
            filterValue?.let {
                getFilterData(it, mCurrentPage)
            }

        }else if (msearchValue!=null && !msearchValue!!.isBlank())
        {
            msearchValue?.let { getSearchData(it, mCurrentPage) }
        }
        else {

            getData(1)
        }

    }

    /**
     * Blanks both filter fields and then calls applyFilter("", ""), which reloads only if a filter
     * had been applied. It then hides the filter row and its text.
     */
    override fun filterClearClick() {
        try {
            filterValue = ""
            filterLable = ""
            showDialog()
            applyFilter("", "")
            filter_layout.visibility = View.GONE
            txt_filterMessage.text = ""
        } catch (e: Exception) {

        }
    }

     /**
      * Stores the query, resets to page 1, and chooses filter plus search when a filter is active,
      * otherwise search alone. A null orderNo with no filter throws from the !!, and no try
      * catches it here.
      */
     override fun searchClick(orderNo: String?) {
        msearchValue = orderNo
        if (filterValue!=null && !filterValue!!.isBlank())
        {
            mCurrentPage = 1
            getFilterSearchData(filterValue!!, msearchValue!!, mCurrentPage)

        }
        else {
            mCurrentPage = 1
            getSearchData(orderNo!!, 1)
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 10
    }
}
