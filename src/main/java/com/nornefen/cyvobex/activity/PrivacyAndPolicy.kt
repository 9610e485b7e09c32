/*
 * Loads a CMS page by its slug and shows its HTML in a WebView, with the page's title in the
 * toolbar. onCreate mirrors the layout and picks lang for Arabic or English, then shows the
 * blocking loader and calls getCmsPage. getCmsPage first validates the session token and only then
 * fetches the page for mCountryCode, lang and cmsSlug. Subclasses change only cmsSlug. The reply
 * can arrive before or after the options menu is built, so the title is kept in pageTitle and
 * applied from both places.
 */
package com.nornefen.cyvobex.activity

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornefen.cyvobex.R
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the CMS page "privacy-policy" in a WebView, in the about-us layout; the page's own title
 * goes in the toolbar. TermsAndConditions is the same screen for another page.
 */
open class PrivacyAndPolicy : BaseActivity() {
    /**
     * Subclasses override this value. Because onCreate runs after construction, getCmsPage always
     * sends the override, for example "terms-and-conditions" in TermsAndConditions.
     */
    open val cmsSlug: String = "privacy-policy"
    /**
     * Other classes can read this field, but only onCreate assigns it.
     */
    var wv: WebView? = null
        private set
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * The language code sent to the CMS call. It stays "en" unless onCreate finds Arabic mode,
     * which sets it to "ar".
     */
    private var lang: String = "en"
    /**
     * Holds the latest page title. It is empty until the CMS reply arrives, so a menu built
     * earlier shows a blank title until onResponse sets the real one.
     */
    private var pageTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            ScreenUtils.changeForciblyLanguage(applicationContext)
            setContentView(R.layout.activity_about_us)
            if (UserSharedPreferences().isArabicMode()) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                lang = "ar"
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                lang = "en"
            }
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
            // Hides the notification bell of the shared about-us layout. The ?. skips this step
            // when the layout has no such view.
            findViewById<View>(R.id.notification_bell_layout)?.visibility = View.GONE
            wv = findViewById(R.id.webView1)
            // JavaScript and DOM storage are switched on, so scripts in the CMS HTML can run and
            // keep data.
            wv?.settings?.javaScriptEnabled = true
            wv?.settings?.domStorageEnabled = true
            // stopLoading is called in the reply path, the failure path and the exception path of
            // getCmsPage.
            startLoadingBlockUI()
            getCmsPage()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getCmsPage() {
        // The request is built only inside the validateToken lambda, after the token check; the
        // two decrypted preference values are passed to that check.
        ApiClient.validateToken({
            try {
                // Retrofit's enqueue runs the call in the background and delivers the callbacks on
                // the main thread, where the toolbar and WebView are updated.
                ApiClient.getV3ClientWithoutHeaderCms(mCountryCode, null).create(ApiInterface::class.java)
                    .getCms(lang, cmsSlug).enqueue(object : Callback<List<CmsContent>> {
                        override fun onResponse(call: Call<List<CmsContent>>, response: Response<List<CmsContent>>) {
                            // Only the first entry is shown; a null or empty reply leaves the page
                            // blank.
                            val cms = response.body()?.firstOrNull()
                            // A title updates pageTitle, for a menu built later, and also the
                            // toolbar if one already exists.
                            cms?.title?.let {
                                pageTitle = it
                                toolbar?.toolbarTitle(it, View.VISIBLE, false)
                            }
                            val content = cms?.content
                            // Empty content leaves the WebView as it was. For example, [{title:
                            // "Privacy", content: ""}] sets the title but loads no page.
                            if (!content.isNullOrEmpty()) {
                                // With a null base URL the HTML loads as about:blank, so relative
                                // links and image paths inside it do not resolve.
                                wv?.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
                            }
                            stopLoading()
                        }

                        override fun onFailure(call: Call<List<CmsContent>>, t: Throwable) {
                            stopLoading()
                            showFailureActivity(this@PrivacyAndPolicy, t, InternetOrApiFailureActivity.FAQ)
                        }
                    })
            } catch (e: Exception) {
                // An exception while building the request clears the loader and is only printed.
                stopLoading()
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext), false, applicationContext)
    }

    /**
     * Every menu item and toolbar view must exist. The !! throws if the menu lacks an item or if
     * onCreate left a view null. Unlike the support screen, no app bar is passed.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share)!!)
            .setMenuWishList(menu.findItem(R.id.menu_wishlist)!!)
            .setMenuBag(menu.findItem(R.id.menu_cart)!!)
            .setMenuSearch(menu.findItem(R.id.menu_search)!!)
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        setToolbar(build(menu))
        toolbar?.let { toolbar ->
            toolbar.bagVisibility(false)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.backIconVisibility(View.VISIBLE)
            toolbar.logoVisibility(View.GONE)
            // pageTitle is still empty here if the CMS reply has not arrived yet.
            toolbar.toolbarTitle(pageTitle, View.VISIBLE, false)
            toolbar.getActionBack()?.setOnClickListener { onBackPressed() }
        }
        return true
    }
}
