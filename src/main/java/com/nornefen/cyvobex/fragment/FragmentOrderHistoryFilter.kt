/*
 * Shows the order history filter options in a dialog pinned to the top of the screen and hands the
 * user's choice back to the fragment that launched it. onCreateView reads the filter JSON and the
 * current value from the arguments, builds the CustomAdapter from them and styles the dialog
 * window. A choice comes back through UpdateFilterData, and Clear sends empty strings; both report
 * through the target fragment's onActivityResult and then dismiss. Each method wraps its work in a
 * try block that prints and swallows exceptions, so bad arguments give a partly built sheet rather
 * than a crash.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.orderhistory.model.CustomAdapter
import com.nornefen.cyvobex.ui.orderhistory.model.FilterDatesOfOrderHistory

/**
 * Bottom sheet for choosing an order history filter.
 */
class FragmentOrderHistoryFilter : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * This is kept as a field so that onCreateView can still return whatever was inflated when a
     * later step throws.
     */
    private var rootView: View? = null
    private var btnClear: Button? = null
    private var imgClose: ImageView? = null
    private lateinit var listView: ListView
    private var mtitle: TextView? = null
    private lateinit var filterAdaptor: CustomAdapter
    private var x = 0
    private var y = 0
    private var filterValue: String? = null
    private var filterStringData: String? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var userSharedPreferences: UserSharedPreferences? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            rootView = inflater.inflate(R.layout.fragment_order_history_filter, container, false)
            userProfileSharedPreferences = UserProfileSharedPreferences()
            userSharedPreferences = UserSharedPreferences()
            btnClear = rootView!!.findViewById(R.id.btn_clear)
            imgClose = rootView!!.findViewById(R.id.img_close)
            listView = rootView!!.findViewById(R.id.list)
            mtitle = rootView!!.findViewById(R.id.tv_order_filter_title)
            mtitle!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            // Arguments are required. Missing arguments, or a missing OrderHistoryFilter key, make
            // the !! or the non-null Gson result fail, and the catch then returns the view with no
            // adapter or listeners.
            val bundle = arguments
            x = bundle!!.getInt("x")
            y = bundle.getInt("y")
            filterValue = bundle.getString("filterValue")
            filterStringData = bundle.getString("OrderHistoryFilter")
            val history: FilterDatesOfOrderHistory = Gson().fromJson(filterStringData, FilterDatesOfOrderHistory::class.java)
            setFilterAdaptor(history, filterValue)
            // Window features must be requested before the dialog gets its content view, and that
            // has not happened yet during onCreateView. The sheet is centred at the top with a
            // transparent background and a fixed vertical offset of 10.
            val window = getDialog()!!.window
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = window.attributes
            wlp.horizontalMargin = 0.0f
            wlp.x = 0   //x position
            wlp.y = 10   //y position
            window.attributes = wlp

            btnClear!!.setOnClickListener(this)
            imgClose!!.setOnClickListener(this)
            // If setFilterAdaptor failed, filterAdaptor is still uninitialised and this line
            // throws. The click listeners above are already set, but the RTL switch below is
            // skipped.
            listView.adapter = filterAdaptor
            if (userSharedPreferences!!.isArabicMode) {
                changeViewToRTL(rootView)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return rootView
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.img_close -> dismiss()
                R.id.btn_clear -> {
                    val intent = Intent()
                    intent.putExtra("filterValue", "")
                    intent.putExtra("filterLable", "")
                    // Clear reports RESULT_OK with an empty value and label, the same extras
                    // UpdateFilterData sends for null inputs. A missing target fragment throws
                    // before dismiss, so the sheet stays open.
                    targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                    dismiss()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun changeViewToRTL(rootView: View?) {
        try {
            // Runs after onCreateView's window setup and repeats the same values, so only the
            // layout direction changes in Arabic mode.
            rootView!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
            val window = dialog!!.window
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = window.attributes
            wlp.horizontalMargin = 0.0f
            wlp.x = 0 //x position
            wlp.y = 10 //y position
            window.attributes = wlp
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            val mActivity = activity
            // The screen is logged only when the host is HomeActivity and its handler exposes an
            // analytics instance.
            if (mActivity is HomeActivity) {
                val fa = mActivity.analyticsHandler.firebaseBTQAnalytics
                fa?.logAnalyticsScreen("Order Filter", activity)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setFilterAdaptor(history: FilterDatesOfOrderHistory?, filterValue: String?) {
        if (history != null) {
            try {
                // A null filterValue throws here and is swallowed, which leaves filterAdaptor
                // unset; a null history skips creation entirely. The adapter is given this
                // fragment.
                filterAdaptor = CustomAdapter(requireContext(), history, this, filterValue!!)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun UpdateFilterData(filterLable: String?, filterValue: String?) {
        try {
            val intent = Intent()
            // Null inputs become empty strings, so the target always finds both extras.
            intent.putExtra("filterValue", filterValue ?: "")
            intent.putExtra("filterLable", filterLable ?: "")
            targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            dismiss()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }
}
