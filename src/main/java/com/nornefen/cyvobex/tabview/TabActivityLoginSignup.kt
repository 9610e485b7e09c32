/*
 * Hosts the login and registration pages in a ViewPager2 with a TabLayout, with two or three pages
 * and the first tab chosen from intent extras. onCreate builds the pager, titles and restyles the
 * tabs, then reads "Tab", "SignUp", "to_loginsignup" and "source" in that order, so a later
 * matching extra overrides an earlier choice. currentScreen holds "Login" or "SignUp" and is sent
 * to tagToFBNew on tab selection and on resume. The activity listens on the default EventBus from
 * onCreate to onDestroy and finishes on a close event.
 */
package com.nornefen.cyvobex.tabview

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabActivityLoginSignup : BaseActivity() {
    private var mImgviewToolbarTitle: ImageView? = null
    private var mTextviewToolbarTitle: TextView? = null
    private lateinit var mToolbar: Toolbar
    lateinit var tabLayout: TabLayout
    private var appBarLayout: AppBarLayout? = null
    private var currentScreen = ""

    private var mImgviewToolbarBack: ImageView? = null
    private var isPreOrder: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pager_with_ta_activity)

        // The direction is set on the decor view, so the whole window, pager and tabs included,
        // mirrors in Arabic mode.
        if (UserSharedPreferences().isArabicMode()) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }



        // Any exception from registering is swallowed so setup continues; onMessageEvent only
        // receives events while registered.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {

        }

        setWhiteStatusBarTheme()

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar)

        mTextviewToolbarTitle = mToolbar.findViewById(R.id.textview_toolbar_title);
        mImgviewToolbarTitle = mToolbar.findViewById(R.id.imageview_toolbar_title);
        mImgviewToolbarBack = mToolbar.findViewById(R.id.imageview_toolbar_back);

        try {
            // If the layout lacks the bell view, the resulting exception is logged and setup
            // continues.
            findViewById<View>(R.id.notification_bell_layout).setVisibility(View.GONE)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        appBarLayout = findViewById(R.id.tool_layout);
        val words = arrayListOf("One", "Two")
        val pager = findViewById<ViewPager2>(R.id.pager)

        tabLayout = findViewById(R.id.tabLayout)
        tabLayout.getTabSelectedIndicator()
        mToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(mToolbar)

        if (intent.hasExtra("preorder"))
        {
            isPreOrder=intent.getBooleanExtra("preorder",false)
        }
        // There are two pages by default. A source of exactly "mybag" (the comparison is
        // case-sensitive) or a true "preorder" extra adds a third page, which the adapter fills
        // with a login fragment and the mediator titles as guest login. A missing source compares
        // as not equal.
        var tabNO = 2
        if (intent.hasExtra("source")) {
            val source = intent.getStringExtra("source")

            if (source.equals("mybag", false) || isPreOrder) {
                tabNO = 3
            }
        }
        pager.adapter =
            PagerAdapterTabActivity(this, words, this, tabNO, intent.getStringExtra("source"))

        // This runs once per page on attach, so a two-page pager never uses the position 2 title.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            when (position) {
                2 -> tab.text = rs(R.string.login_guest_title)
                1 -> tab.text = rs(R.string.registration_title)

                0 -> tab.text = rs(R.string.login_title_new)


            }
        }.attach()
        // Walks the tab strip (the TabLayout's first child) and each tab view's children to set
        // the font on the title TextViews; it must run after attach so the tab views exist.
        val tabs = tabLayout.getChildAt(0) as ViewGroup
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as ViewGroup
            for (j in 0 until tab.childCount) {
                val tabViewChild = tab.getChildAt(j)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                }
            }
        }

        /**
         * Analytics
         */

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions 0 and 2 are both login pages; a null tab also falls through to
                // "SignUp".
                if (tab?.position == 0 || tab?.position == 2) {
                    currentScreen = "Login"
                } else {
                    currentScreen = "SignUp"
                }
                tagToFBNew(currentScreen)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })




        // A "Tab" extra of true, which is also the fallback when the value is not a boolean, opens
        // registration. The listener is already attached, so this selection reports "SignUp"
        // through onTabSelected.
        if (intent.hasExtra("Tab")) {
            val tab = intent.getBooleanExtra("Tab", true)
            if (tab) {
                tabLayout.getTabAt(1)!!.select()
                currentScreen = "SignUp"
            }

        }

        if (intent.hasExtra("SignUp")) {
            // Only the exact string "true" opens registration; any other value, or null, sets
            // "Login" without changing the tab.
            if (intent.getStringExtra("SignUp").equals(
                    "true", false
                )
            ) {
                tabLayout.getTabAt(1)!!.select()

                currentScreen = "SignUp"
            } else {
                currentScreen = "Login"
            }
        }

        if (intent.hasExtra("to_loginsignup")) {
            val action = intent.getStringExtra("to_loginsignup")

            // "1" selects tab 1 and "2" selects tab 0. If tab 0 is already selected, the listener
            // gets a reselect and reports nothing, so onResume sends the report instead.
            if (action.equals("1", false)) {
                tabLayout.getTabAt(1)!!.select()

                currentScreen = "SignUp"
            } else if (action.equals("2", false)) {
                tabLayout.getTabAt(0)!!.select()

                currentScreen = "Login"
            }
        } else {
            // Without this extra, currentScreen follows the tab that is currently selected.
            currentScreen = if (tabLayout.selectedTabPosition == 1) "SignUp" else "Login"
        }

        if (intent.hasExtra("source")) {
            val source = intent.getStringExtra("source")

            // This check comes last, so "mybag_signup" overrides the extras above and ends on the
            // registration tab.
            if (source == "mybag_signup") {
                currentScreen = "SignUp"
                tabLayout.getTabAt(1)!!.select()
            }

        }

    }

    override fun setWhiteStatusBarTheme() {
        window.statusBarColor = this.getColor(R.color.colorWhite)
        val decorView = window.decorView
        // The light status bar flag gives dark icons on the white bar; this assignment replaces
        // any other system UI flags on the decor view.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    }

    /**
     * The !! calls need onCreate to have found the back, title and logo views and the app bar
     * before the menu is built.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder().setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuFilter(menu.findItem(R.id.menu_filter_view)).setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search)).setToolBarBack(mImgviewToolbarBack!!)
            .setToolBar(mToolbar).setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!).setAppBar(appBarLayout!!).build()

    }

    /**
     * Returning true shows the menu; the toolbar setup and back listener apply only when
     * getToolbar returns the toolbar that was just set.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        ToolbarManager.prepareToolBar(inflater, menu)
        setToolbar(build(menu))
        val toolbar: FragmentToolbar? = getToolbar()
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }

        return true
    }

    /**
     * Hides every action except the back icon, keeps the title invisible, and makes the app bar
     * transparent.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)

        toolbar.searchVisibility(false)

        toolbar.wishListVisibility(false)

        toolbar.backIconVisibility(View.VISIBLE)

        toolbar.shareVisibility(false)

        toolbar.logoVisibility(View.GONE)

        toolbar.toolbarTitle(rs(R.string.drawer_faq), View.INVISIBLE, false)

        toolbar.filterVisibility(false)

        toolbar.transparentAppBar(true)
    }


    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.getActionBack()!!
            .setOnClickListener(View.OnClickListener { view: View? -> onBackPressed() })
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen on every resume and skips the report only while currentScreen is
        // still empty.
        if (!TextUtils.isEmpty(currentScreen)) {
            tagToFBNew(currentScreen)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MesssageEvent.CloseLoginSignup) {
        try {
            // The account screen is told to refresh before this activity finishes; events with
            // isToClose false are ignored.
            if (event.isToClose) {

                EventBus.getDefault().post(MesssageEvent.RefreshAccountScreen().apply {
                    isToRefresh =true
                })
                finish()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
