/*
 * Shows the details of one order. Arguments supply the order number, a size status and a parcelled
 * list of status-step groups. The fragment shows a progress dialog and fetches the order through a
 * token-validated Retrofit call. A usable response and the status steps go to an Epoxy controller
 * bound to a one-column sticky grid, and pull-to-refresh reruns the same fetch. The toolbar is
 * adjusted only under HomeActivity. A failed fetch hides the dialog, reports the error to two
 * analytics trackers, opens a failure screen and tags the screen.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.StickyGridLayoutManager
import com.nornefen.cyvobex.model.orderdetailnew.OrderDetailResponse
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.reporting.insider.model.ErrorEventMapper
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.orderhistory.adapter.OrderStatuData
import com.nornefen.cyvobex.ui.orderhistory.epoxy.OrderHistoryDetailsController

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import unnamed.OrderStatuDataContainer

class FragmentOrderDetailHistory : BaseFragment() {

    /**
     * Assigned in initEpoxy and read only in the enqueued success callback, which Retrofit
     * delivers after onCreateView has returned.
     */
    lateinit var orderDetailController: OrderHistoryDetailsController
    private var root: ViewGroup? = null
    private var bundle: Bundle? = null
    /**
     * Set from the "size_status" argument, or 0 when that key is absent.
     */
    private var sizeStatus: Int? = null
    /**
     * Trimmed copy of the "order_number" argument, sent with every fetch, including
     * pull-to-refresh.
     */
    private var orderNumber: String? = null
    var userSharedPreferences: UserSharedPreferences? = null
        private set
    var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    var orderDetailResponse: OrderDetailResponse? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private lateinit var rcvOrderDetail: EpoxyRecyclerView

    /**
     * Taken once, just before the first fetch, and passed to tagScreenToFB on failure.
     * Pull-to-refresh does not reset it.
     */
    var start_time: Long? = null
        private set
    private var ll_fab: View? = null
    /**
     * Sent to ApiClient.getorderhistory. It becomes "ar" in Arabic mode.
     */
    private var languageCode: String = "en"

    /**
     * Reruns the fetch for the same order number. It is registered both through setmClassName and
     * refreshOnPull.
     */
    private var pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface =
        BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            getOrderDetails(orderNumber)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never called, so the toolbar would not be
        // configured.
        setHasOptionsMenu(true)

    }
    /**
     * Status-step groups unparcelled from the arguments. Null when the key is missing or
     * unparcelling throws. It is passed to the controller together with every usable response.
     */
    var orderStatuDataSplit: ArrayList<ArrayList<OrderStatuData>>? = null
        private set

    @SuppressLint("SuspiciousIndentation")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        root = inflater.inflate(R.layout.order_detail_new, null) as ViewGroup
        setmClassName(TAG, root, pullToRefreshListner)

        // Throws if the layout has no rv_order_detail view.
        rcvOrderDetail = root?.findViewById<EpoxyRecyclerView>(R.id.rv_order_detail)!!

        mSwipeRefresh = root!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        refreshOnPull(pullToRefreshListner)

        userSharedPreferences = UserSharedPreferences()
        userProfileSharedPreferences = UserProfileSharedPreferences()


        // languageCode is decided before the first fetch, so the first request already uses the
        // right language.
        if (userSharedPreferences!!.isArabicMode()) languageCode = "ar"

        bundle = arguments
        if (bundle != null && bundle!!.containsKey("order_number")) {
            orderNumber = bundle!!.getString("order_number")
        }

        // Only a non-empty number is trimmed, e.g. " 1001 " becomes "1001". Null or empty values
        // stay as they are.
        orderNumber?.takeIf { !TextUtils.isEmpty(it) }?.let {
            orderNumber = it.trim()
        }
        sizeStatus = if (bundle != null && bundle!!.containsKey("size_status")) {
            bundle?.getInt("size_status")
        } else {
            0
        }

        try {
            var orderStatuDataWrapper: OrderStatuDataContainer? = null

            // The class loader is set so getParcelable can resolve OrderStatuDataContainer. Any
            // exception here is swallowed and leaves orderStatuDataSplit null.
            if (bundle != null && bundle!!.containsKey("order_status_data")) {
                bundle?.setClassLoader(OrderStatuDataContainer::class.java.classLoader)
                orderStatuDataWrapper = bundle?.getParcelable<OrderStatuDataContainer>("order_status_data")
            }
            orderStatuDataWrapper?.let {
                orderStatuDataSplit = it.data
            }
        }catch (e : Exception) {
            e.printStackTrace()
        }



        // The dialog is closed by hideDialog in onResponse, in onFailure, or in the catch around
        // the request setup.
        showDialog()

        start_time = System.currentTimeMillis()
        getOrderDetails(orderNumber)

        initEpoxy()

        // Chat button setup failures are swallowed, so the view is still returned.
        try {

            galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
            ll_fab = root!!.findViewById(R.id.ll_fab)
            galnotraFloatingChatHelper!!.setupChatFloatingButton(
                ll_fab,
                FacebookSdk.getApplicationContext(),
                mActivity
            )

        }catch (e : Exception) {
            e.printStackTrace()
        }

        return root
    }

    override fun onResume() {
        super.onResume()

        try {
            val screenName = "Order History"
            mActivity.postScreenNameToAnalytics(screenName)
        }catch (e : Exception) {
            e.printStackTrace()
        }

        try {

            // Throws when setup in onCreateView failed and left the helper or ll_fab null. The
            // catch keeps onResume going.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)

        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Other host activities get no toolbar changes and no cart click listener.
        if (activity is HomeActivity) {
            val toolbar = (activity as HomeActivity).toolbar
            if (toolbar != null) {
                updateToolbar(toolbar)
                cartMenuItemListner(toolbar)
            }
        }
    }

    /**
     * Hides the logo, sets the order details title and leaves only the bag icon visible, then
     * refreshes the badge.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        try {

            toolbar.logoVisibility(View.GONE)
            val title = requireActivity().resources.getString(R.string.order_details_title)
            toolbar.toolbarTitle(title, View.VISIBLE, false)
            toolbar.bagVisibility(true)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            updateBadgeCount()

        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private fun updateBadgeCount() {
        try {
            // The badge shows 0 when the cart model has no itemsCount.
            val badgecount = if (mActivity.cartPlusModel.data?.itemsCount != null) mActivity.cartPlusModel.data?.itemsCount!! else 0
            mActivity.setMyBagbadgecount(badgecount.toString())
        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    fun cartMenuItemListner(toolbar: FragmentToolbar) {
        try {
            // A null actionViewCart throws here and is caught, so the bag icon then has no click
            // action.
            toolbar.actionViewCart!!.setOnClickListener{
                startActivity(Intent(activity, MyBagNewActivity::class.java))}

        }
        catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First validates the token with two decrypted preference strings. The request is built and
     * enqueued only inside the callback of that validation.
     */
    private fun getOrderDetails(orderNumbe: String?) {
        ApiClient.validateToken(
            { isTokenRefreshed ->
                try {

                    val start = System.currentTimeMillis()

                    // A new client and service are created on every fetch, so a changed
                    // languageCode takes effect on the next fetch.
                    val retrofit = ApiClient.getorderhistory(languageCode)
                    val cyvobexApiServices =
                        retrofit.create(CyvobexApiServices::class.java)

                    cyvobexApiServices.getOrderDetailsDataLive(orderNumbe)
                        .enqueue(object : Callback<OrderDetailResponse> {
                            override fun onResponse(
                                call: Call<OrderDetailResponse>,
                                response: Response<OrderDetailResponse>
                            ) {

                                // Retrofit returns a null body for non-2xx responses. In that case
                                // the controller is not updated, but the dialog and the spinner
                                // are still cleared.
                                orderDetailResponse = response.body()
                                try {
                                    // Stops the pull-to-refresh spinner whether or not the body is
                                    // usable.
                                    mSwipeRefresh?.isRefreshing = false
                                }catch (e : Exception) {
                                    e.printStackTrace()
                                }

                                // Without a payload the previously shown content stays on screen.
                                if (orderDetailResponse != null && orderDetailResponse!!.orderPayload != null) {
                                    orderDetailController.setData(orderDetailResponse, orderStatuDataSplit)
                                }

                                hideDialog()

                            }

                            override fun onFailure(call: Call<OrderDetailResponse>, t: Throwable) {
                                hideDialog()
                                // HTTP and network errors are only logged. Every throwable then
                                // takes the same reporting path.
                                if (t is HttpException) {
                                    BTQLogger.d("https eror")
                                    t.message()
                                }

                                if (t is IOException) {
                                    BTQLogger.d("no internet")
                                }

                                try {
                                    val gson = Gson()
                                    val customerId =
                                        if (userProfileSharedPreferences!!.userId != null) userProfileSharedPreferences!!.userId else ""
                                    // There is no separator between the parts: for user id "42"
                                    // the string reads "id: 42lang" followed by the country code.
                                    val userInfo =
                                        "id: " + customerId + "lang" + userSharedPreferences!!.countryCode()
                                    val errorTitle = t.message
                                    val requestUrl = call.request().url.toString()
                                    val requestHeaders = call.request().headers.toString()
                                    // The message is always empty. The throwable's message goes in
                                    // as the title instead.
                                    val errorMessage: String? = ""
                                    (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                                        ?.errorEventTracking(requestUrl, requestHeaders, userInfo, errorMessage, errorTitle)
                                    // The same five values are mapped for the second tracker, so
                                    // both trackers receive identical data.
                                    val errorEventModel = ErrorEventMapper.mapToErrorEventModel(requestUrl, requestHeaders, userInfo, errorMessage, errorTitle)
                                    (mActivity as BaseActivity).analyticsHandler.insiderAnalytics?.trackErrorEvent(errorEventModel)

                                }catch (e : Exception){
                                    e.printStackTrace()
                                }


                                // ORDER_HISTORY tells the failure screen which flow it was opened
                                // from.
                                mActivity.showFailureActivity(
                                    activity,
                                    t,
                                    InternetOrApiFailureActivity.ORDER_HISTORY
                                )
                                val screenName = "Order History"
                                // An empty options map is passed on, so no extra parameters are
                                // tagged.
                                val options: MutableMap<String, HashMap<String, Any?>?> =
                                    LinkedHashMap()
                                mActivity.tagScreenToFB(
                                    screenName,
                                    getPushGender(),
                                    getStoreValue(),
                                    start_time,
                                    "na",
                                    null,
                                    "",
                                    "",
                                    "",
                                    "",
                                    options
                                )
                            }
                        })


                }catch (e : Exception){
                    // Exceptions while building the client or enqueueing the request end the load
                    // here by hiding the dialog.
                    e.printStackTrace()
                    hideDialog()
                }
            }, true,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context),
            false, context
        )
    }

    /**
     * The controller and the layout manager both use one span, and the span lookup comes from the
     * controller. Failures are caught, leaving orderDetailController unassigned.
     */
    private fun initEpoxy() {
        try {

            orderDetailController = OrderHistoryDetailsController(
                userSharedPreferences!!,
                context,
                mActivity.cyvobexImageLoader,
                mActivity,
                getPushGender(),
                getStoreValue()
            )
            // The layout manager is null when the fragment has no context.
            var layoutManager =
                context?.let { StickyGridLayoutManager(it,1) }
            rcvOrderDetail.layoutManager = layoutManager


            orderDetailController.spanCount = 1
            layoutManager!!.spanSizeLookup = orderDetailController.getSpanSizeLookup()

            rcvOrderDetail.setController(orderDetailController)

            // visibility tracking for the epoxy models
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(rcvOrderDetail)
            // Turning off the animator makes each setData after a fetch replace the items without
            // change animations.
            rcvOrderDetail.itemAnimator = null

        }catch (e : Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * Passed to setmClassName when the view is created.
         */
        private val TAG = FragmentOrderDetailHistory::class.java.simpleName
    }
}
