/*
 * Hosts a WebView screen opened from a notification. onCreate sets up the toolbar views and, when
 * a network connection exists, asks the presenter to read the URL from the launch intent. The URL
 * comes back through parsedURL, which configures the WebView and loads it. Without a connection
 * the failure screen is shown instead. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy, and while registered a BrowseRefresh message reloads the URL. onResume
 * sends a screen-view analytics event built from intent extras. onCreateOptionsMenu builds the
 * toolbar and hides every action except back.
 */
package com.nornefen.cyvobex.ui.browser

import com.nornefen.cyvobex.ui.base.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.NetworkDetector
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap
import javax.inject.Inject

/****
 * Notification Browser Screen
 */

@AndroidEntryPoint(BaseActivity::class)
class NotificationBrowserActivity : Hilt_NotificationBrowserActivity(), NotificationBrowserView,
    View.OnClickListener, ChatFeedbackBottomSheetFragment.ItemClickListener {

    /**
     * Injected through the Hilt entry point; it reports back by calling this activity's parsedURL
     * or parsedURLFailed.
     */
    @Inject
    lateinit var presenter: NotificationBrowserPresenter
    private lateinit var mToolbar: Toolbar
    private lateinit var mTextviewToolbarTitle: TextView
    private lateinit var mImgviewToolbarTitle: ImageView
    private lateinit var mImgviewToolbarBack: ImageView
    /**
     * Optional ScreenNameSend extra, appended in square brackets to the analytics screen name in
     * onResume.
     */
    private var ScreenNameSend: String? = null
    /**
     * Set in onCreate and passed as the start time of the analytics event sent from onResume.
     */
    private var start_time: Long? = null

    /**
     * Both are assigned in the inner try of onCreate. If that setup throws, the access in onResume
     * throws too, and onResume's own catch absorbs it.
     */
    private lateinit var galnotraFloatingChatHelper : GalnotraFloatingChatHelper
    private lateinit var ll_fab : View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception in setup is printed and swallowed, so the steps after the failing line do
        // not run.
        try {
            isToPerformDi = true
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_notification_browser)
            start_time = TimeUtil.getCurrentTime()
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar.findViewById(R.id.imageview_toolbar_back)

            try {
                // If the layout has no such view, the exception from this write is only logged and
                // setup carries on.
                findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (nex: Exception) {
                nex.printStackTrace()
            }
            if (intent != null && intent.hasExtra("ScreenNameSend")) {
                ScreenNameSend = intent.getStringExtra("ScreenNameSend")
            }
            // onMessageEvent receives BrowseRefresh only while registered; onDestroy undoes this.
            registeredBus(this)
            val networkdetector = NetworkDetector(this@NotificationBrowserActivity)
            // The presenter reads the URL only when there is a connection. Otherwise the failure
            // screen opens with an IOException in BROWSE mode and no page loads.
            if (networkdetector.hasNetworkConnection()) {
                presenter.getLoadUrl(intent)
            } else {
                showFailureActivity(
                    this@NotificationBrowserActivity,
                    IOException(),
                    InternetOrApiFailureActivity.BROWSE
                )
            }
            //chat & feedback floating button
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper.setupChatFloatingButton(
                    ll_fab,
                    applicationContext,
                    this
                )
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The presenter calls this with the web_internal_app extra. The blocking progress started here
     * stops only when onPageFinished fires.
     */
    override fun parsedURL(validUrl: String?) {
        try {
            showProgress()
            val browserwebview = findViewById<View>(R.id.nb_webview) as WebView
            val webSettings = browserwebview.settings
            // JavaScript and DOM storage are on for the loaded page, while file and content URI
            // access are off.
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = false
            webSettings.allowContentAccess = false
            browserwebview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    hideProgress()
                }
            }
            // The interactor calls validUrl only with a non-null extra, so the !! holds on that
            // path.
            browserwebview.loadUrl(validUrl!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing URL extra ends here, and the screen is left as it is.
     */
    override fun parsedURLFailed() {}
    fun showProgress() {
        startLoadingBlockUI()
    }

    fun hideProgress() {
        stopLoading()
    }

    /**
     * Builds the screen name each time the screen resumes. For example, screen_params Home and
     * ScreenNameSend Push give Browser(Home)[Push].
     */
    override fun onResume() {
        super.onResume()
        val appEventMap: LinkedHashMap<String, HashMap<String, Any>> =
            LinkedHashMap<String, HashMap<String, Any>>()
        try {
            var getIntent: Intent = getIntent()
            var getPushNotiType = getIntent.getStringExtra("push_gender")
            var getStoreID = getIntent.getStringExtra("store_id")

            val browserTitleBuilder = StringBuilder("Browser")
            val callingScreenDetail: String? =
                getIntent.getStringExtra("screen_params")
            if (!TextUtils.isEmpty(callingScreenDetail)) {
                browserTitleBuilder
                    .append("(")
                    .append(callingScreenDetail)
                    .append(")")
            }
            var screenName = browserTitleBuilder.toString()
            if (!TextUtils.isEmpty(ScreenNameSend)) {
                screenName = browserTitleBuilder.toString() + "[" + ScreenNameSend + "]"
            }
            val screen_name_ga: String = screenName

            tagEnhancedEventToGA(
                screen_name_ga, "na",
                "na", "na",
                getPushNotiType,
                getStoreID,
                start_time,
                null,
                "", "",
                "", "", appEventMap
            )
            // The builder always holds at least Browser, so this check always passes and the name
            // is posted.
            if (!TextUtils.isEmpty(browserTitleBuilder)) postScreenNameToAnalytics(screenName)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        //chat & feedback floating button
        try {
            // Throws if onCreate failed before ll_fab was assigned; the catch below only logs it.
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread. A refresh request reloads the URL from the same launch intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refresh: MesssageEvent.BrowseRefresh?) {
        try {
            if (refresh != null) {
                if (refresh.isToRefreshBrowseUI
                ) {
                    presenter.getLoadUrl(intent)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            presenter.detachView()
            unregisteredBus(this)
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {}


    /**
     * Combines the inflated menu items with the toolbar views looked up in onCreate, so those
     * lateinit views must already be set.
     */
    fun build(menu: Menu): FragmentToolbar {
        var toolbar = FragmentToolbar.Builder()
        toolbar = toolbar.setMenuShare(menu.findItem(R.id.menu_share))
        toolbar = toolbar.setMenuWishList(menu.findItem(R.id.menu_wishlist))
        toolbar = toolbar.setMenuBag(menu.findItem(R.id.menu_cart))
        toolbar = toolbar.setMenuSearch(menu.findItem(R.id.menu_search))
        toolbar = toolbar.setToolBar(mToolbar)
        toolbar = toolbar.setToolBarTitle(mTextviewToolbarTitle)
        toolbar = toolbar.setToolBarBack(mImgviewToolbarBack)
        toolbar = toolbar.setToolBarLogo(mImgviewToolbarTitle)
        return toolbar.build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // The menu has to be prepared first, because build looks up the share, wishlist, cart and
        // search items in it.
        ToolbarManager.prepareToolBar(inflater, menu)
        setToolbar(build(menu))
        val toolbar = getToolbar()
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }
        return true
    }

    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        // The title shows the app name, not a page title.
        val txt_tb_title = rs(R.string.app_name)
        toolbar.toolbarTitle(txt_tb_title, View.VISIBLE, false)
    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        // actionBack is expected to be non-null once build has set the back view; a null here
        // would throw.
        val mImgViewToolbarBack = toolbar.actionBack!!
        mImgViewToolbarBack.setOnClickListener { onBackPressed() }
    }

    /**
     * These rating callbacks only start or stop the blocking loader, and the success message is
     * not shown.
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
