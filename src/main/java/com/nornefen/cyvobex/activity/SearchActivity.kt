/*
 * Hosts the global search screen. onCreate sets the layout, keeps the toolbar and its back image,
 * and adds a FragmentGlobalSearch into the root container. When the options menu is created, its
 * items and those two views are wrapped in a FragmentToolbar, which is passed to the base activity
 * and set to show only a back icon and a title. Both the system back press and the toolbar back
 * icon finish the activity.
 */
package com.nornefen.cyvobex.activity

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.globalsearch.FragmentGlobalSearch

class SearchActivity : BaseActivity() {
    lateinit var mImgviewToolbarBack:ImageView
    private lateinit var mToolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_search)
            mToolbar=findViewById(R.id.toolbar)
            mImgviewToolbarBack=mToolbar.findViewById(R.id.imageview_toolbar_back)
            val searchFragment=FragmentGlobalSearch()
            // After recreation the fragment manager restores the fragment itself, so adding it
            // again only on a fresh start avoids a duplicate search fragment.
            if(savedInstanceState==null){
                supportFragmentManager.beginTransaction().add(R.id.root_container,searchFragment).addToBackStack(null).commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        finish()
    }
    override fun onBackPressed() {
        // Finishes directly instead of popping the back stack entry added in onCreate.
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        ToolbarManager.prepareToolBar(inflater, menu)
        // build needs mToolbar and mImgviewToolbarBack from onCreate, and reading those lateinit
        // fields throws if onCreate failed before setting them.
        setToolbar(build(menu))
        val toolbar1 = toolbar
        if (toolbar1 != null) {
            updateToolbar(toolbar1)
            backIconItemListner(toolbar1)
        }
        return true
    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        // actionBack!! throws if the built toolbar has no back action.
        toolbar.actionBack!!.setOnClickListener { onBackPressed() }
    }


    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(visible = false)
        toolbar.searchVisibility(visible = false)
        toolbar.backIconVisibility(visibility = View.VISIBLE)
        toolbar.wishListVisibility(visible = false)
        toolbar.shareVisibility(visible = false)
        toolbar.logoVisibility(visibility = View.INVISIBLE)
        // The title comes from the platform string resource search_go.
        val title: String = rs(android.R.string.search_go)
        toolbar.toolbarTitle(title = title, visibility = View.VISIBLE, flag = false)
    }


    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar)
            .setToolBarBack(mImgviewToolbarBack)
            .build()
    }
}
