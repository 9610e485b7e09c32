/*
 * Hosts the wishlist product list. onCreate sets the layout, finds the toolbar views, hides the
 * notification bell and adds the wishlist list fragment. onCreateOptionsMenu builds a
 * FragmentToolbar from the menu and those toolbar views, then leaves only the back icon and title
 * visible. Back navigation pops fragments stacked on the list, such as those added through addPDP.
 * When only the list remains, it clears the wishlist paging state held on the application object
 * and finishes. The badge setters write to views captured while the toolbar is built.
 */
package com.nornefen.cyvobex.ui.wishlist

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP

class WishListActivity : HomeActivity() {
    private var textViewCartCount: TextView? = null
    private var textViewWishlistCount: TextView? = null
    private var ScreenNameSend: String? = null

    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null

    companion object

    /**
     * The whole setup is wrapped in a try, so any failure here is only printed and the screen
     * stays partly set up.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            layoutLanguageSetup(this)
            setContentView(R.layout.fragment_wishlist)
            // Toolbar
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle = mToolbar?.findViewById<View>(R.id.textview_toolbar_title) as TextView?
            mImgviewToolbarTitle = mToolbar?.findViewById<View>(R.id.imageview_toolbar_title) as ImageView?
            mImgviewToolbarBack = mToolbar?.findViewById<View>(R.id.imageview_toolbar_back) as ImageView?
            try {
                // Its own try lets a missing bell layout, which gives null and throws on
                // visibility, fail without skipping the fragment setup below.
                val notifyBellLayout = findViewById<FrameLayout>(R.id.notification_bell_layout)
                notifyBellLayout.visibility = View.GONE

            } catch (e: Exception) {
                e.printStackTrace()
            }
            val fragmentWishlistPLP: Fragment = FragmentWishlistPLP()
            fragmentWishlistPLP.arguments = Bundle()
            // On recreation the fragment manager restores the fragment, so adding it again here
            // would stack a duplicate.
            if (savedInstanceState == null) {
                // The list fragment takes the first back-stack entry, which is why onBackPressed
                // pops only when there is more than one entry.
                supportFragmentManager.beginTransaction().add(R.id.root_container, fragmentWishlistPLP)
                    .addToBackStack(null).commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        // With ScreenNameSend "Sale", the screen name sent is "WishList Product List[Sale]".
        if (!TextUtils.isEmpty(ScreenNameSend)) {
            postScreenNameToAnalytics("WishList Product List[$ScreenNameSend]")
        } else
            postScreenNameToAnalytics("WishList Product List")
    }

    /**
     * Needs the toolbar views found in onCreate; each !! throws if the layout lacks one. The badge
     * views captured here are the ones the badge setters update later.
     */
    override fun build(menu: Menu): FragmentToolbar {

        val bag = menu.findItem(R.id.menu_cart)
        val bagMain = bag.actionView?.findViewById<View>(R.id.bag_main)
        textViewCartCount = bag.actionView?.findViewById(R.id.bag_badge)
        // Throws if the cart item has no action view containing bag_badge.
        textViewCartCount!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        val wishList = menu.findItem(R.id.menu_wishlist)
        val wishlistMain = wishList.actionView?.findViewById<View>(R.id.wishlist_main)
        textViewWishlistCount = wishList.actionView?.findViewById(R.id.wishlist_badge)
        val builder = FragmentToolbar.Builder()
        return builder.setMenuShare(menu.findItem(R.id.menu_share)).setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart)).setMenuSearch(menu.findItem(R.id.menu_search)).setToolBar(
                mToolbar!!
            ).setToolBarTitle(mTextviewToolbarTitle!!).setToolBarLogo(mImgviewToolbarTitle!!).setToolBarBack(
                mImgviewToolbarBack!!
            ).build()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        // build must run before toolbar is read back, since setToolbar stores the result that is
        // configured below.
        setToolbar(build(menu))
       val toolbar = toolbar
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }
        return true
    }

    /**
     * Hides bag, search, wishlist, share and logo, and shows only the back icon and the wishlist
     * title.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.shareVisibility(false)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(rs(R.string.wishlist), View.VISIBLE, false)
    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener { view: View? -> onBackPressed() }
    }

    /**
     * More than one entry means something sits on top of the list, so it is popped. Popping the
     * last entry would empty the container, so the activity finishes instead, after resetting the
     * wishlist position, products, brand page and current page on the application.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            CyvobexApplication.application?.wishlistPosition = 0
            CyvobexApplication.application?.wishlistProducts = ArrayList()
            CyvobexApplication.application?.wishlistBrandPage = null
            CyvobexApplication.application?.wishlistCurrentPage = 0
            finish()
        }
    }


    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    /**
     * Added rather than replaced, so the list fragment stays underneath; the back-stack entry lets
     * onBackPressed pop it.
     */
    fun addPDP(pdp: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.root_container, pdp).addToBackStack(null).commit()
    }

    /**
     * An empty string or "0" hides the badge; "3" shows it with the text "3". If the badge view is
     * still null, the !! throws and the catch only prints it.
     */
    override fun setMyBagbadgecount(count: String) {
        try {
            if (count.isEmpty() || count.equals("0", ignoreCase = true)) {
                textViewCartCount!!.visibility = View.GONE
            } else {
                textViewCartCount!!.visibility = View.VISIBLE
                textViewCartCount!!.text = count
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same rule as the bag badge: an empty string or "0" hides it, and any other count is shown as
     * given.
     */
    override fun setTvwishlistbadgecount(count: String) {
        try {
            if (count.isEmpty() || count.equals("0", ignoreCase = true)) {
                textViewWishlistCount!!.visibility = View.GONE
            } else {
                textViewWishlistCount!!.visibility = View.VISIBLE
                textViewWishlistCount!!.text = count
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
