/*
 * Wraps one screen's toolbar views and menu items so callers can show, hide and restyle them
 * without holding each reference. A Builder collects nullable references, and build() hands the
 * Builder to the private constructor. The constructor copies those references into fields and
 * applies a font to the title view. For the filter, wish list, bag and notification items, the
 * Builder also records the item's action view, which the getters return. Any reference never
 * supplied stays null, so its visibility method does nothing and its getter returns null.
 */
package com.nornefen.cyvobex.toolbar

import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat

import com.google.android.material.appbar.AppBarLayout
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

/**
 * The constructor is private, so the only way to get an instance is Builder.build().
 */
class FragmentToolbar private constructor(builder: Builder) {

    /**
     * These stay null unless the matching Builder setter was called, and every visibility method
     * checks them first.
     */
    private var menuFilter: MenuItem? = null
    private var menuFilterTitle: MenuItem? = null
    private var menuShare: MenuItem? = null
    private var menuGridList: MenuItem? = null
    private var menuFilterTv: MenuItem? = null
    private var menuSearch: MenuItem? = null
    private var menuBag: MenuItem? = null
    private var menuWishList: MenuItem? = null
    private var menuNotification: MenuItem?=null
    private var menuSettings: MenuItem?=null

    private var mToolBar: Toolbar? = null
    private var mToolBarTilte: TextView? = null
    private var mToolBarImage: ImageView? = null
    private var mToolBarBack: ImageView? = null

    /**
     * None of these is set directly. Each is derived from a menu item's action view: cart from
     * bag, wish list, filter and notification from their own items.
     */
    private var mToolViewCart: View? = null
    private var mToolViewWishList: View? = null
    private var mToolViewFilter: View? = null
    private var mToolViewNotification: View? = null

    private var mTextWishListItemCount: TextView? = null
    private var mTextCartItemCount: TextView? = null
    private var mTextNotificationCount: TextView? = null

    private var appBarLayout: AppBarLayout? = null

    /**
     * References are copied once here, so setters called on the Builder after build() do not reach
     * this instance.
     */
    init {

        this.menuFilter = builder.bMenuFilter
        this.menuFilterTitle = builder.bMenuFilterTitle
        this.menuShare = builder.bMenuShare
        this.menuGridList = builder.bMenuGridList
        this.menuFilterTv = builder.bMenuFilterTv
        this.menuSearch = builder.bMenuSearch
        this.menuBag = builder.bMenuBag
        this.menuWishList = builder.bMenuWishList
        this.menuNotification = builder.bMenuNotification
        this.menuSettings = builder.bMenuSettings

        this.mToolBar = builder.bToolBar
        this.mToolBarTilte = builder.bToolBarTilte
        this.mToolBarImage = builder.bToolBarImage
        this.mToolBarBack = builder.bmToolBarBack

        this.mToolViewCart = builder.bToolViewCart
        this.mToolViewWishList = builder.bToolViewWishList
        this.mToolViewFilter = builder.bmToolViewFilter
        this.mToolViewNotification = builder.bToolViewNotification

        this.mTextWishListItemCount = builder.bWishListItem
        this.mTextCartItemCount = builder.bCartItemCount
        this.mTextNotificationCount = builder.bNotificationCount

        this.appBarLayout = builder.bAppBarLayout

        // This light font lasts only until toolbarTitle runs, which switches the title to the
        // regular font.
        if (mToolBarTilte != null) {
            if (mToolBarTilte != null)
                mToolBarTilte!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
        }
    }

