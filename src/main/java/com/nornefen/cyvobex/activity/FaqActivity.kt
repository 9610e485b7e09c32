/*
 * Shows a list of frequently asked questions fetched from the server in the user's language, and
 * opens a bottom sheet with the chosen answer. onCreate lays out the screen left to right or right
 * to left, finds the toolbar views and then calls getFaqData, which sends the request only after
 * token validation; the response builds a FaqAdapter whose click listener passes the title and
 * HTML content to FaqDetail. A FaqRefresh event on the bus runs the same fetch again, so the
 * activity registers with the bus in onCreate and unregisters in onDestroy. The toolbar is built
 * later in onCreateOptionsMenu from the view fields found in onCreate.
 */
package com.nornefen.cyvobex.activity

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.FaqAdapter
import com.nornefen.cyvobex.event.MesssageEvent.FaqRefresh
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.FaqModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the chat feedback listener so that a rating being sent blocks the screen with the
 * loader, and success or failure releases it.
 */
class FaqActivity : BaseActivity(), ChatFeedbackBottomSheetFragment.ItemClickListener {
    private var mImgviewToolbarBack: ImageView? = null
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var faqAdapter: FaqAdapter? = null
    private var listView: RecyclerView? = null
    private var appBarLayout: AppBarLayout? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtils.changeForciblyLanguage(applicationContext)
        setContentView(R.layout.activity_faq_new_design)
        setWhiteStatusBarTheme()
        // Pairs with unregisteredBus in onDestroy; without this registration onMessageEvent never
        // receives FaqRefresh.
        registeredBus(this)
        try {
            val userSharedPreferences = UserSharedPreferences()
            // Direction is set on the window's decor view, so every view laid out under it follows
            // the Arabic setting.
            if (userSharedPreferences.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            listView = findViewById<RecyclerView>(R.id.recycler_view)
            // A grid with a span count of 1 lays out one FAQ per row, like a vertical list.
            val layoutManager = GridLayoutManager(this, 1)
            listView?.setLayoutManager(layoutManager)
            mToolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar?.findViewById<TextView?>(R.id.textview_toolbar_title)
            mImgviewToolbarTitle =
                mToolbar?.findViewById<ImageView?>(R.id.imageview_toolbar_title)
            mImgviewToolbarBack =
                mToolbar?.findViewById<ImageView?>(R.id.imageview_toolbar_back)
            findViewById<TextView>(R.id.tvTitle).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            appBarLayout = findViewById<AppBarLayout?>(R.id.tool_layout)
            userSharedPreferences.isArabicMode
            // Wrapped in its own try so a layout without the bell view only logs the error and
            // does not skip the rest of the setup.
            try{findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE}catch (e:Exception){e.printStackTrace()}
            // The fetch starts before the chat button is set up; its result arrives later through
            // the Retrofit callback on the main thread.
            getFaqData()
            // Chat setup failures are caught here so they never reach the outer catch.
            try {
                galnotraFloatingChatHelper= GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    this.applicationContext,
                    this
                )
            }catch (e:Exception){e.printStackTrace()}
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Sends the request only inside the ApiClient.validateToken callback, which also receives the
     * two decrypted stored values. The loader started in the callback is stopped in onResponse,
     * onFailure or the catch below.
     */
    private fun getFaqData(){
        val activity=this
        ApiClient.validateToken({ _ ->
            try {
                activity.startLoadingBlockUI()
                val kSAClientWithoutHeaders =
                    ApiClient.getKSAClientWithoutHeader(null, null)
                        .create(
                            ApiInterface::class.java
                        )
                // Example: with Arabic mode on, the request asks for "ar" content; otherwise it
                // asks for "en".
                val language: String
                if (activity.userSharedPreferences.isArabicMode) {
                    language = "ar"
                } else {
                    language = "en"
                }
                val cmsRequestCall: Call<FaqModel?> =
                    kSAClientWithoutHeaders.getFaqdata(language)
                cmsRequestCall.enqueue(object : Callback<FaqModel?> {
                    override fun onResponse(
                        call: Call<FaqModel?>,
                        response: Response<FaqModel?>
                    ) {
                        // Retrofit returns a null body for unsuccessful HTTP responses, and that
                        // null is passed to FaqAdapter as is.
                        val model = response.body()
                        // A new adapter replaces the old one on every fetch, including refetches
                        // triggered by FaqRefresh.
                        faqAdapter = FaqAdapter(model)
                        listView!!.setAdapter(faqAdapter)
                        faqAdapter!!.setOnItemClickListener(object : FaqAdapter.OnItemClickListener {
                            override fun faqclick(position: Int) {
                                var faqDetail = FaqDetail()
                                var bundle = Bundle()
                                // The empty bundle is attached before show() and filled
                                // afterwards. The values still reach FaqDetail because show()
                                // commits its transaction asynchronously, and the fragment reads
                                // this same bundle instance when its view is created.
                                faqDetail.arguments = bundle
                                faqDetail.show(
                                    activity.supportFragmentManager,
                                    "MyBottomSheetDialogFragment"
                                )
                                // Example: tapping position 2 sends the title and content of the
                                // third entry in model.content.
                                var faq_title = model!!.content?.get(position)?.title
                                bundle.putString("faq_title", faq_title)
                                var faq_data= model.content?.get(position)?.content
                                bundle.putString("faq_data", faq_data)
                            }
                        } )
                        activity.stopLoading()
                    }

                    // Network and conversion errors end here; the loader is stopped and the
                    // failure screen is opened, tagged with InternetOrApiFailureActivity.FAQ.
                    override fun onFailure(call: Call<FaqModel?>, t: Throwable) {
                        activity.stopLoading()
                        activity.showFailureActivity(
                            activity,
                            t,
                            InternetOrApiFailureActivity.FAQ
                        )
                    }
                })
            } catch (e: Exception) {
                activity.stopLoading()
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper()
            .decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, applicationContext),
            false, applicationContext
        )

    }
    /**
     * Delivered on the main thread, so getFaqData can touch views and the loader directly; null
     * events and events without isToFaqRefreshUI set are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FaqRefresh?) {
        try {
            if (event != null) {
                if (event.isToFaqRefreshUI) {
                    getFaqData()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    protected override fun onDestroy() {
        // Unregistering before super stops FaqRefresh from being delivered to an activity that is
        // being destroyed.
        unregisteredBus(this)
        super.onDestroy()
    }

    /**
     * Needs onCreate to have found the toolbar, its title, logo and back views, and the app bar;
     * if any is null, its !! throws. Menu items are looked up by id in the menu passed in.
     */
    fun build(menu: Menu): FragmentToolbar {
        val toolbar: FragmentToolbar = FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBarBack((mImgviewToolbarBack)!!)
            .setToolBar((mToolbar)!!)
            .setToolBarTitle((mTextviewToolbarTitle)!!)
            .setToolBarLogo((mImgviewToolbarTitle)!!)
            .setAppBar((appBarLayout)!!)
            .build()
        return toolbar
    }

    /**
     * Builds a new FragmentToolbar each time the menu is created and stores it with setToolbar. It
     * then reads it back to set visibilities and the back action.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = getMenuInflater()
        ToolbarManager.prepareToolBar(menuInflater, menu)
        setToolbar(build(menu))
        val toolbar: FragmentToolbar? = getToolbar()
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }
        return true
    }

    /**
     * Hides the bag, search, wishlist and share actions and the logo, leaving only the back icon
     * and the FAQ title over a transparent app bar.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.shareVisibility(false)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(rs(R.string.drawer_faq), View.VISIBLE, false)
        toolbar.transparentAppBar(true)
    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        // The toolbar back icon does the same as the system back action.
        toolbar.actionBack!!.setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. If the chat setup in onCreate failed, the null helper or view
        // throws here and the error is only logged.
        try{galnotraFloatingChatHelper!!.showFloatingChatButton((ll_fab)!!)}catch (e:Exception){e.printStackTrace()}
    }

    /**
     * Feedback rating callbacks drive the activity's blocking loader: it starts while sending and
     * stops on either outcome.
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
