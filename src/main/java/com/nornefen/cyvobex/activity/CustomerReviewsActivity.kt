/*
 * Shows a product's customer reviews, which arrive in the launching intent, and lets the user
 * start writing a review. onCreate reads the product id, category id and review list from the
 * extras and sets the layout direction from the language preference. It fills the RecyclerView
 * only when the list is non-empty, then wires the add button and the floating chat button. The add
 * button sends a signed-out user to login; otherwise checkUSerReview asks the server whether a
 * review is allowed and then opens AddReviewActivity or shows a message dialog. A RESULT_OK back
 * in onActivityResult runs that check again, and onCreateOptionsMenu builds the toolbar through
 * build and updateToolbar.
 */
package com.nornefen.cyvobex.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.CustomerReviewAdapter
import com.nornefen.cyvobex.dialog.ClickHandleDialog
import com.nornefen.cyvobex.dialog.CustomDialogReviewOkWithMessage
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CustomerReview
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.pdp.model.PostLimitReview
import com.nornefen.cyvobex.ui.pdp.model.ResponseLimitReview

import retrofit2.Call
import retrofit2.Response

/**
 * Also serves as the listener for the chat feedback sheet; its three rating callbacks only show or
 * clear the blocking loader.
 */
class CustomerReviewsActivity : BaseActivity(), ChatFeedbackBottomSheetFragment.ItemClickListener{
    var mContext: Context? = null
    private var mToolbar: Toolbar? = null
    private var mCustomerReviewAdapter: CustomerReviewAdapter? = null
    private var mCustomerReviewRecyclerView: RecyclerView? = null
    /**
     * Read from the ProductId extra. checkUSerReview converts it to an Int and also passes it on
     * to AddReviewActivity; if the extra is missing it stays null and the !! there throws, which
     * is caught and logged.
     */
    var mProductId: String? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * Null when the intent has no reviews extra; then no adapter is set and the toolbar count
     * shows 0.
     */
    private var mCustomerReviews: MutableList<CustomerReview>? = null
    private lateinit var btnAddReview: Button
    private var mUserSharedPreferences: UserSharedPreferences? = null
    private var mUserProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null
    private var mcategoryIDnew:String?=null

    /**
     * Assigned just before it is shown, so okClick dismisses that same dialog instance.
     */
    lateinit var okWithMessage: CustomDialogReviewOkWithMessage

