/*
 * Shows a web form in a WebView whose language follows the saved Arabic-mode preference, with
 * layout direction and resource locale set to match before the toolbar and page are set up. A
 * blocking loading overlay is shown before the page loads and is cleared, with the WebView
 * revealed, 900 ms after each page finishes. When the page asks for a file upload,
 * onShowFileChooser stores the WebView's callback and opens a system picker, and onActivityResult
 * returns the picked URIs through that callback and then clears it. The toolbar is built when the
 * options menu is created. Callbacks from the chat feedback sheet toggle the same overlay while a
 * rating is sent.
 */
package com.nornefen.cyvobex.ui.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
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

class CelebrityFormActivity : BaseActivity(),ChatFeedbackBottomSheetFragment.ItemClickListener{


    /**
     * Links the picker started in onShowFileChooser to its result in onActivityResult.
     */
    private val FILE_CHOOSER_REQUEST_CODE=1001
    /**
     * Upload callback waiting for a picker result; it is answered once and then nulled so the page
     * can ask again.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>?=null

    /**
     * Readable from outside but assigned only in onCreate, which must happen before loadWebView
     * because that method dereferences it with !!.
     */
    var wv: WebView?=null
        private set

    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack:ImageView?=null
    private var mToolbar: Toolbar? = null
    private var Lang: String? = null

    /**
     * Any exception is printed and ends the rest of setup, so a failure before wv is assigned
     * leaves the page unloaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            ScreenUtils.changeForciblyLanguage(applicationContext)
            setContentView(R.layout.celebrityform)
            val userSharedPreferences = UserSharedPreferences()
            if (userSharedPreferences.isArabicMode) {
                // RESET TO DEFAULT RTL
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                Lang="ar"
            } else {
                // RESET TO DEFAULT LTR
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                Lang="en"
            }

            // Sets the resources configuration to the same language so strings such as the toolbar
            // title resolve in it; fonts are initialised in both branches.
            val conf=resources.configuration
            if (userSharedPreferences.isArabicMode) {
                conf.locale = Locale("ar")
                Helper.getSharedHelper().initFonts(this)
                resources.updateConfiguration(conf, resources.displayMetrics)

            } else {
                conf.locale = Locale("en")
                Helper.getSharedHelper().initFonts(this)
                resources.updateConfiguration(conf, resources.displayMetrics)
            }



            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)
            userSharedPreferences.isArabicMode
            // Hidden in its own try so a missing bell view does not stop the page from loading.
            try {
                findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Cleared only by the delayed callback posted from onPageFinished or by the rating
            // callbacks.
            startLoadingBlockUI()
            wv = findViewById(R.id.webView1)

            if (userSharedPreferences.isArabicMode) {
                loadWebView("https://www.shop.example/ar-kw/celebrity-partnership/?inapp=true")
            }else{
                loadWebView("https://www.shop.example/en-kw/celebrity-partnership/?inapp=true")
            }

            // Kept in its own try so a chat-button failure does not undo the page setup; onResume
            // later shows the button through these fields.
            try {

                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById<View>(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, applicationContext, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Enables JavaScript, DOM storage and file access, installs both clients and only then loads
     * the URL, so the first load already uses them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(url:String){
        try{
            wv!!.settings.javaScriptEnabled=true
            wv!!.settings.domStorageEnabled=true
            wv!!.settings.allowFileAccess=true



            wv?.setWebViewClient(object :WebViewClient(){
                // Both overloads load every navigation into this same WebView and return true, so
                // links stay in the app; newer platforms call this request variant and older ones
                // the string variant.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    view?.loadUrl(request?.url.toString())
                    return true
                }

                // Runs for every finished load, including later navigations; each run posts a 750
                // + 150 = 900 ms delayed task on the main thread that stops the overlay and shows
                // the WebView.
                override fun onPageFinished(view: WebView?, url: String?) {
                    run {
                        Handler(Looper.getMainLooper()).postDelayed({
                            stopLoading()
                            wv?.visibility = View.VISIBLE
                        },(750 + 150).toLong())
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // A null URL is turned into an empty string before loading.
                    view?.loadUrl(url ?: "")
                    return true
                }
            })

            wv?.setWebChromeClient(object :WebChromeClient(){
                // Returning true means this activity must eventually call filePathCallback, which
                // onActivityResult does.
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {

                    mFilePathCallback = filePathCallback

                    // The page's multiple-file mode is passed on as EXTRA_ALLOW_MULTIPLE; any MIME
                    // type can be picked.
                    val isMultiple = fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE

                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple)

                    startActivityForResult(Intent.createChooser(intent, if (isMultiple) "Select Files" else "Select File"), FILE_CHOOSER_REQUEST_CODE)
                    return true


                }
            })

            wv?.loadUrl(url)

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Multiple picks arrive in clipData and become one URI per item, so three picked files give a
     * three-element array; a single pick comes in data.data and gives a one-element array; a
     * cancel or empty result passes null, which tells the WebView that nothing was chosen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try{
            if (requestCode == FILE_CHOOSER_REQUEST_CODE) {

                var results: Array<Uri>? = null

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.clipData != null) {
                            results = Array(data.clipData!!.itemCount)
                            { i -> data.clipData!!.getItemAt(i).uri }
                        } else if (data.data != null) {
                            results = arrayOf(data.data!!)
                        }
                    }
                }

                mFilePathCallback?.onReceiveValue(results)
                mFilePathCallback = null
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Joins the menu items found in the menu with the toolbar views found in onCreate; if those
     * views were never found, the !! calls throw.
     */
    fun build(menu: Menu): FragmentToolbar {
        val builder = FragmentToolbar.Builder()
        return builder.setMenuShare(menu.findItem(R.id.menu_share))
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
     * prepareToolBar receives the menu before build looks up its items, and the toolbar that is
     * set is read back and configured only when it is not null.
     */
    override  fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        ToolbarManager.prepareToolBar(inflater, menu)
        setToolbar(build(menu))
        val toolbar = toolbar
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }
        return true
    }


    /**
     * Hides the bag, search, wishlist, share and logo, and leaves only the back icon and the form
     * title.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
            toolbar.bagVisibility(false)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.backIconVisibility(View.VISIBLE)
            toolbar.logoVisibility(View.GONE)

            toolbar.toolbarTitle(rs(R.string.celeb_form_title), View.VISIBLE, false)

    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener { onBackPressed() }
    }

    /**
     * Shows the chat button again on every resume; if setup failed in onCreate, the resulting
     * exception is printed.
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
     * Sending a rating shows the overlay, and success or failure hides it.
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
