/*
 * Shows a web page passed in by intent extras inside a WebView, with a toolbar titled from the
 * "NAME" extra and a floating chat button. onCreate reads "NAME" and "URL", sets the layout
 * direction from the language preference, and installs a WebViewClient that lets ordinary web
 * pages load in place but hands certain social links to their native apps through ACTION_VIEW
 * intents. onCreateOptionsMenu then builds a FragmentToolbar from the toolbar views found in
 * onCreate, so onCreate must finish first. The toolbar hides its bag, search, wish list and share
 * items and shows only the back icon and title. The rating callbacks from the feedback sheet only
 * start and stop the blocking loader.
 */
package com.nornefen.cyvobex.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

class SocialMedia : BaseActivity(), ChatFeedbackBottomSheetFragment.ItemClickListener {
    private var mwebUrl: String? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var mToolbar: Toolbar? = null
    private var wv1: WebView? = null
    /**
     * Title from the "NAME" extra; updateToolbar reads it with !!, so a missing extra makes that
     * call throw, which it catches and logs, leaving the title unset.
     */
    private var texto: String? = null
    private var toolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null

    //live panel chat bubble
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    /**
     * Chat button container found in onCreate and reused by onResume to show the button again each
     * time the screen returns.
     */
    private var ll_fab: View? = null


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(bundle: Bundle?) {
        try {
            super.onCreate(bundle)
            setContentView(R.layout.activity_social_media)
            val userSharedPreferences = UserSharedPreferences()
            // Arabic mode flips the whole window to right-to-left; every other language forces
            // left-to-right.
            if (userSharedPreferences.isArabicMode()) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }else{
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }


            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            // Both extras are required: a missing bundle or "URL" throws here or at loadUrl, and
            // the outer catch then skips all remaining setup, including the toolbar and chat
            // button.
            val extras = intent.extras!!
            texto = extras.getString("NAME")
            mwebUrl = extras.getString("URL")
            wv1 = findViewById(R.id.webview)

            val webSettings = wv1?.settings
            // Pages are loaded with JavaScript and DOM storage enabled.
            webSettings?.javaScriptEnabled = true
            wv1?.settings?.domStorageEnabled = true
            wv1?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

            wv1?.webViewClient = object : WebViewClient() {
                // Returning true stops the WebView from loading the URL, and false lets it load in
                // place. For example, a plain https page returns false and opens here, while an
                // unmatched custom scheme falls to the final true and is dropped.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        // Facebook links leave the app's WebView: the link opens through
                        // ACTION_VIEW and this activity finishes, so back does not return here.
                        if (url.contains("facebook.com")) {
                            try {
                                val facebookIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                startActivity(facebookIntent)
                                finish()
                                return true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            return false
                        }
                    } else if (url.startsWith("intent://instagram.com")) {
                        try {
                            //com.instagram.android
                            val instaIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/sampleshop"))
                            instaIntent.setPackage("com.instagram.android")
                            startActivity(instaIntent)

                        } catch (e: Exception) {
                            //do nothing
                        }

                        return true
                    } else if (url.contains("com.twitter.android")) {
                        //com.twitter.android

                        try {
                            // A deep link restricted to the Twitter package; both the success and
                            // failure paths return true, so the WebView never loads the link.
                            val twitterIntent: Intent
                            twitterIntent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=sampleshop"))
                            twitterIntent.setPackage("com.twitter.android")
                            startActivity(twitterIntent)
                            return true
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            return true
                        }

                    }else if (url.contains("com.snapchat.android")) {
                        //com.snapchat.android

                        try {
                            // If the Snapchat app cannot be launched, the exception is logged and
                            // the final return true still blocks loading.
                            val snapIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://snapchat.com/add/sampleshop"))
                            snapIntent.setPackage("com.snapchat.android")
                            startActivity(snapIntent)
                            return true
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    return true
                }
            }
            // Loading starts only after the client is set, so the first page's redirects already
            // pass through the rules above.
            wv1?.loadUrl(mwebUrl!!)

            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title) as TextView?
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
            if (userSharedPreferences.isArabicMode()) {
            }
            try {
                // The bell is hidden in its own try so that a layout without it does not abort the
                // chat setup below.
                findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }


            try {
                //sets up the chat bubble on this screen
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, applicationContext,this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Every toolbar view is taken with !!, so this throws if onCreate did not find them; its only
     * shown caller catches that.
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

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            val inflater = menuInflater
            ToolbarManager.prepareToolBar(inflater, menu)
            val fragmentToolbar = build(menu)
            setToolbar(fragmentToolbar)
            // getToolbar can return null, in which case visibility and the back listener are left
            // untouched.
            val toolbar2 = getToolbar()
            if (toolbar2 != null) {
                updateToolbar(toolbar2)
                backIconItemListner(toolbar2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true even when setup failed, so the options menu is still displayed.
        return true
    }

    fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.bagVisibility(false)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.backIconVisibility(View.VISIBLE)
            toolbar.logoVisibility(View.GONE)
            toolbar.toolbarTitle(texto!!, View.VISIBLE, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        try {
            // The back icon behaves like the system back button; a missing actionBack view is
            // caught and logged.
            toolbar.actionBack!!.setOnClickListener { onBackPressed() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * While a rating is being sent the UI is blocked; both the success and failure callbacks
     * release it.
     */
    override fun sendingRate() {
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(message: String) {
        stopLoading()
    }

    override fun sendingRateFailed() {
        stopLoading()
    }

    override fun onResume() {
        super.onResume()
        try {
            // If the chat setup in onCreate failed, these references are null, and the resulting
            // exception is only logged.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
