/*
 * Shows the signed-in user's store credit balance and transaction history, with All, Paid and
 * Received filters over the history. onCreateView builds the screen once and, for a logged-in
 * user, starts a blocking loader and asks the presenter for the balance. Each of the three balance
 * callbacks (success, server failure, empty) tags the screen for analytics and then asks for the
 * history, so the history is requested whatever the balance outcome. successStoreCreditHistory
 * fills a master list, relabels negative credits as payments and copies rows into the paid and
 * received lists. The filter buttons then only swap which of the three lists the single injected
 * adapter shows.
 */
package com.nornefen.cyvobex.ui.storecredit

import dagger.hilt.android.AndroidEntryPoint
import com.nornefen.cyvobex.fragment.BaseFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.model.storecredit.StoreCreditHistory
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.storecredit.adapter.StoreCreditAdapter
import javax.inject.Inject

/**
 * Injection runs through the Hilt_FragmentStoreCredit superclass, with BaseFragment named as the
 * base it extends. The presenter reports back through StoreCreditView, the three filter buttons
 * use View.OnClickListener, and the chat rating callbacks come from the feedback sheet listener.
 */
@AndroidEntryPoint(BaseFragment::class)
class FragmentStoreCredit : Hilt_FragmentStoreCredit(), StoreCreditView, View.OnClickListener,
    ChatFeedbackBottomSheetFragment.ItemClickListener {
    /**
     * One adapter instance serves all three filters. onClick and successStoreCreditHistory only
     * hand it a different list through updateAdapter.
     */
    @JvmField
    @Inject
    var adapter: StoreCreditAdapter? = null
    private var root: View? = null
    private var tvAvailableBalance: TextView? = null
    private var tvBalanceAmount2: TextView? = null
    /**
     * Country precision is read once when the view is built and passed to PaymentHelper each time
     * a balance is formatted.
     */
    private var precision: String? = null
    private var mButtonAll: Button? = null
    private var mButtonPaid: Button? = null
    private var mButtonReceived: Button? = null

    /**
     * Sends the balance and history requests and answers through the StoreCreditView callbacks in
     * this class. It is detached in onDestroy.
     */
    @JvmField
    @Inject
    var presenter: StoreCreditPresenter? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Master history list. It is assigned in onCreateView before any request goes out, so the
     * callbacks always find it initialised. Rows are appended to it and never replaced.
     */
    private lateinit var storeCreditHistory: MutableList<StoreCreditHistory>
    /**
     * Subset of the master list whose action code is 1, 2, 4 or 5, built by filterList.
     */
    private lateinit var recievedList: MutableList<StoreCreditHistory>
    /**
     * Subset of the master list whose action code is -1 or 3, built by filterList.
     */
    private lateinit var paidList: MutableList<StoreCreditHistory>
    private var mTvBalance: TextView? = null
    private var mTvAvailableBalance: TextView? = null
    private lateinit var userSharedPreferences: UserSharedPreferences
    private var emptyView: ConstraintLayout? = null
    private var nonEmptyView: ConstraintLayout? = null
    private var emptyWalletGif: ImageView? = null
    private var mStoreCreditFilter: ConstraintLayout? = null
    /**
     * The last balance that arrived. drawEmptyStoreCreditView reads it and stays null when the
     * balance request failed or came back empty, in which case the empty view's balance text is
     * left as it is.
     */
    private var storeCreditCurBal: StoreCreditCurrentBalance? = null
    private var mUserId: String? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private  var ll_fab: View? = null

    /**
     * Taken when the view is first built and passed to every analytics screen tag, so the tag
     * spans the time from opening the screen to the balance outcome.
     */
    private var start_time: Long? = null

    /**
     * The flag is set before super.onCreate so it already holds true while the base class's
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isToPerformDi = true
        super.onCreate(savedInstanceState)
        try {
            // Needed for onCreateOptionsMenu to be called, which is where the toolbar is set up
            // for this screen.
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // The inflated root is kept across view recreation. Returning to this fragment reuses
            // the same views and repeats none of the setup or requests, so data loads once per
            // fragment instance.
            if (root == null) {

                root = inflater.inflate(R.layout.activity_store_credit, container, false)
                mUserId = UserProfileSharedPreferences().userId
                userSharedPreferences = UserSharedPreferences()
                // The direction is set on the activity's whole window, not just this layout, so it
                // affects everything the activity shows.
                if (userSharedPreferences.isArabicMode()) {
                    activity!!.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                } else {
                    activity!!.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
                precision = MyBag().getCurrentCountryPrecision()
                start_time = TimeUtil.getCurrentTime()
                mStoreCreditFilter = root?.findViewById(R.id.store_credit_filter)
                // An optional caller label, used only to build the analytics screen name in
                // onResume.
                if (arguments != null && arguments?.containsKey("ScreenNameSend") == true) ScreenNameSend = arguments?.getString("ScreenNameSend")
                mButtonAll = root?.findViewById(R.id.button_all)
                mButtonPaid = root?.findViewById(R.id.button_paid)
                mButtonReceived = root?.findViewById(R.id.button_received)
                mButtonAll?.setOnClickListener(this)
                mButtonPaid?.setOnClickListener(this)
                mButtonReceived?.setOnClickListener(this)
                mRecyclerView = root?.findViewById(R.id.store_credit_recyclerview)
                mTvBalance = root?.findViewById(R.id.balance_amount)
                mTvAvailableBalance = root?.findViewById(R.id.store_credit)
                nonEmptyView = root?.findViewById(R.id.non_empty_view)
                emptyView = root?.findViewById(R.id.empty_view)
                // Both panels start hidden or shown this way until the history callback decides
                // between them.
                emptyView?.visibility = View.GONE
                emptyWalletGif = root?.findViewById(R.id.empty_wallet_gif)
                tvAvailableBalance = root?.findViewById(R.id.available_balance)
                tvBalanceAmount2 = root?.findViewById(R.id.balance_amount2)
                tvAvailableBalance?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tvBalanceAmount2?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                try {
                    val notificationBellLayout: View? = root?.findViewById(R.id.notification_bell_layout)
                    notificationBellLayout?.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The lists must exist before the request below, because the history callback and
                // filterList read them.
                storeCreditHistory = ArrayList()
                recievedList = ArrayList()
                paidList = ArrayList()
                // Guests and logged-out users get only a toast and no request, so the screen stays
                // without data. The final else-if is always true when reached.
                if (userSharedPreferences.isGuestUserLogin()) {
                    Toast.makeText(requireContext(),
                        resources.getString(R.string.guest_store_credit_alert),
                        Toast.LENGTH_LONG).show()
                } else {
                    if (!userSharedPreferences.isUserLogin) {
                        Toast.makeText(requireContext(),
                            resources.getString(R.string.login_store_credit_alert),
                            Toast.LENGTH_LONG).show()
                    } else if (userSharedPreferences.isUserLogin) {
                        // The loader stays up through both requests on the success path. Only the
                        // empty balance callback and the history callbacks hide it.
                        showProgress()
                        presenter!!.getStoreCreditCurrentBalanceData(userSharedPreferences,
                            mUserId,
                            requireContext())
                    }
                }

                // Kept in its own try so a chat button failure cannot skip returning the built
                // root.
                try {
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    ll_fab = root?.findViewById(R.id.ll_fab)
                    galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, requireContext(), mActivity)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        try {
            // With ScreenNameSend "Home" the name becomes "Store Credit[Home]". A null or empty
            // value gives plain "Store Credit".
            if (!TextUtils.isEmpty(ScreenNameSend)) {
                mActivity.postScreenNameToAnalytics("Store Credit[" + ScreenNameSend + "]")
            } else {
                mActivity.postScreenNameToAnalytics("Store Credit")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        try{
            // ll_fab is null if the view was never built. The !! then throws and the catch below
            // absorbs it.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun showProgress() {
        try {
            mActivity.startLoadingBlockUI()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgress() {
        try {
            mActivity.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses a delta string and falls back to 0f on any parse failure. "-12.50" gives -12.5, while
     * "abc" gives 0, which is not negative, so the row keeps its action.
     */
    private fun getFloat(finalBalance: String): Float {
        var balance = 0f
        try {
            balance = finalBalance.toFloat()
        } catch (ignored: Exception) {
        }
        return balance
    }

    /**
     * Stores the balance for the empty view and shows it as "<formatted amount> <currency code>".
     * It sends the amount and currency as custom analytics parameters and only then asks for the
     * history, leaving the loader running.
     */
    override fun successStoreCreditBalance(storeCredit: StoreCreditCurrentBalance) {
        try {
            val hashMap: HashMap<String, HashMap<String, Any>> = HashMap()
            val customParams: HashMap<String, Any> = HashMap()
            storeCreditCurBal = storeCredit
            val formattedAmount = PaymentHelper.getPrecisionFormattedString(precision,
                storeCredit.balance)
            mTvBalance?.text =
                formattedAmount + " " + Helper.getSharedHelper().currencyCode
            mTvAvailableBalance!!.visibility = View.VISIBLE
            mTvBalance!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            mTvAvailableBalance!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            customParams["currency"] = Helper.getSharedHelper().currencyCode
            customParams["available_balance"] = formattedAmount
            hashMap["store_credit"] = customParams
            mActivity.tagScreenToFB("Store Credit",
                userSharedPreferences.keyGenderKey,
                userSharedPreferences.keyGender,
                start_time,
                "na",
                null,
                "",
                "",
                "",
                "",
                hashMap)
            presenter!!.getStoreCreditHistoryData(userSharedPreferences,
                mUserId,
                requireContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The screen is still tagged, with an empty parameter map, and the history is still requested
     * before the error toast. storeCreditCurBal stays null, so an empty history will not show a
     * balance.
     */
    override fun onServerFailedStoreCreditData(throwable: Throwable) {
        try {
            val hashMap: HashMap<String, HashMap<String, Any>> = HashMap()
            mActivity.tagScreenToFB("Store Credit",
                userSharedPreferences.keyGenderKey,
                userSharedPreferences.keyGender, start_time,
                "na", null, "", "", "", "", hashMap)
            presenter!!.getStoreCreditHistoryData(userSharedPreferences,
                mUserId,
                requireContext())
            showToast(throwable!!.message)
        } catch (ev: Exception) {
            ev.printStackTrace()
        }
    }

    /**
     * The loader is hidden before the history request is made and is not started again, so on this
     * path the history loads without blocking the UI.
     */
    override fun onEmptyStoreCreditBalance() {
        try {
            hideProgress()
            val hashMap: HashMap<String, HashMap<String, Any>> = HashMap()
            mActivity.tagScreenToFB("Store Credit",
                userSharedPreferences.keyGenderKey,
                userSharedPreferences.keyGender,
                start_time,
                "na",
                null,
                "",
                "",
                "",
                "",
                hashMap)
            presenter!!.getStoreCreditHistoryData(userSharedPreferences,
                mUserId,
                requireContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a custom toast layout stretched across the bottom. The offset is screen height divided
     * by 13.75, so a 2200 px tall screen gives an offset of 160 px.
     */
    fun showToast(msg: String?) {
        try {
            val toast = Toast(mActivity.applicationContext)
            val view = LayoutInflater.from(mActivity.applicationContext)
                .inflate(R.layout.toast_layout, null)
            val tvMessage = view.findViewById<TextView>(R.id.tvMessage)!!
            tvMessage.text = msg
            tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
                0,
                (mActivity.applicationContext.resources.displayMetrics.heightPixels / 13.75).toInt())
            toast.view = view
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null list and null entries are dropped first. If the first remaining row has status
     * "failed", in any letter case, the whole response is treated as empty.
     */
    override fun successStoreCreditHistory(history: List<StoreCreditHistory?>?) {
        val storeCredit = history.orEmpty().filterNotNull()
        try {
            if (storeCredit.isNotEmpty()) {
                val status = storeCredit[0].status
                if (status != null && status.equals("failed", ignoreCase = true)) {
                    hideProgress()
                    drawEmptyStoreCreditView()
                    return
                }
                nonEmptyView!!.visibility = View.VISIBLE
                emptyView!!.visibility = View.GONE
                if (storeCredit.isNotEmpty()) {
                    // Credits with a negative delta are shown as payments
                    for (i in 0 until storeCredit.size) {
                        // A credit (action "1") with a negative delta is relabeled "-1", so it
                        // lands in the paid list. For example, action "1" with delta "-20" becomes
                        // "-1". The row object itself is changed, so the adapter sees the new code
                        // too.
                        if (storeCredit[i].action == "1" && getFloat(storeCredit[i].balanceDelta!!) < 0
                        ) {
                            storeCredit[i].action = "-1"
                        }
                    }
                }
                // Appends to whatever the master list already holds.
                storeCreditHistory.addAll(storeCredit)
                mRecyclerView!!.layoutManager = LinearLayoutManager(requireContext())
                mRecyclerView!!.adapter = adapter
                adapter!!.updateAdapter(storeCreditHistory, userSharedPreferences)
                // Paid codes are -1 and 3, and received codes are 1, 2, 4 and 5. A row with any
                // other code appears only under All.
                val paidListOfStatus = mutableListOf<String>()
                paidListOfStatus.add("-1")
                paidListOfStatus.add("3")
                // This has to run after addAll above, because filterList reads the master list
                // rather than the response.
                filterList(paidListOfStatus, paidList)
                val recievedListOfStatus = mutableListOf<String>()
                recievedListOfStatus.add("1")
                recievedListOfStatus.add("2")
                recievedListOfStatus.add("4")
                recievedListOfStatus.add("5")
                filterList(recievedListOfStatus, recievedList)
                mStoreCreditFilter!!.visibility = View.VISIBLE
                mButtonAll!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                mButtonPaid!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                mButtonReceived!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } else {
                hideProgress()
                drawEmptyStoreCreditView()
            }
            // Runs on both branches, so on the empty branch hideProgress is called twice.
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps to the empty panel and shows the stored balance there. A null or empty formatted
     * amount falls back to "0.00" plus the currency code. The wallet GIF is loaded from raw
     * resources with disk caching turned off.
     */
    private fun drawEmptyStoreCreditView() {
        nonEmptyView!!.visibility = View.GONE
        emptyView!!.visibility = View.VISIBLE
        try {
            if (storeCreditCurBal != null) {
                val formattedAmount = PaymentHelper.getPrecisionFormattedString(precision,
                    storeCreditCurBal!!.balance)
                if (formattedAmount.isNullOrEmpty()) {
                    tvBalanceAmount2?.text =
                        "0.00" + " " + Helper.getSharedHelper().currencyCode
                } else {
                    tvBalanceAmount2?.text =
                        PaymentHelper.getPrecisionFormattedString(precision,
                            storeCreditCurBal!!.balance) + " " + Helper.getSharedHelper().currencyCode
                }
            }
            Glide.with(requireContext()).asGif()
                .load(R.raw.wallet).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .listener(DrawEmptyStoreCreditViewListener()).into(emptyWalletGif!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No empty view is drawn here, so whichever panel was visible stays visible after the toast.
     */
    override fun onServerFailedStoreCreditHistory(throwable: Throwable) {
        try {
            hideProgress()
            showToast(throwable!!.message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The tapped button gets the shape_enter_button background and white text, and the other two
     * get the filter shape and black text. The adapter is then re-attached with the matching list.
     * The lists are passed as they are, so they reflect whatever successStoreCreditHistory has
     * added so far.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.button_all -> {
                    mButtonAll!!.background = ResourcesCompat
                        .getDrawable(resources, R.drawable.shape_enter_button, null)
                    mButtonPaid!!.background = ResourcesCompat
                        .getDrawable(resources,
                            R.drawable.shape_store_credit_filter_button_new,
                            null)
                    mButtonReceived!!.background = ResourcesCompat
                        .getDrawable(resources,
                            R.drawable.shape_store_credit_filter_button_new,
                            null)
                    mButtonAll!!.setTextColor(mActivity.getColorFromResourceId(R.color.colorWhite))
                    mButtonPaid!!.setTextColor(mActivity.getColorFromResourceId(R.color.black_color))
                    mButtonReceived!!.setTextColor(mActivity.getColorFromResourceId(R.color.black_color))
                    mRecyclerView!!.adapter = adapter
                    adapter!!.updateAdapter(storeCreditHistory, userSharedPreferences)
                }
                R.id.button_paid -> {
                    mButtonAll!!.background = ResourcesCompat
                        .getDrawable(resources,
                            R.drawable.shape_store_credit_filter_button_new,
                            null)
                    mButtonPaid!!.background = ResourcesCompat
                        .getDrawable(resources, R.drawable.shape_enter_button, null)
                    mButtonReceived!!.background = ResourcesCompat
                        .getDrawable(resources,
                            R.drawable.shape_store_credit_filter_button_new,
                            null)
                    mButtonAll!!.setTextColor(mActivity.getColorFromResourceId(R.color.black_color))
                    mButtonPaid!!.setTextColor(mActivity.getColorFromResourceId(R.color.colorWhite))
                    mButtonReceived!!.setTextColor(mActivity.getColorFromResourceId(R.color.black_color))
                    mRecyclerView!!.adapter = adapter
                    adapter!!.updateAdapter(paidList, userSharedPreferences)
                }
                R.id.button_received -> {
                    mButtonAll!!.background = ResourcesCompat
                        .getDrawable(resources,
                            R.drawable.shape_store_credit_filter_button_new,
                            null)
                    mButtonPaid!!.background = ResourcesCompat
                        .getDrawable(resources,
                            R.drawable.shape_store_credit_filter_button_new,
                            null)
                    mButtonReceived!!.background = ResourcesCompat
                        .getDrawable(resources, R.drawable.shape_enter_button, null)
                    mButtonAll!!.setTextColor(mActivity.getColorFromResourceId(R.color.black_color))
                    mButtonPaid!!.setTextColor(mActivity.getColorFromResourceId(R.color.black_color))
                    mButtonReceived!!.setTextColor(mActivity.getColorFromResourceId(R.color.colorWhite))
                    mRecyclerView!!.adapter = adapter
                    adapter!!.updateAdapter(recievedList, userSharedPreferences)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty code list adds nothing. Otherwise the method walks the master list in order and
     * appends each row whose action is in the codes. The target list is not cleared first.
     */
    private fun filterList(seletedList: MutableList<String>, listToFilter: MutableList<StoreCreditHistory>) {
        try {
            if (seletedList.size == 0) {
                return
            }
            var i = 0
            while (i < storeCreditHistory.size) {
                if (seletedList.contains(storeCreditHistory[i].action)) {
                    listToFilter.add(storeCreditHistory[i])
                }
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The presenter is detached in onDestroy rather than onDestroyView, which matches the root
     * view being kept for the fragment's whole lifetime.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            presenter!!.detachView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar is changed only when the host is HomeActivity and it returns a toolbar. Other
     * hosts keep their toolbar unchanged.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity) {
            val activityBase = activity as HomeActivity?
            val toolbar = activityBase!!.getToolbar()
            if (toolbar != null) {
                updateToolbar(toolbar)
            }
        }
    }

    /**
     * Hides the bag, search, wishlist and share icons and the logo, shows the back icon and sets
     * the store credit title.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        val tittle = rs(R.string.store_credit_title)
        toolbar.toolbarTitle(tittle, View.VISIBLE, false)
    }

    /**
     * Chat rating callback. It blocks the UI while a rating is sent, and both outcome callbacks
     * below release it.
     */
    override fun sendingRate() {
        mActivity.startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg: String) {
        mActivity.stopLoading()
    }

    override fun sendingRateFailed() {
        mActivity.stopLoading()
    }

    /**
     * Read in onCreateView and onResume even though it is declared last. It is only set when the
     * arguments contain "ScreenNameSend".
     */
    private var ScreenNameSend: String? = null
}
