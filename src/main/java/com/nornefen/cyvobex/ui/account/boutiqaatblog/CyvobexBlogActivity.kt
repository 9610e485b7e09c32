/*
 * Shows a web page, passed in the launching intent's "blog_url" extra, inside a WebView, with the
 * toolbar cut down to a back arrow and a title. onCreate applies the stored Arabic or English
 * setting to layout direction and resources, wires the toolbar views, shows a blocking loader and
 * then calls loadWebView. loadWebView installs both WebView clients before it loads anything. The
 * loader is hidden 900 ms after a page finishes, or at once when the URL is not http or https.
 * File inputs on the page open a system chooser, and onActivityResult returns the chosen URIs
 * through the stored callback.
 */
package com.nornefen.cyvobex.ui.account.boutiqaatblog

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

import java.util.Locale

class CyvobexBlogActivity : BaseActivity(),
    ChatFeedbackBottomSheetFragment.ItemClickListener {
    // region Variable Declaration
    var wv: WebView? = null
        /**
         * Other classes can read the WebView, but only this class assigns it.
         */
        private set
    private var mToolbar: Toolbar? = null // Toolbar
    private var mTextviewToolbarTitle: TextView? = null // Textview inside toolbar
    private var mImgviewToolbarTitle: ImageView? = null // ImageView inside toolbar
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * Replaced only when the intent carries a non-null "blog_url"; loadWebView then decides by its
     * scheme whether to load it.
     */
    private var blogUrl: String? = ""
    // endregion Variable Declaration

    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null

    /**
     * Set to "ar" or "en" in onCreate, together with the layout direction.
     */
    private var Lang: String? = null


    // ⭐ REQUIRED FOR FILE PICKER
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * onActivityResult matches this code to tell file-chooser results apart from any other result.
     */
    private val FILE_CHOOSER_REQUEST_CODE = 1001


    override fun onCreate(savedInstanceState: Bundle?) {
        // An exception anywhere below is printed, and the rest of setup is skipped.
        try {
            super.onCreate(savedInstanceState)

            //To ForceFully change language--
            val screenUtils = ScreenUtils
            // Runs before setContentView, so the layout is inflated after the language change.
            screenUtils.changeForciblyLanguage(this.applicationContext)

            setContentView(R.layout.activity_cyvobex_blog)

            val userSharedPreferences = UserSharedPreferences()
            // Arabic mode gives right-to-left layout and "ar"; every other case gives
            // left-to-right and "en".
            if (userSharedPreferences.isArabicMode()) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                Lang = "ar"
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                Lang = "en"
            }

            val configuration = resources.configuration

            // Same check again, now setting the resources' locale and reloading fonts, so later
            // lookups such as rs() in updateToolbar resolve in that language.
            if (userSharedPreferences.isArabicMode()) {
                configuration.locale = Locale("ar")
                Helper.getSharedHelper().initFonts(this)
                resources.updateConfiguration(configuration, resources.displayMetrics)
            } else {
                configuration.locale = Locale("en")
                Helper.getSharedHelper().initFonts(this)
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }

            // Find the toolbar view inside the layout
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)

            //Find toolbar inside
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)

            //Setting Notification bell icon in toolbar invisible from this page
            try {
                // Guarded on its own, so a layout without the bell does not stop the rest of
                // onCreate.
                findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Shown before loading starts; the page-finished handler stops it, or loadWebView does
            // if the URL is rejected.
            startLoadingBlockUI()

            wv = findViewById<View>(R.id.webView1) as WebView?

            val bundle = intent.extras
            if (bundle != null && !bundle.isEmpty) {
                if (bundle.containsKey("blog_url") && bundle.getString("blog_url") != null) {
                    blogUrl = bundle.getString("blog_url")
                }
            }

            if (blogUrl != null) {
                loadWebView(blogUrl!!)
            }

            //helper for galnotra floating active chat
            try {
                // Guarded separately, so a chat-button failure does not affect the page.
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById<View>(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    this.applicationContext,
                    this@CyvobexBlogActivity
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(blogUrl: String) {
        try {
            // Scripts, DOM storage and file access are enabled before the clients are set and the
            // URL is loaded.
            wv!!.settings.javaScriptEnabled = true
            wv!!.settings.domStorageEnabled = true
            wv!!.settings.allowFileAccess = true // Enable file access

            wv?.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Posted to the main looper, so the loader and the visibility change run on
                    // the UI thread after a 900 ms delay.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(Runnable {
                        stopLoading()
                        wv?.visibility = View.VISIBLE
                    }, 900)
                }

                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Both overloads return true, so this handler takes every navigation. http and
                    // https URLs are reloaded in this same WebView; anything else, for example a
                    // "mailto:" link, is dropped and nothing happens.
                    val url = request?.url.toString()
                    if (isWebUrl(url)) {
                        view?.loadUrl(url)
                    }
                    return true
                }


                @Suppress("deprecation")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (isWebUrl(url)) {
                        view?.loadUrl(url ?: "")
                    }
                    return true
                }
            }

            // ⭐ File chooser for upload inputs in the page
            wv?.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {

                    // Kept until onActivityResult answers it with the chosen URIs or null.
                    mFilePathCallback = filePathCallback

                    val isMultiple = fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*" // All files including doc/docx/pdf
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple)

                    startActivityForResult(
                        Intent.createChooser(
                            intent,
                            if (isMultiple) "Select Files" else "Select File"
                        ),
                        FILE_CHOOSER_REQUEST_CODE
                    )
                    // Returning true tells the WebView that this code will answer the callback.
                    return true
                }
            }

            // A URL that is not http or https is not loaded, and the loader is stopped right away.
            if (isWebUrl(blogUrl)) {
                wv?.loadUrl(blogUrl)
            } else {
                stopLoading()
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun isWebUrl(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    // ⭐ HANDLE RESULT FROM FILE PICKER
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE) {

                var results: Array<Uri>? = null

                if (resultCode == RESULT_OK && data != null) {

                    // With several picks, clipData holds them; for example, two files give a
                    // two-element array in the order they were picked. A single pick comes through
                    // data.
                    if (data.clipData != null) {
                        val clipCount = data.clipData!!.itemCount
                        results = Array(clipCount) { i ->
                            data.clipData!!.getItemAt(i).uri
                        }
                    } else if (data.data != null) {
                        results = arrayOf(data.data!!)
                    } else {
                        // No file returned → return null
                        results = null
                    }
                }

                // ALWAYS callback, even if file is not selected (cancel)
                mFilePathCallback?.onReceiveValue(results)
                // Cleared after delivery, so each chooser's callback is answered once.
                mFilePathCallback = null
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    //Method to bind View with Toolbar
    fun build(menu: Menu): FragmentToolbar {
        // Combines the menu items with the toolbar views found in onCreate; the assertions fail if
        // those lookups returned null.
        return FragmentToolbar.Builder().setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search)).setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!).setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!).build()
    }


    //Method to manage ToolBar
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        // Assigned to the inherited toolbar property before the visibility and back-button setup.
        toolbar = build(menu)
        if (toolbar != null) {
            updateToolbar(toolbar!!)
            backIconItemListner(toolbar!!)

        }
        return true
    }

    fun updateToolbar(toolBar: FragmentToolbar) {
        // Hides every menu action and the logo, leaving only the back icon and the title.
        toolBar.bagVisibility(false)
        toolBar.searchVisibility(false)
        toolBar.wishListVisibility(false)
        toolBar.shareVisibility(false)
        toolBar.backIconVisibility(View.VISIBLE)
        toolBar.logoVisibility(View.GONE)

        val toolbarTitle = rs(R.string.cyvobexBlog)

        toolBar.toolbarTitle(
            toolbarTitle,
            Typeface.NORMAL,
            false
        )
    }


    //Method to handle back Icon in toolbar
    fun backIconItemListner(toolBar: FragmentToolbar) {
        // Needs the builder to have set the back view; tapping it runs the normal back handling.
        toolBar.actionBack!!.setOnClickListener {
            //Function for back icon
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Throws if onCreate did not create the helper or find ll_fab; the catch only prints
            // it.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun sendingRate() {
        // The loader blocks the UI while a rating is being sent.
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg: String) {
        // A successful send hides the loader; the message is not used.
        stopLoading()

    }

    override fun sendingRateFailed() {
        // A failed send also hides the loader, with nothing else shown.
        stopLoading()
    }

}
