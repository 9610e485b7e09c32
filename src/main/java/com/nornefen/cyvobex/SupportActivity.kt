/*
 * Builds the help centre screen in two steps. onCreate lays out the support page, mirrors it for
 * Arabic, stores the toolbar's title, logo and back views plus the app bar, and wires the FAQ and
 * email rows to their screens. onCreateOptionsMenu then gives those stored views and the menu's
 * items to a FragmentToolbar, hides the shop actions and shows only a back arrow and the support
 * title. The menu step depends on onCreate having filled every view field, because a field left
 * null throws at its !! there.
 */
package com.nornefen.cyvobex

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.nornefen.cyvobex.activity.Contactnew
import com.nornefen.cyvobex.activity.FaqActivity
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The help centre opened from the account screen's support row. It leads to the FAQ and to the
 * contact form.
 */
@AndroidEntryPoint(BaseActivity::class)
class SupportActivity : Hilt_SupportActivity() {
    /**
     * These five view fields are filled in onCreate and read in onCreateOptionsMenu; they stay
     * null until onCreate reaches them.
     */
    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var appBarLayout: AppBarLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        try {
            // The direction follows the saved Arabic flag, so the whole window, toolbar included,
            // is laid out right to left in Arabic mode.
            window.decorView.layoutDirection =
                if (UserSharedPreferences().isArabicMode) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
            appBarLayout = findViewById(R.id.tool_layout)
            findViewById<View>(R.id.ll_acc_faq).setOnClickListener {
                startActivity(Intent(this, FaqActivity::class.java))
            }
            // The email row opens the in-app contact form (Contactnew), not a mail app.
            findViewById<View>(R.id.rlEmail).setOnClickListener {
                startActivity(Intent(this, Contactnew::class.java))
            }
        } catch (e: Exception) {
            // Any exception during setup is only printed, and the screen stays open with whatever
            // was wired before the throw.
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Prepares the shared menu first, because the findItem calls below read their items from
        // it.
        ToolbarManager.prepareToolBar(menuInflater, menu)
        setToolbar(
            FragmentToolbar.Builder()
                .setMenuShare(menu.findItem(R.id.menu_share))
                .setMenuWishList(menu.findItem(R.id.menu_wishlist))
                .setMenuBag(menu.findItem(R.id.menu_cart))
                .setMenuSearch(menu.findItem(R.id.menu_search))
                .setToolBarBack(mImgviewToolbarBack!!)
                .setToolBar(mToolbar!!)
                .setToolBarTitle(mTextviewToolbarTitle!!)
                .setToolBarLogo(mImgviewToolbarTitle!!)
                .setAppBar(appBarLayout!!)
                .build()
        )
        // If no toolbar is held, nothing in this block runs and the menu still shows.
        getToolbar()?.let {
            it.bagVisibility(false)
            it.searchVisibility(false)
            it.wishListVisibility(false)
            it.shareVisibility(false)
            it.logoVisibility(View.GONE)
            it.backIconVisibility(View.VISIBLE)
            it.toolbarTitle(rs(R.string.support_title), View.VISIBLE, false)
            // The toolbar's own back arrow behaves like the system back button.
            it.getActionBack()?.setOnClickListener { onBackPressed() }
        }
        // Returning true makes the menu visible.
        return true
    }
}
