/*
 * Shows an order's tracking page in a WebView, using the URL passed as the "order_tracking_url"
 * intent extra. onCreate checks that the extra is non-empty, is a valid URL and that the network
 * is up, then asks the injected presenter to load. The presenter passes the intent to
 * OrderTrackInteractor, which reads the extra again and calls back parsedURL, or parsedURLFailed
 * when it is null. The activity registers on the event bus in onCreate, unregisters in onDestroy
 * and reloads on OrderTrackRefresh events. Its toolbar shows only the back icon.
 */
package com.nornefen.cyvobex.ui.ordertrack

import com.nornefen.cyvobex.ui.base.BaseActivity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.View
import android.webkit.URLUtil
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
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint(BaseActivity::class)
class OrderTrackActivity : Hilt_OrderTrackActivity(), OrderTrackView,
    View.OnClickListener {

    private var mToolbar: Toolbar? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null

    @JvmField
    @Inject
    var presenter: OrderTrackPresenter? = null

    private var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Captured in onCreate and passed to both screen-tagging calls in this activity.
     */
    private var start_time: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Set before super.onCreate, so it already holds true while the base onCreate runs.
            isToPerformDi = true
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_order_track)
            userSharedPreferences = UserSharedPreferences()
            start_time = TimeUtil.getCurrentTime()

            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
            //Handling the  notification bell
            try {
                val notificationBell: View =
                    findViewById<View>(R.id.notification_bell_layout)!!
                notificationBell.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            registeredBus(this)
            val intent = intent
            // With no extra, nothing loads. An empty or invalid URL only writes a debug log, so
            // the WebView stays blank.
            if (intent != null) {
                if (intent.hasExtra("order_tracking_url")) {
                    val url: String? = intent.getStringExtra("order_tracking_url")
                    if (!TextUtils.isEmpty(url)) {
                        if (URLUtil.isValidUrl(url)) {
                            //load url if network available
                            if (NetworkDetector(this).hasNetworkConnection()) {
                                // The presenter reads the extra again through the interactor and
                                // calls parsedURL back on this activity.
                                presenter!!.getLoadUrl(intent)
                            } else {
                                // When offline, this opens the failure screen with an IOException
                                // and the ORDERTRACK source instead of loading the page.
                                showFailureActivity(
                                    this, IOException(),
                                    InternetOrApiFailureActivity.ORDERTRACK
                                )
                            }
                        } else {
                            Log.d("Url is invalid", "Url is invalid");
                        }
                    } else {
                        Log.d("Url is empty", "Url is empty");
                    }
                }
            }
            // Chat setup has its own catch, so a failure here does not undo the page load started
            // above. onResume uses the ll_fab found here.
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    applicationContext,
                    this
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the presenter with the tracking URL. It blocks the UI, tags the screen, then
     * configures and loads the WebView. Every call, including refreshes, repeats all three steps.
     */
    override fun parsedURL(url: String) {
        try {
            showProgress()
            val extraParameters = HashMap<String, HashMap<String, Any>>()
            // The stored keyGenderKey is passed as the previous-screen value, together with the
            // gender and the start time from onCreate.
            val previousScreen = userSharedPreferences!!.keyGenderKey
            tagScreenToFB("Order Track", previousScreen, userSharedPreferences!!.keyGender, start_time, "na", null,"","","","",extraParameters)

            // JavaScript and DOM storage are on for the tracking page. Wide viewport with overview
            // mode fits the page to the screen, and pinch zoom works without on-screen zoom
            // buttons.
            val webview = findViewById<WebView>(R.id.nb_webview)!!
            webview.settings.javaScriptEnabled = true
            webview.settings.domStorageEnabled = true
            webview.settings.loadWithOverviewMode = true
            webview.settings.useWideViewPort = true
            webview.settings.builtInZoomControls = true
            webview.settings.displayZoomControls = false
            // The progress UI shown above is dismissed only here, so it stays up until the WebView
            // reports the page finished.
            webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    hideProgress()
                }
            }

            webview.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reached when the interactor finds no URL extra. It only tags the screen, so no progress UI
     * or page is shown.
     */
    override fun parsedURLFailed() {
        val extraParameters = HashMap<String, HashMap<String, Any>>()
        val previousScreen = userSharedPreferences!!.keyGenderKey
        tagScreenToFB("Order Track", previousScreen, userSharedPreferences!!.keyGender, start_time, "na", null,"","","","",extraParameters)

    }

    fun showProgress() {
        startLoadingBlockUI()
    }

    fun hideProgress() {
        stopLoading()
    }

    //Analytics
    override fun onResume() {
        super.onResume()
        postScreenNameToAnalytics("Order Track")
        try {
            // ll_fab and the helper come from onCreate. If either is null, the !! throws and the
            // catch skips showing the chat button.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Delivered on the main thread while the activity is registered, between onCreate and
     * onDestroy. An event with the flag set reloads through the presenter without the emptiness,
     * URL and network checks that onCreate makes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MesssageEvent.OrderTrackRefresh?) {
        try {
            if (messageEvent != null) {
                if (messageEvent.isToOrderTrackRefreshUI)
                    presenter!!.getLoadUrl(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Passes the inflater and menu to ToolbarManager, wraps the menu items and toolbar views into
     * a FragmentToolbar and stores it. It then styles the stored copy and wires the back action.
     * Returning true keeps the menu shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        ToolbarManager.prepareToolBar(inflater, menu)
        val fragmentToolbar: FragmentToolbar = build(menu)

        setToolbar(fragmentToolbar)

        val storedToolbar = toolbar
        if (storedToolbar != null) {
            updateToolbar(storedToolbar)
            backIconItemListner(storedToolbar)

        }
        return true
    }

    override fun onClick(v: View) {
    }

    //onDeStroy
    override fun onDestroy() {
        try {
            // Detaches only when attached. Bus unregistration and super.onDestroy share this try,
            // so an exception from the presenter check skips both.
            if (presenter!!.isViewAttached) {
                presenter!!.detachView()
            }
            unregisteredBus(this)
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs the toolbar views found in onCreate. If any of them is null, the !! throws here.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * Leaves only the back icon and an empty, visible title on the toolbar.
     */
    fun updateToolbar(fragmentToolbar: FragmentToolbar) {
        fragmentToolbar.bagVisibility(false)
        fragmentToolbar.searchVisibility(false)
        fragmentToolbar.wishListVisibility(false)
        fragmentToolbar.shareVisibility(false)
        fragmentToolbar.backIconVisibility(View.VISIBLE)
        fragmentToolbar.logoVisibility(View.GONE)
        fragmentToolbar.toolbarTitle("", View.VISIBLE, false)
    }

    fun backIconItemListner(fragmentToolbar: FragmentToolbar) {
        // The back icon acts like the system back button.
        fragmentToolbar.getActionBack()!!.setOnClickListener {
            onBackPressed()
        }
    }
}
