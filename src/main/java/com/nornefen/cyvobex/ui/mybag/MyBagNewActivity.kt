/*
 * Hosts the bag screen inside the shared home activity shell. onCreate sets the layout direction
 * from the stored language flag, inflates the layout, caches the toolbar's title, logo and back
 * views, and adds the bag fragment on a fresh start. onCreateOptionsMenu then builds a
 * FragmentToolbar from the menu items and those cached views. It also saves the cart and wishlist
 * badge text views, which the badge setters update afterwards. Back navigation pops the fragment
 * back stack. When only one entry is left, it finishes the activity instead.
 */
package com.nornefen.cyvobex.ui.mybag

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.home.HomeActivity

class MyBagNewActivity : HomeActivity() {
    private var goToBag: Boolean? = false
    private var textViewCartCount: TextView? = null
     private lateinit var mToolbar: Toolbar
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var textViewWishlistCount : TextView ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            ScreenUtils.changeForciblyLanguage(applicationContext)

            // set language dependent layout view
            var sp: UserSharedPreferences = getUserSharedPreferences()!!
            // Arabic mode turns the whole window right-to-left, and any other mode turns it
            // left-to-right. Because this runs before setContentView, the views inflated there
            // take the window's direction.
            if (sp.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            setContentView(R.layout.activity_my_bag_new)
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            mTextviewToolbarTitle =
                mToolbar.findViewById<View>(R.id.textview_toolbar_title) as TextView?
            mImgviewToolbarTitle =
                mToolbar.findViewById<View>(R.id.imageview_toolbar_title) as ImageView?
            mImgviewToolbarBack = mToolbar.findViewById<View>(R.id.imageview_toolbar_back) as ImageView?

            try {
                // If the bell layout cannot be found or hidden, only this step fails. The catch
                // lets the rest of onCreate run.
                findViewById<FrameLayout>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val myBagFragment = MyBagFragmentNew()
            // The fragment is added only on a fresh start, because after recreation the fragment
            // manager restores it. The bag fragment also goes on the back stack, so it counts as
            // the first entry.
            if (savedInstanceState == null) {
                supportFragmentManager
                    .beginTransaction().add(R.id.root_container, myBagFragment)
                    .addToBackStack(null).commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun build(menu: Menu?): FragmentToolbar {

        // The menu must already be inflated, which onCreateOptionsMenu does through prepareToolBar
        // before calling this. The badge views live inside the action views of the cart and
        // wishlist items.
        val bagmain=menu!!.findItem(R.id.menu_cart)
        var countmainbag: View? = bagmain.actionView?.findViewById<View>(R.id.bag_main)
        textViewCartCount = bagmain.actionView?.findViewById<TextView>(R.id.bag_badge)
        textViewCartCount!!.typeface =
            Helper.getSharedHelper().roundedRegularFontSFPro

        val wishlist=menu.findItem(R.id.menu_wishlist)
        var countmain: View? = wishlist.actionView?.findViewById(R.id.wishlist_main)
        textViewWishlistCount = wishlist.actionView?.findViewById<TextView>(R.id.wishlist_badge)

        // The non-null assertions depend on the toolbar child views found in onCreate.
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()

    }

    /**
     * All four menu actions are hidden and the logo is replaced by the back icon and the promotion
     * offer title.
     */
    fun updateToolbar(toolbar: FragmentToolbar?) {
        toolbar!!.apply {
            bagVisibility(false)
            searchVisibility(false)
            wishListVisibility(false)
            shareVisibility(false)
            backIconVisibility(View.VISIBLE)
            logoVisibility(View.GONE)
            toolbarTitle(rs(R.string.promotion_offer_title), View.VISIBLE, false)
        }

    }

    /**
     * The order matters: the menu is inflated first, then built and stored with setToolbar. Only
     * after that is the toolbar read back to apply visibility and the back-click handler.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater: MenuInflater = menuInflater
        ToolbarManager.prepareToolBar(menuInflater, menu)
        setToolbar(build(menu))
        getToolbar()?.let { toolbar ->
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }

        return true
    }

    override fun onBackPressed() {
        // With the bag fragment and one product page added, the count is 2, so the pop returns to
        // the bag. With only the bag fragment, the count is 1, so the activity finishes.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            this.finish()
        }
    }

    /**
     * The page is added on top of the bag fragment without replacing it, and each call adds one
     * back stack entry.
     */
    fun addPDP(pdp: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.root_container, pdp)
            .addToBackStack(null).commit()
    }

    fun backIconItemListner(toolbar: FragmentToolbar?) {
        // Tapping the toolbar back icon runs the same back-stack logic as the system back button.
        toolbar!!.actionBack!!.setOnClickListener { onBackPressed() }
    }
    override fun setMyBagbadgecount(count: String) {
        try {
            // An empty count or "0" hides the badge. Any other string, for example "3", shows the
            // badge with that text. This only works once build has stored the view.
            if (count.isEmpty() || count.equals("0", true)) {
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
     * This uses the same show and hide rule as the cart badge, with the branches written the other
     * way round.
     */
    override fun setTvwishlistbadgecount(count: String) {
        try {
            if (!count.isEmpty() && !count.equals("0", true))
            {
                textViewWishlistCount!!.visibility = View.VISIBLE
                textViewWishlistCount!!.text = count
            }
            else
            {
                textViewWishlistCount!!.visibility = View.GONE
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }


    /**
     * mToolbar is assigned in onCreate, so these visibility toggles must not run before it.
     */
    override fun hideToolBar() {
        mToolbar.visibility=View.GONE
    }

    override fun showToolBar() {
        mToolbar.visibility=View.VISIBLE
    }
}
