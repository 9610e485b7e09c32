/*
 * Shows the "about-us" CMS page in a WebView, using the language chosen in UserSharedPreferences.
 * onCreate applies the layout direction and locale and sets Lang to "ar" or "en". It then wires
 * the toolbar views, shows the blocking loader, prepares the WebView and calls getAboutUsData.
 * getAboutUsData validates the token, requests the CMS content in Lang and loads the first item's
 * HTML; every outcome stops the loader. onCreateOptionsMenu later turns the toolbar views saved in
 * onCreate into a FragmentToolbar showing only a back icon and the title. The rating bottom sheet
 * callbacks only show or stop the loader.
 */
package com.nornefen.cyvobex.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CmsContent
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the rating sheet listener so rating requests started from the floating chat can block
 * and unblock the UI here.
 */
class AboutUs : BaseActivity(),
    ChatFeedbackBottomSheetFragment.ItemClickListener {
    /**
     * Publicly readable but only assigned in onCreate; the response callback dereferences it, so
     * it must be set before getAboutUsData runs.
     */
    var wv: WebView? = null
        private set
    private var mToolbar: Toolbar? = null

    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * Both this and ll_fab stay null if chat setup throws; onResume then hits the !! and only
     * prints the exception.
     */
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null
    /**
     * Holds "ar" or "en" after onCreate and is sent as the CMS language, so it must be assigned
     * before getAboutUsData is called.
     */
    private var Lang: String? = null

    /**
     * One outer try wraps everything, so an exception at any step silently skips all later steps,
     * for example the WebView setup or the content request.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            ScreenUtils.changeForciblyLanguage(applicationContext)
            setContentView(R.layout.activity_about_us)

            //Redirection of  LTR or RTL
            val mUserSharedpreferences = UserSharedPreferences()
            // Arabic mode gives RTL layout and "ar"; any other state gives LTR and "en".
            if (mUserSharedpreferences.isArabicMode) {
                window.decorView.layoutDirection =
                    View.LAYOUT_DIRECTION_RTL
                Lang = "ar"
            } else {
                window.decorView.layoutDirection =
                    View.LAYOUT_DIRECTION_LTR
                Lang = "en"
            }
            // Both branches set the locale, call initFonts and push the configuration so resources
            // resolve in the chosen language; they differ only in the Locale tag.
            val configuration: Configuration = getResources().getConfiguration()
            if (mUserSharedpreferences.isArabicMode) {
                configuration.locale = Locale("ar")
                Helper.getSharedHelper().initFonts(this@AboutUs)
                getResources().updateConfiguration(
                    configuration,
                    getResources().getDisplayMetrics()
                )
            } else {
                configuration.locale = Locale("en")
                Helper.getSharedHelper().initFonts(this@AboutUs)
                getResources().updateConfiguration(
                    configuration,
                    getResources().getDisplayMetrics()
                )
            }

            //Menu Initialize
            mToolbar = findViewById(R.id.toolbar) as Toolbar?
            setSupportActionBar(mToolbar)
            // These child views are kept for build(menu); if the toolbar is missing, the !! throws
            // and the outer catch skips the rest of onCreate.
            mTextviewToolbarTitle =
                mToolbar!!.findViewById(R.id.textview_toolbar_title) as TextView?
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title) as ImageView?
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back) as ImageView?

            try {
                // Hidden in its own try so a layout without the bell does not abort the remaining
                // setup.
                val notificationLayout =
                    findViewById<View>(R.id.notification_bell_layout)
                notificationLayout.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The loader shown here is dismissed only by stopLoading in the request callbacks or
            // the request's catch block.
            startLoadingBlockUI()
            wv = findViewById<View>(R.id.webView1) as WebView
            // Script and DOM storage are turned on before any HTML is loaded, so the CMS markup
            // runs with them available.
            wv!!.settings.javaScriptEnabled = true
            wv!!.settings.setDomStorageEnabled(true)
            getAboutUsData()
            // Start galnotra chat
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    applicationContext, this
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
        This will hit the api to get about us data
    */
    private fun getAboutUsData() {
        // The request is made inside the result callback whichever value isTokenValid has; the
        // flag is not checked.
        ApiClient.validateToken(object : ApiClient.TokenValidation {
            override fun tokenValidationResult(isTokenValid: Boolean) {
                try {
                    startLoadingBlockUI()
                    // mCountryCode selects the CMS client, and no extra header argument is passed.
                    val mApiInterface =
                        ApiClient.getV3ClientWithoutHeaderCms(mCountryCode, null).create(
                            ApiInterface::class.java
                        )
                    // Asks for the page with slug "about-us" in the language held by Lang.
                    val call = mApiInterface.getCms(Lang, "about-us")
                    call.enqueue(object : Callback<List<CmsContent>> {
                        override fun onResponse(
                            call: Call<List<CmsContent>>,
                            response: Response<List<CmsContent>>,
                        ) {
                            // Null when the response is unsuccessful or has no body.
                            val cmsContents =
                                response.body()
                            // Only the first item is shown; a null body, an empty list or empty
                            // content leaves the WebView blank while the loader is still stopped
                            // below.
                            if (cmsContents != null && cmsContents.size > 0) {
                                if (cmsContents.isNotEmpty()) {
                                    val cmsFirstElement =
                                        cmsContents[0]!!
                                    val content: String? = cmsFirstElement.content
                                    if (content != null && content.length > 0) {

                                        // No base or history URL is given, so relative links in
                                        // the HTML have no host to resolve against; the text is
                                        // treated as UTF-8 HTML.
                                        wv!!.loadDataWithBaseURL(
                                            null, content,
                                            "text/html", "UTF-8", null
                                        )
                                    }
                                }
                            }
                            // Runs for every HTTP response, including error codes, so the loader
                            // never stays up after a reply.
                            stopLoading()
                        }

                        // Network or conversion failure: the loader is dismissed first, then the
                        // shared failure screen opens with the FAQ constant.
                        override fun onFailure(
                            call: Call<List<CmsContent>>,
                            t: Throwable,
                        ) {
                            stopLoading()
                            showFailureActivity(this@AboutUs,t,InternetOrApiFailureActivity.FAQ)
                        }
                    })
                } catch (e: Exception) {
                    // Covers errors thrown while building the client or enqueuing, so the loader
                    // does not stay up.
                    stopLoading()
                    e.printStackTrace()
                }
            }
        },false,Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext),Helper.getSharedHelper().
        decryptPrefsString(Helper.ENC_KEY_2, applicationContext),false,applicationContext
        )
    }

    /**
     * Requires prepareToolBar to have inflated the share, wishlist, cart and search items and
     * onCreate to have found the toolbar views; any missing one throws at its !!.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(
                menu.findItem(
                    R.id.menu_share
                )!!
            )
            .setMenuWishList(
                menu.findItem(
                    R.id.menu_wishlist
                )!!
            )
            .setMenuBag(
                menu.findItem(
                    R.id.menu_cart
                )!!
            )
            .setMenuSearch(
                menu.findItem(
                    R.id.menu_search
                )!!
            )
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * Order matters: the menu must be inflated before build looks up its items, and setToolbar
     * must store the result before toolbar is read back.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        // Prepare the Toolbar Menu
        ToolbarManager.prepareToolBar(inflater, menu)
        setToolbar(build(menu))
        if (toolbar != null) {
            updateToolbar(toolbar!!)
            backIconItemListner(toolbar!!)
        }
        // Returning true keeps the inflated menu displayed.
        return true
    }

    /**
     * Hides all four menu actions and the logo and shows the back icon and the about_us string as
     * title, for example "About Us" in English.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)

        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        val mToolbarTitle = rs(R.string.about_us)
        toolbar.toolbarTitle(mToolbarTitle, View.VISIBLE, false)
    }

    /*
        On the back icon of tool bar
    */
    fun backIconItemListner(toolbar: FragmentToolbar) {
        // Relies on the builder having set actionBack; the click goes through the normal back
        // handling.
        toolbar.actionBack!!.setOnClickListener { onBackPressed() }
    }

    /*
      This will show the floating chat button when application is on resume state.
    */
    override fun onResume() {
        super.onResume()
        // Start Galnotra
        try {
            // Runs after onCreate on every resume; if chat setup failed, the null fields throw
            // here and the exception is only printed.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
      Rating  bottomsheet has been clicked this method will be called ,
      it will show loader until rating api gets the response
  */
    override fun sendingRate() {
        // Called when a rating is sent; blocks the UI until one of the two result callbacks below
        // stops the loader.
        startLoadingBlockUI()
    }

    /* This interface method will be called after the rating API has been executed successfully */
    override fun sendingRateSuccess(msg: String) {
        // The returned message is not shown; only the loader is dismissed.
        stopLoading()
    }

    /* This interface method will be called after the rating API has been executed failed */
    override fun sendingRateFailed() {
        stopLoading()
    }
}