    override fun onCreate(savedInstanceState: Bundle?) {
        // The outer try logs any setup error, so a failure leaves the screen partly set up instead
        // of crashing.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_customer_reviews)
            mContext = this@CustomerReviewsActivity
            val intent = intent
            mProductId = intent.getStringExtra("ProductId")
            mcategoryIDnew = intent.getStringExtra("category_id")
            mCustomerReviews =
                intent.getParcelableArrayListExtra("reviews")
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)
            btnAddReview = findViewById(R.id.btnAddReview)
            btnAddReview.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            // If the layout has no bell view, the access on the missing view throws here and is
            // only logged.
            try {
                findViewById<View>(R.id.notification_bell_layout).visibility =
                    View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mUserProfileSharedPreferences = UserProfileSharedPreferences()
            mUserSharedPreferences = UserSharedPreferences()
            // Arabic mode flips the whole window to right-to-left; every other mode uses
            // left-to-right.
            if (mUserSharedPreferences!!.isArabicMode) {
                window.decorView.layoutDirection =
                    View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection =
                    View.LAYOUT_DIRECTION_LTR
            }
            try {
                // The adapter is built only for a non-null, non-empty list, so an empty or absent
                // list leaves the RecyclerView with no adapter.
                if (mCustomerReviews != null) {
                    if (!mCustomerReviews!!.isEmpty()) {
                        mCustomerReviewAdapter =
                            CustomerReviewAdapter(mContext!!, mCustomerReviews!!)
                        mCustomerReviewRecyclerView = findViewById(R.id.list_customer_review)
                        mCustomerReviewRecyclerView!!.layoutManager = LinearLayoutManager(mContext)
                        mCustomerReviewRecyclerView!!.adapter = mCustomerReviewAdapter
                        mCustomerReviewRecyclerView!!.isNestedScrollingEnabled = false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    applicationContext,
                    this@CustomerReviewsActivity
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // This listener is set last, so an exception escaping to the outer catch before this
            // point leaves the add button inactive.
            btnAddReview.setOnClickListener {
                addReview()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the limit request from the language and product id, shows the blocking loader, and
     * runs the request inside ApiClient.validateToken. Once the request is sent, onResponse,
     * onFailure and the inner catch each clear the loader.
     */
    private fun checkUSerReview() {
        try {

            var postLimitReview = PostLimitReview()
            var okText = "Ok"
            if(getUserSharedPreferences().isArabicMode()){
                postLimitReview.lang = "ar"
                // In Arabic mode the dialog button gets this fixed escaped text and the request
                // language becomes ar; otherwise it is Ok and en.
                okText ="\u0623\u0648\u0627\u0641\u0642"
            }else{
                postLimitReview.lang = "en"
            }

            // A non-numeric id such as "12a" becomes a null entityId and is sent as is. A null id
            // throws before the loader starts, and the catch at the end handles it.
            postLimitReview.entityId = mProductId!!.toIntOrNull()
            // Kept so the callbacks below, where this is the anonymous object, can reach the
            // activity.
            val activity = this
            startLoadingBlockUI()

            // The callback's argument is ignored. The two decrypted preference values, the flags
            // and the activity are handed to validateToken as given.
            ApiClient.validateToken({ _ ->
                try {
                    // A new client is built on every check, using the activity's country code.
                    val apiInterface = ApiClient.getV2ClientReview(activity.mCountryCode, null, false)
                        .create(ApiInterface::class.java)
                    val  response = apiInterface.getCheckUserCanReview(postLimitReview)
                    response.enqueue(object : retrofit2.Callback<ResponseLimitReview> {
                        override fun onResponse(
                            call: Call<ResponseLimitReview>,
                            response: Response<ResponseLimitReview>
                        ) {
                            // The loader is cleared for every HTTP response. When the body is null
                            // (for example an error status), or its status says neither true nor
                            // false, nothing else happens and no dialog is shown.
                            activity.stopLoading()
                            val responseBody = response.body()
                            if (responseBody != null) {
                                var status = responseBody.status
                                var data = responseBody.data
                                // Defaults to empty, so the dialog shows an empty message when
                                // data or its message is missing.
                                var message= ""
                                if(data!=null && !data.message.isNullOrEmpty()) {
                                    message = data.message!!
                                }
                                // Success opens AddReviewActivity with the same ProductId under
                                // ADD_REVIEW_REQUEST_CODE; an explicit false shows the server's
                                // message instead.
                                if(status!=null && status.success==true){
                                    var intent = Intent(mContext, AddReviewActivity::class.java)
                                    intent.putExtra("ProductId", mProductId)
                                    startActivityForResult(intent, ADD_REVIEW_REQUEST_CODE)
                                }else if(status?.success == false){
                                    okWithMessage = CustomDialogReviewOkWithMessage(okText,message, object :
                                        ClickHandleDialog {
                                        override fun okClick() {
                                            okWithMessage.dismiss()
                                        }
                                    })
                                    okWithMessage.show(supportFragmentManager,"PDP")
                                }
                            }
                        }
                        override fun onFailure(
                            call: Call<ResponseLimitReview>,
                            t: Throwable
                        ) {
                            activity.stopLoading()
                        }
                    })
                } catch (e: java.lang.Exception) {
                    activity.stopLoading()
                    e.printStackTrace()
                }
            }, false, Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
                Helper.getSharedHelper()
                    .decryptPrefsString(Helper.ENC_KEY_2, applicationContext), false, this)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A signed-in user with a stored userId goes straight to the server check. Anyone else gets
     * the login screen with source productdetail, and a RESULT_OK from it reaches
     * onActivityResult, which then runs the check.
     */
    private fun addReview() {
        if (mUserSharedPreferences!!.isUserLogin && mUserProfileSharedPreferences!!.userId != null) {
            checkUSerReview()
        } else {
            var intent = Intent(mContext, TabActivityLoginSignup::class.java)
            intent.putExtra("source", "productdetail")
            startActivityForResult(intent, ADD_REVIEW_LOGIN_REQUEST_CODE)
        }
    }


    /**
     * Turns the search item into a text title: its icon is removed and its title becomes the
     * review count, colored grey and given the shared typeface span. The menu items and toolbar
     * views are then collected into a FragmentToolbar. It must run after onCreate has found the
     * toolbar views, because the !! calls need them.
     */
    fun build(menu: Menu): FragmentToolbar? {

        menu.findItem(R.id.menu_search).setIcon(null)
        val typeface = Helper.getSharedHelper().roundedLightFontSFPro
        // The toolbar title shows the review count, for example 3 reviews give "3 " followed by
        // the customer_reviews string; no reviews extra counts as 0.
        val size = mCustomerReviews?.size ?: 0
        val menuTitle = "" + size + " " + getString(R.string.customer_reviews)
        val menuTitleSpannable = SpannableStringBuilder(menuTitle)
        val spanColor = resources.getColor(R.color.color6F6F6F)
        menuTitleSpannable.setSpan(
            ForegroundColorSpan(
                spanColor
            ), 0, menuTitleSpannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        menuTitleSpannable.setSpan(typeface, 0, menuTitleSpannable.length, 0)
        menu.findItem(R.id.menu_search).setTitle(menuTitleSpannable)
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * Inflates the menu, stores the built toolbar with setToolbar and reads it back. Visibility
     * and the back listener are applied only when that read returns a non-null toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        ToolbarManager.prepareToolBar(menuInflater, menu)
        setToolbar(build(menu))
        val fragmentToolbar = getToolbar()
        if (fragmentToolbar != null) {
            updateToolbar(fragmentToolbar)
            backIconItemListner(fragmentToolbar)
        }
        return true
    }

    /**
     * Only the search item, which holds the count title, and the back icon stay visible; the title
     * view gets the plain customer_reviews text.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(true)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.logoVisibility(View.GONE)
        val titleText = rs(R.string.customer_reviews)
        toolbar.toolbarTitle(titleText, View.VISIBLE, false)
    }

    /**
     * Every item is reported as handled. The back arrow does its work through the listener from
     * backIconItemListner.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return true
    }

    /**
     * When the toolbar has no back view, nothing is attached.
     */
    fun backIconItemListner(toolbar: FragmentToolbar) {
        try {
            val actionBack = toolbar.actionBack
            if (actionBack != null) {
                actionBack.setOnClickListener(View.OnClickListener { onBackPressed() })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any request code with RESULT_OK runs the server check again, both after login and after
     * AddReviewActivity returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            if (resultCode == RESULT_OK) {
                checkUSerReview()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If chat setup failed in onCreate, the helper or ll_fab is null here and the !! throw is only
     * logged.
     */
    override fun onResume() {
        super.onResume()
        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rating from the chat feedback sheet blocks the UI until the success or failure callback
     * clears it; the success message is ignored.
     */
    override fun sendingRate() {
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg: String) {
        stopLoading()
    }

    override fun sendingRateFailed() {
        stopLoading()
    }
}
