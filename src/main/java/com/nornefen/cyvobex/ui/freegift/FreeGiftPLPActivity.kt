/*
 * Hosts the free-gift product list screen. onCreate copies the promotion, the chosen-count text
 * and the chosen-gift list from the launching intent into a FragmentFreeGiftPLP placed in
 * root_container. onCreateOptionsMenu then builds a FragmentToolbar from the menu items and the
 * toolbar views found in onCreate. It hides the bag, search, wishlist and share items and shows a
 * back arrow and title instead. The toolbar views must already be looked up when build runs,
 * because it dereferences them with !!. While the activity is alive, FreeGiftPDPLoader events show
 * or hide a blocking loader, and back presses pop the fragment stack or finish the activity.
 */
package com.nornefen.cyvobex.ui.freegift

import com.nornefen.cyvobex.ui.home.HomeActivity
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.ActivityFreeGiftPlpactivityBinding
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftPDPLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.freegift.plp.FragmentFreeGiftPLP

import dagger.hilt.android.AndroidEntryPoint

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint(HomeActivity::class)
class FreeGiftPLPActivity : Hilt_FreeGiftPLPActivity() {

    private lateinit var binding: ActivityFreeGiftPlpactivityBinding

    private var mToolbar: Toolbar? = null
    private var textViewCartCount: TextView? = null
    private var textViewWishlistCount: TextView? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup is printed and swallowed, so a failure partway leaves the
        // screen only partly built and later !! dereferences in build can throw.
        try {
            isToPerformDi = true
            super.onCreate(savedInstanceState)
            ScreenUtils.changeForciblyLanguage(applicationContext)
            // Paired with unregisteredBus in onDestroy, so the FreeGiftPDPLoader subscriber below
            // receives events only during this activity's lifetime.
            registeredBus(this)
            binding = ActivityFreeGiftPlpactivityBinding.inflate(layoutInflater)
            setContentView(binding.root)


            if (userSharedPreferences.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }


            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            if (userSharedPreferences.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar!!.findViewById(R.id.imageview_toolbar_back)


            // The intent keys are passed into the fragment arguments unchanged, and a missing
            // extra simply becomes a null value there.
            val getdata: GiftPromotion? = intent.getParcelableExtra("free_gift_promotion")
            val chosen_gift_count: String? = intent.getStringExtra("chosen_products_count_out_of")
            val allSelectedList =
                intent.getParcelableArrayListExtra<Parcelable>("list_gift_chosen")

            val fragment = FragmentFreeGiftPLP()
            val args = Bundle()
            args.putParcelable("free_gift_promotion", getdata)
            args.putString("chosen_products_count_out_of", chosen_gift_count)
            args.putParcelableArrayList("list_gift_chosen", allSelectedList)
            fragment.arguments = args
            // The fragment is added only on a fresh start, because after recreation the fragment
            // manager restores it and adding it again would stack a duplicate. addToBackStack
            // makes this first fragment count as one back-stack entry.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(
                    R.id.root_container,
                    fragment
                ).addToBackStack(null)
                    .commit()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun build(menu: Menu?): FragmentToolbar {
        // This relies on ToolbarManager.prepareToolBar having already filled the menu, which
        // onCreateOptionsMenu does just before calling build. A null menu or a missing item throws
        // here.
        val cartMenuItem = menu!!.findItem(R.id.menu_cart)
        cartMenuItem.actionView?.findViewById<View>(R.id.bag_main)
        textViewCartCount =
            cartMenuItem.actionView?.findViewById<TextView>(R.id.bag_badge)
        // The cart action view must contain bag_badge, or this !! throws.
        textViewCartCount!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

        val wishListMenuItem = menu.findItem(R.id.menu_wishlist)
        wishListMenuItem.actionView?.findViewById<View>(R.id.wishlist_main)
        textViewWishlistCount =
            wishListMenuItem.actionView?.findViewById<TextView>(R.id.wishlist_badge)

        return FragmentToolbar.Builder().setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    fun updateToolbar(toolbar: FragmentToolbar?) {
        toolbar!!.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(
            this.rs(R.string.gift_items_plp_title),
            View.VISIBLE,
            false
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        // Prepare ToolBar actionView
        ToolbarManager.prepareToolBar(menuInflater, menu)
        // The built toolbar is kept in the inherited toolbar property, and the visibility and
        // back-click setup below run only if it is non-null.
        toolbar = build(menu)

        toolbar?.let {
            updateToolbar(it)
            backIconItemListner(it)
        }
        return true
    }

    override fun onBackPressed() {
        // With only the initial list fragment stacked the count is 1, so the activity finishes
        // rather than popping to an empty container. Any fragment pushed on top makes it 2 or
        // more, and only that top entry is popped.
        if (this.supportFragmentManager.backStackEntryCount > 1) {
            this.supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    fun backIconItemListner(toolbar: FragmentToolbar?) {
        // The toolbar back icon routes through onBackPressed, so it follows the same pop-or-finish
        // rule as the system back key.
        toolbar!!.actionBack!!.setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(evt: FreeGiftPDPLoader?) {
        try {
            // A non-null event with isShowHideLoader true blocks the UI with a loader, while a
            // false flag or a null event hides it.
            if (evt != null && evt.isShowHideLoader) {
                this.startLoadingBlockUI()
            } else {
                this.stopLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
