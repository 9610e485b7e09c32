/*
 * Hosts the notification tabs and a custom toolbar. onCreate inflates the layout, installs the
 * view-pager adapter and links it to the tab strip with fixed titles. Later, onCreateOptionsMenu
 * inflates the menu and builds a FragmentToolbar from the menu items and toolbar views. It stores
 * that toolbar through setToolbar, then reads it back to hide the shopping actions, show the back
 * icon and title, and wire the back and cart clicks. The toolbar code dereferences binding with
 * non-null assertions, so it depends on onCreate having run first.
 */
package com.nornefen.cyvobex.ui.notification

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.google.android.material.tabs.TabLayoutMediator
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.ActivityNotificationBinding
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity

class NotificationActivity : BaseActivity() {

    private var binding: ActivityNotificationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout for this activity
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setSupportActionBar(binding?.toolLayout!!.toolbar)
        binding?.viewPager?.adapter = ViewPagerAdapter(this)
        binding?.apply {
            // Titles come from the page index; any index past 2 falls back to a one-based label,
            // so a fourth page would read "Tab 4".
            TabLayoutMediator(tabLayout, viewPager) { pos, position ->
                pos.text = when (position) {
                    0 -> "All"
                    1 -> "Promotions"
                    2 -> "Offers"
                    else -> "Tab ${position + 1}"
                }
            }.attach()
        }
    }

    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBarBack(binding?.toolLayout!!.imageviewToolbarBack)
            .setToolBar(binding?.toolLayout!!.toolbar)
            .setToolBarTitle(binding?.toolLayout!!.textviewToolbarTitle)
            .setToolBarLogo(binding?.toolLayout!!.imageviewToolbarTitle)
            .setAppBar(binding?.toolLayout!!.toolLayout)
            .build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        // setToolbar must run before getToolbar, which returns the instance that the visibility
        // changes and listeners are applied to.
        setToolbar(build(menu))
        val toolbar = getToolbar()
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
            cartMenuItemListner(toolbar)
        }
        return true
    }

    fun updateToolbar(toolbar: FragmentToolbar?) {
        // The title is set from a string resource, and every shopping action is hidden on this
        // screen.
        toolbar!!.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.shareVisibility(false)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(rs(R.string.notification), View.VISIBLE, true)
    }

    fun cartMenuItemListner(toolbar: FragmentToolbar?) {
        // Both non-null assertions throw if the toolbar or its cart action view is missing; a
        // click opens MyBagNewActivity.
        toolbar!!.getActionViewCart()!!.setOnClickListener {
            startActivity(Intent(this, MyBagNewActivity::class.java))
        }
    }

    fun backIconItemListner(toolbar: FragmentToolbar?) {
        try {
            toolbar!!.getActionBack()!!.setOnClickListener { onBackPressed() }
        } catch (ex: java.lang.Exception) {
        }
    }
}
