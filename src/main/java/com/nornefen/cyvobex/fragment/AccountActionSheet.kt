/*
 * Shows a tall bottom-sheet dialog with a title and a tab strip backed by a ViewPager2, whose tabs
 * are labelled login, registration and guest login through the host HomeActivity. onCreateView
 * inflates the layout, caches its views, reads the title from the arguments and registers with
 * EventBus. onViewCreated then sets the layout direction and height, attaches the pager to the
 * tabs, styles the tab text and picks the starting tab from the host intent's extras. Tab changes
 * are reported to the host as "Login" or "SignUp", and EventBus messages can switch to the sign-up
 * tab or close the sheet; the registration is undone in onDestroy.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.tabview.PagerAdapterTabActivity
import com.nornefen.cyvobex.ui.home.HomeActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountActionSheet : BottomSheetDialogFragment(), View.OnClickListener {
    private var mContext: Context? = null
    lateinit var tabLayout: TabLayout
    private var root: ViewGroup? = null
    private var mCloseButton: Button? = null
    /**
     * Placeholder title; onCreateView replaces it before it is shown.
     */
    private var title: String? = "1"
    private var bundle = Bundle()
    private var ApiTitle: TextView? = null
    private var start_time: Long? = null
    private var pager: ViewPager2? = null
    private var appBarLayout: AppBarLayout? = null
    private var linear_layout_bottom_sheet:LinearLayout?=null
    private val words = arrayListOf("One", "Two")
    private var ups: UserSharedPreferences? = null

    /**
     * Screen name, "Login" or "SignUp", that tab selection and the intent extras keep updated.
     */
    private var currentScreen: String = ""
    @SuppressLint("ResourceType", "CutPasteId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = activity
        ups = UserSharedPreferences()
        root = inflater.inflate(R.layout.accountactionsheet, null) as ViewGroup
        ApiTitle = root!!.findViewById(R.id.api_title)
        appBarLayout = root!!.findViewById(R.id.tool_layout)
        pager = root!!.findViewById(R.id.pager)
        tabLayout = root!!.findViewById(R.id.tabLayout)
        linear_layout_bottom_sheet=root!!.findViewById(R.id.linear_layout_bottom_sheet)
        mCloseButton = root!!.findViewById(R.id.btnClose)
        ApiTitle = root!!.findViewById(R.id.api_title)
        start_time = TimeUtil.getCurrentTime()
        // When arguments exist but hold no "Title" key, the title becomes null and the title view
        // is left empty.
        title = if (arguments != null) {
            arguments?.getString("Title")
        } else {
            "1"
        }
        // Any exception from registering is swallowed, so the view is still returned.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ups!!.isArabicMode()) {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        // The sheet takes most of the screen height
        val display: DisplayMetrics = requireContext().resources.displayMetrics
        // Sets the sheet to about 85% of the screen height, e.g. 2340 px / 1.17 = 2000 px.
        val height = (display.heightPixels / 1.17).toInt()
        linear_layout_bottom_sheet.let {
            val params: ViewGroup.LayoutParams = it!!.layoutParams
            params.height = height
            it.layoutParams = params
        }

        mCloseButton!!.setOnClickListener(this)
        tabLayout.tabSelectedIndicator
        changeTypeFont()
        setTextApi(title)
        // The host activity must be a HomeActivity, since the casts below throw ClassCastException
        // otherwise; the bundle's "source" value is passed on to the pager adapter.
        pager!!.adapter = PagerAdapterTabActivity(mContext!!, words, activity!!, 2, arguments?.getString("source"))
        // The mediator creates one tab per adapter page; any position above 2 gets no label.
        TabLayoutMediator(tabLayout, pager!!, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            when (position) {
                0 -> {
                    tab.text = ((activity as HomeActivity).rs(R.string.login_title_new))
                }
                1 -> {
                    tab.text = ((activity as HomeActivity).rs(R.string.registration_title))
                }
                2 -> {
                    tab.text = ((activity as HomeActivity).rs(R.string.login_guest_title))
                }
            }
        }).attach()
        // Style the text views inside each tab
        val vg = (tabLayout).getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                    tabViewChild.maxLines = 1
                    if (ups!!.isArabicMode()) {
                        tabViewChild.gravity = Gravity.END
                    } else {
                        tabViewChild.gravity = Gravity.START
                    }
                }
            }
        }
        // Added before the intent checks below, so selecting tab 1 there also fires this listener
        // and reports "SignUp" to the host.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions 0 (login) and 2 (guest) both count as "Login"; position 1 and a null
                // tab count as "SignUp".
                if (tab?.position == 0 || tab?.position == 2) {
                    currentScreen = "Login"
                } else {
                    currentScreen = "SignUp"
                }
                (activity as HomeActivity).tagToFBNew(currentScreen)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        // The three extras are checked in order, so a later check can overwrite the screen name
        // set by an earlier one.
        if ((activity as HomeActivity).intent.hasExtra("Tab")) {
            if ((activity as HomeActivity).intent.getBooleanExtra("Tab", true)) {
                val tab = tabLayout.getTabAt(1)
                tab!!.select()
                currentScreen = "SignUp"
            }
        }
        if ((activity as HomeActivity).intent.hasExtra("SignUp")) {
            if ((activity as HomeActivity).intent.getStringExtra("SignUp").equals("true")) {
                val tab = tabLayout.getTabAt(1)
                tab!!.select()
                currentScreen = "SignUp"
            }else{
                currentScreen = "Login"
            }
        }
        if ((activity as HomeActivity).intent.hasExtra("to_loginsignup"))
        {
            if ((activity as HomeActivity).intent.getStringExtra("to_loginsignup").equals("1")){
                val tab = tabLayout.getTabAt(1)
                tab!!.select()
                currentScreen = "SignUp"
            }
        }else{
            currentScreen = "Login"
        }

    }
    /**
     * Needs the view cached in onCreateView, so it can only be called after that.
     */
    fun setTextApi(title: String?) {
        ApiTitle!!.text = title
    }
    private fun changeTypeFont() {
        try {
            (root!!.findViewById<View>(R.id.api_title) as TextView).typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * skipCollapsed makes the sheet go straight from expanded to hidden, and the peek height is
     * given in pixels.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            bottomSheetDialog.behavior.skipCollapsed = true
            bottomSheetDialog.behavior.peekHeight = 1950
        }
        return dialog
    }

    /**
     * Any failure here, including a host that is not a HomeActivity, is only logged.
     */
    override fun onResume() {
        super.onResume()
        try {
            (activity as HomeActivity).postScreenNameToAnalytics("tag")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onClick(v: View) {
        try {
            when (v!!.id) {
                R.id.btnClose -> dismiss()
                else -> {
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * tabLayout is assigned in onCreateView before registration, so this handler can select tab 1
     * whenever it is delivered; selecting it also fires the tab listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(signup: MesssageEvent.GoToSignup?) {
        try {
            if (signup != null && signup.isGoToSignup()) {
                val tab = tabLayout.getTabAt(1)
                tab!!.select()
                currentScreen = "SignUp"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MesssageEvent.CloseLoginSignup) {
        try {
            // Posts RefreshAccountScreen with toRefresh set to true after dismissing, so other
            // subscribers can refresh the account screen.
            if (event.isToClose()) {
                dismiss()
                val event = MesssageEvent.RefreshAccountScreen()
                event.setToRefresh(true)
                EventBus.getDefault().post(event)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onDestroy() {
        // Pairs with the registration in onCreateView, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): AccountActionSheet {
            val fragment = AccountActionSheet()
            fragment.arguments = bundle
            return fragment
        }
    }
}
