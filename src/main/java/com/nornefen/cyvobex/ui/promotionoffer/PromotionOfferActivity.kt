/*
 * Hosts a promotion product listing fragment inside HomeActivity's toolbar and badge framework.
 * The AddMoreItems and category name from the launching intent are forwarded under the same keys
 * to a FragmentSearchProductPLP. Product detail fragments are stacked on top of it through addPDP.
 * The cart and wishlist badge views are captured while building the options-menu toolbar, and the
 * badge setters later write into them. Back handling, from the toolbar icon or the system, always
 * runs through onBackPressed, which picks between reloading the listing, opening the bag, popping
 * a fragment or finishing.
 */
package com.nornefen.cyvobex.ui.promotionoffer

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity

class PromotionOfferActivity : HomeActivity() {

    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var textViewCartCount: TextView? = null
    private var textViewWishlistCount: TextView? = null
    /**
     * This flag is read with !! in onBackPressed and cleared once the bag screen has been opened.
     */
    private var goToBag: Boolean? = false

    /**
     * Together with the next two fields, this describes a replacement listing that onBackPressed
     * loads when reloadWithNewRuleId is true.
     */
    private var updatedAddMoreItems: AddMoreItems? = null
    private var updatedCategoryName: String? = null
    private var reloadWithNewRuleId: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_offer)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        if(userSharedPreferences.isArabicMode){
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }else{
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
        mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
        mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)
        userSharedPreferences.isArabicMode
        // If the layout has no notification_bell_layout, findViewById returns null and setting its
        // visibility throws; the catch keeps onCreate running.
        try {
            findViewById<FrameLayout>(R.id.notification_bell_layout).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val items: AddMoreItems? =
            intent.getParcelableExtra("promotion_products") as AddMoreItems?
        val categoryName: String? = intent.getStringExtra("promotion_category_name")

        val fragmentSearchProductPLP: Fragment = FragmentSearchProductPLP()

        val bundle = Bundle()
        bundle.putParcelable("promotion_products", items)
        bundle.putString("promotion_category_name", categoryName)

        fragmentSearchProductPLP.setArguments(bundle)

        // After recreation the fragment manager restores the listing by itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.root_container,
                    fragmentSearchProductPLP
                ).addToBackStack(null).commit()
        }
    }

    /**
     * The badge TextViews are taken from the action views of the cart and wishlist items and
     * stored for setMyBagbadgecount and setTvwishlistbadgecount. This needs a menu already
     * inflated by ToolbarManager.prepareToolBar.
     */
    override fun build(menu: Menu?): FragmentToolbar {

        val menuBag: MenuItem = menu!!.findItem(R.id.menu_cart)
        val viewBag: View?= menuBag.actionView

        val bag: View? = viewBag?.findViewById(R.id.bag_main)
        val bagView: View? = menuBag.actionView
        textViewCartCount = bagView?.findViewById(R.id.bag_badge)
        // If menu_cart has no action view or bag_badge, this throws.
        textViewCartCount!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()


        val menuWishList: MenuItem = menu!!.findItem(R.id.menu_wishlist)
        val viewWishlist: View?= menuWishList.actionView
        val wishList: View? = viewWishlist?.findViewById(R.id.wishlist_main)
        val wishListView: View? = menuWishList.actionView
        textViewWishlistCount= wishListView?.findViewById(R.id.wishlist_badge)


        return FragmentToolbar.Builder()
            .setMenuShare(menu!!.findItem(R.id.menu_share))
            .setMenuWishList(menu!!.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * All toolbar actions are hidden, leaving only the back icon and the promotion title string.
     */
    fun updateToolbar(toolbar: FragmentToolbar?) {
        toolbar!!.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        val title = rs(R.string.promotion_offer_title)
        toolbar.toolbarTitle(title, Gravity.NO_GRAVITY, false)
    }

    /**
     * The order matters: the menu is inflated first, build then reads its items, and the
     * registered toolbar is fetched back to configure it and wire its back icon.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        val toolbar = build(menu)
        toolbar?.let {
            setToolbar(it)
        }
        getToolbar()?.let { toolbarFragment ->
            updateToolbar(toolbarFragment)
            toolbarFragment.let { backIconItemListner(it) }
        }
        return true
    }

    /**
     * The branches are checked in priority order. For example, with count 2 one pop leaves the
     * listing. With count 1 the activity finishes instead of popping, because the listing itself
     * was added to the back stack and popping it would leave an empty container.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount

        if (reloadWithNewRuleId == true) {
            // Pop all current fragments from the stack
            for (i in 1..count) {
                supportFragmentManager.popBackStack()
            }

            // Reload the fragment with the updated ruleId
            val fragmentSearchProductPLP: Fragment = FragmentSearchProductPLP()
            val bundle = Bundle()
            bundle.putParcelable("promotion_products", updatedAddMoreItems)
            bundle.putString("promotion_category_name", updatedCategoryName)
            fragmentSearchProductPLP.arguments = bundle
            supportFragmentManager.beginTransaction()
                .add(R.id.root_container, fragmentSearchProductPLP)
                .addToBackStack(null)
                .commit()

            reloadWithNewRuleId = false // Reset the flag
        } else if (goToBag!!) {
            // The bag is opened on top and this activity stays on the task.
            var intent = Intent(
                this,
                MyBagNewActivity::class.java)
            startActivity(intent)
            goToBag = false
        } else if (count > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }


    /**
     * Each detail fragment gets its own back stack entry, so the count > 1 branch of onBackPressed
     * removes it.
     */
    fun addPDP(pdp: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.root_container, pdp)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Routing the toolbar back icon through onBackPressed gives it the same branch logic as the
     * system back button.
     */
    fun backIconItemListner(toolbar: FragmentToolbar?) {
        toolbar!!.getActionBack()!!.setOnClickListener { v: View? ->
            onBackPressed()
        }
    }

    /**
     * An empty count or "0" hides the badge, and "3" shows it with that text. The catch also
     * covers a badge view that is still null because build has not run.
     */
    override fun setMyBagbadgecount(count: String) {
        try {
            if (count.isNullOrEmpty() || count.equals("0", true)) {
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
     * The wishlist badge follows the same rule as the cart badge.
     */
    override fun setTvwishlistbadgecount(count: String) {
        try {
            if (count.isNullOrEmpty() || count.equals("0", true)) {
                textViewWishlistCount!!.visibility = View.GONE
            } else {
                textViewWishlistCount!!.visibility = View.VISIBLE
                textViewWishlistCount!!.text = count
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar is found in onCreate, so calling this before onCreate throws.
     */
    override fun hideToolBar() {
        mToolbar!!.visibility = View.GONE
    }

    override fun showToolBar() {
        mToolbar!!.visibility = View.VISIBLE
    }
}