    /**
     * Clears the Toolbar's built-in title so only the separate title TextView shows text. It then
     * sets that view's text, visibility and font, where visibility is a View constant such as
     * View.VISIBLE or View.GONE.
     */
    fun toolbarTitle(title: String, visibility: Int, flag: Boolean) {
        // Any exception is printed and swallowed. Steps that ran before it stay applied, so the
        // title can end up partly updated.
        try {
            if (mToolBar != null) {
                mToolBar!!.setTitle("")
            }
            if (mToolBarTilte != null) {
                mToolBarTilte!!.text=title
            }
            mToolBarTilte?.visibility = visibility
            UserSharedPreferences().isArabicMode
            mToolBarTilte?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Each Boolean toggle from here to settingsVisibility sets MenuItem.isVisible and does nothing
     * when that item was never given to the Builder.
     */
    fun bagVisibility(visible: Boolean) {
        if (menuBag != null)
            menuBag!!.isVisible = visible
    }

    fun searchVisibility(visible: Boolean) {
        if (menuSearch != null)
            menuSearch!!.isVisible = visible
    }

    fun shareVisibility(visible: Boolean) {
        if (menuShare != null)
            menuShare!!.isVisible = visible
    }

    fun filterVisibility(visible: Boolean) {
        if (menuFilter != null)
            menuFilter!!.isVisible = visible
    }

    fun gridListVisibility(visible: Boolean) {
        if (menuGridList != null)
            menuGridList!!.isVisible = visible
    }

    fun filterTvVisibility(visible: Boolean) {
        if (menuFilterTv != null)
            menuFilterTv!!.isVisible = visible
    }

    fun wishListVisibility(visible: Boolean) {
        if (menuWishList != null)
            menuWishList!!.isVisible = visible
    }

    fun notificationVisibility(visible: Boolean) {
        if (menuNotification != null)
            menuNotification!!.isVisible = visible
    }

    fun settingsVisibility(visible: Boolean) {
        if (menuSettings != null)
            menuSettings!!.isVisible = visible
    }

    /**
     * Unlike the menu toggles, this takes a View visibility constant, so passing View.INVISIBLE
     * keeps the logo's space while View.GONE removes it.
     */
    fun logoVisibility(visibility: Int) {
        if (mToolBarImage != null)
            mToolBarImage!!.setVisibility(visibility)
    }

    fun backIconVisibility(visibility: Int) {
        if(mToolBarBack!=null)
            mToolBarBack!!.setVisibility(visibility)
    }

    /**
     * These return the action views captured by the Builder setters. The result is null when the
     * item was not set or was inflated without an action view.
     */
    fun getActionViewWishList() = mToolViewWishList

    fun getActionViewFilter() = mToolViewFilter

    fun getActionNotification() = mToolViewNotification

    fun getActionBack(): View? = mToolBarBack

    fun getActionViewCart() = mToolViewCart

    /**
     * Share has no captured action view, so this returns the MenuItem itself.
     */
    fun getActionShare(): MenuItem? {
        return menuShare
    }

    // Property forms of the getters above; most Kotlin callers read toolbar.actionBack etc.
    @get:JvmName("actionBackValue") val actionBack: View? get() = getActionBack()
    /**
     * Without the JvmName, this property's JVM getter would be named getActionViewCart(). That
     * would clash with the function of the same name above, and the same holds for the other three
     * properties.
     */
    @get:JvmName("actionViewCartValue") val actionViewCart: View? get() = getActionViewCart()
    @get:JvmName("actionShareValue") val actionShare: MenuItem? get() = getActionShare()
    @get:JvmName("actionViewFilterValue") val actionViewFilter: View? get() = getActionViewFilter()

    /**
     * Passing true removes both backgrounds. Passing false restores nothing, so a background
     * cleared earlier stays cleared.
     */
    fun transparentAppBar(transparent:Boolean){
        if(transparent) {
            appBarLayout?.background = null
            mToolBar?.background = null
        }
    }

    /**
     * Every setter stores its argument and returns this, so calls chain. Calling the same setter
     * twice keeps only the last value.
     */
    class Builder {

        /**
         * The setter is private but the getter is internal, so only the Builder's own methods
         * write these and the outer constructor reads them.
         */
        internal var bMenuFilter: MenuItem? = null
            private set
        internal var bMenuFilterTitle: MenuItem? = null
            private set

        internal var bMenuShare: MenuItem? = null
            private set

        internal var bMenuGridList: MenuItem? = null
            private set
        internal var bMenuFilterTv: MenuItem? = null
            private set

        internal var bMenuSearch: MenuItem? = null
            private set

        internal var bMenuBag: MenuItem? = null
            private set

        internal var bMenuWishList: MenuItem? = null
            private set

        internal var bMenuNotification: MenuItem? = null
            private set

        internal var bMenuSettings: MenuItem? = null
            private set

        internal var bToolBar: Toolbar? = null
            private set

        internal var bToolBarTilte: TextView? = null
            private set

        internal var bToolBarImage: ImageView? = null
            private set

        internal var bmToolBarBack: ImageView? = null
            private set

        internal var bToolViewCart: View? = null
            private set

        internal var bToolViewWishList: View? = null
            private set

        internal var bmToolViewFilter: View? = null
            private set

        internal var bToolViewNotification: View? = null
            private set

        internal var bWishListItem: TextView? = null
            private set

        internal var bCartItemCount: TextView? = null
            private set

        internal var bNotificationCount: TextView? = null
            private set

        internal var bAppBarLayout: AppBarLayout? = null
            private set

        fun setMenuShare(share: MenuItem): Builder {
            this.bMenuShare = share
            return this
        }

        /**
         * Besides the item, this records its action view via MenuItemCompat.getActionView. If the
         * item has no action view, getActionViewFilter later returns null.
         */
        fun setMenuFilter(filter: MenuItem): Builder {
            this.bMenuFilter = filter
            this.bmToolViewFilter = MenuItemCompat.getActionView(filter)

            return this
        }


        fun setMenuGridList(gridLiist: MenuItem): Builder {
            bMenuGridList = gridLiist
            return this
        }

        fun setMenuFilterTV(filterTV: MenuItem): Builder {
            bMenuFilterTv = filterTV
            return this
        }


        /**
         * The wish list action view is captured here, just as the bag and notification setters
         * below capture theirs.
         */
        fun setMenuWishList(wishList: MenuItem): Builder {
            this.bMenuWishList = wishList
            this.bToolViewWishList = MenuItemCompat.getActionView(wishList)
            return this
        }

        fun setMenuBag(bag: MenuItem): Builder {
            this.bMenuBag = bag
            this.bToolViewCart = MenuItemCompat.getActionView(bag)
            return this
        }

        fun setMenuNotification(notification: MenuItem): Builder {
            this.bMenuNotification = notification
            this.bToolViewNotification = MenuItemCompat.getActionView(notification)
            return this
        }

        fun setMenuSettings(settings: MenuItem): Builder {
            this.bMenuSettings = settings
            return this
        }

        fun setMenuSearch(search: MenuItem): Builder {
            this.bMenuSearch = search
            return this
        }

        /**
         * The Toolbar is used by toolbarTitle to clear its own title and by transparentAppBar to
         * drop its background.
         */
        fun setToolBar(toolbar: Toolbar): Builder {
            this.bToolBar = toolbar
            return this
        }

        /**
         * The AppBarLayout is read only by transparentAppBar.
         */
        fun setAppBar(appBarLayout: AppBarLayout): Builder {
            this.bAppBarLayout = appBarLayout
            return this
        }

        /**
         * This TextView receives the title text and both fonts, so without it toolbarTitle changes
         * only the Toolbar.
         */
        fun setToolBarTitle(title: TextView): Builder {
            this.bToolBarTilte = title
            return this
        }

        fun setToolBarLogo(imageView: ImageView): Builder {
            this.bToolBarImage = imageView
            return this
        }

        fun setToolBarBack(imageView: ImageView): Builder {
            this.bmToolBarBack = imageView
            return this
        }

        fun setWishlistCount(wish_list_count: TextView): Builder {
            this.bWishListItem = wish_list_count
            return this
        }

        fun setCartCount(bag_count: TextView): Builder {
            this.bCartItemCount = bag_count
            return this
        }

        fun setNotificationCount(notification_count: TextView): Builder {
            this.bNotificationCount = notification_count
            return this
        }



        /**
         * Each call creates a new FragmentToolbar that points to the same views and menu items, so
         * toggles made through one instance show in the other.
         */
        fun build(): FragmentToolbar {
            return FragmentToolbar(this)
        }
    }

}
