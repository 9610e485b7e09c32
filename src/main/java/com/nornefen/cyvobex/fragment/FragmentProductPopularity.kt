/*
 * Shows a bottom sheet where the user picks a product sort order: price low to high, price high to
 * low, or latest. It then hands that choice back to the target fragment. onCreateView reads the
 * fragment arguments, pre-selects a radio button from the incoming ProductSortingInfo, and places
 * the window at the top. It also attaches a RadioGroup listener that writes sortBy and order into
 * the sortingInfo field. onClick reads that same field and delivers it through onActivityResult,
 * so the caller must set arguments and a target fragment before showing the sheet.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ProductSortingInfo
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.home.HomeActivity

class FragmentProductPopularity : BottomSheetDialogFragment(), View.OnClickListener {
    private var x: Int = 0
    private var y: Int = 0
    private var rootView: View? = null
    private var mPriceLowToHigh: RadioButton? = null
    private var mPriceHighToLow: RadioButton? = null
    private var mAddNo: RadioButton? = null
    private var btnShowResult: Button? = null
    /**
     * Holds the incoming sort choice, or one created on the first selection change; it stays null
     * if neither happens, and onClick then sends a null extra.
     */
    private var sortingInfo: ProductSortingInfo? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Screen name taken from the "Name" argument and passed to the analytics call in onResume.
     */
    private var sName: String? = null
    private var mtitle: TextView? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any exception here is only printed, so the view inflated so far is still returned,
        // possibly without the button or group listeners.
        try {
            rootView = inflater.inflate(R.layout.fragment_product_popularity, container, false)
            userProfileSharedPreferences = UserProfileSharedPreferences()
            userSharedPreferences = UserSharedPreferences()
            mPriceLowToHigh = rootView?.findViewById(R.id.rd_low_to_high)
            mPriceHighToLow = rootView?.findViewById(R.id.rd_high_to_low)
            mAddNo = rootView?.findViewById(R.id.rd_add_no)
            btnShowResult = rootView?.findViewById(R.id.btn_show_result)
            mPriceLowToHigh?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            mPriceHighToLow?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            mAddNo?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            btnShowResult?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            mtitle = rootView?.findViewById(R.id.tv_sort)
            mtitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

            // Throws when no arguments were set; the catch below then skips all later setup.
            val bundle: Bundle = arguments!!
            x = bundle.getInt("x")
            y = bundle.getInt("y")
            sortingInfo = bundle.getParcelable("SortBy")
            sName = bundle.getString("Name")
            if (sortingInfo != null) {
                // Runs before the RadioGroup listener is attached further down, so pre-selecting a
                // button does not rewrite sortingInfo.
                setDefaultChecked(sortingInfo!!)
            }

            // Place the dialog at the top with a transparent background and no horizontal margin
            val window: Window = dialog!!.window!!
            // Window.requestFeature is only accepted before the window's content is set, which is
            // why it runs here rather than after the view is attached.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val lp: WindowManager.LayoutParams = window.attributes
            lp.horizontalMargin = 0f
            lp.x = 0
            // With TOP gravity this is a vertical offset from the top edge, in pixels.
            lp.y = 10
            window.attributes = lp

            btnShowResult?.setOnClickListener(this)
            // changeViewToRTL flips the layout direction and applies the same window setup as
            // above a second time.
            if (userSharedPreferences!!.isArabicMode) {
                changeViewToRTL(rootView)
            }

            // Maps the checked button to API-style values: low-to-high gives final_price/asc,
            // high-to-low gives final_price/desc, and the last button gives latest/desc.
            rootView?.findViewById<RadioGroup>(R.id.rg_product_sorting)?.setOnCheckedChangeListener { group, checkedId ->
                if (sortingInfo == null)
                    // Created with the low-to-high values; the when below then overwrites both
                    // fields for the checked id.
                    sortingInfo = ProductSortingInfo("final_price", "asc")
                when (checkedId) {
                    R.id.rd_low_to_high -> {
                        sortingInfo!!.sortBy = "final_price"
                        sortingInfo!!.order = "asc"
                    }
                    R.id.rd_high_to_low -> {
                        sortingInfo!!.sortBy = "final_price"
                        sortingInfo!!.order = "desc"
                    }
                    R.id.rd_add_no -> {
                        sortingInfo!!.sortBy = "latest"
                        sortingInfo!!.order = "desc"
                    }
                    else -> {
                        sortingInfo!!.sortBy = "final_price"
                        sortingInfo!!.order = "asc"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rootView
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.btn_show_result -> {
                    // Uses the same "SortBy" key as the incoming argument, so the receiver can
                    // pass the result straight back in next time.
                    val intent = Intent().putExtra("SortBy", sortingInfo)
                    // Throws when no target fragment is set; the exception is caught before
                    // dismiss(), so the sheet stays open.
                    targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                    dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets right-to-left direction on the sheet's root view and repeats the top-aligned,
     * transparent, zero-margin window configuration.
     */
    private fun changeViewToRTL(rootView: View?) {
        try {
            rootView!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
            val window: Window = dialog!!.window!!
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val lp: WindowManager.LayoutParams = window.attributes
            lp.horizontalMargin = 0f
            lp.x = 0
            lp.y = 10
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A sortBy of "latest" selects the last button; a sortBy of "final_price" selects high-to-low
     * only when order is "desc", otherwise low-to-high; any other sortBy leaves the buttons as
     * they are.
     */
    private fun setDefaultChecked(productSortingInfo: ProductSortingInfo) {
        Log.i("sortingInfo", productSortingInfo.sortBy!!)
        try {
            when {
                productSortingInfo.sortBy == "latest" -> {
                    setSelected(mAddNo)
                }
                productSortingInfo.sortBy == "final_price" -> {
                    if (productSortingInfo.order == "desc") {
                        setSelected(mPriceHighToLow)
                    } else {
                        setSelected(mPriceLowToHigh)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears all three buttons first, so exactly one ends up checked; a null argument leaves none
     * checked.
     */
    private fun setSelected(radioButton: RadioButton?) {
        try {
            mPriceLowToHigh!!.isChecked = false
            mPriceHighToLow!!.isChecked = false
            mAddNo!!.isChecked = false
            radioButton!!.isChecked = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    /**
     * skipCollapsed together with STATE_EXPANDED opens the sheet at full height, and a downward
     * drag dismisses it instead of stopping at a collapsed state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        bottomSheetDialog.behavior.skipCollapsed = true
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }

    override fun onResume() {
        super.onResume()
        try {
            // Screen analytics are logged only when the host activity is a HomeActivity; the cast
            // to BaseActivity gives access to its analyticsHandler.
            if (activity is HomeActivity) {
                val baseActivity = activity as BaseActivity?
                baseActivity!!.analyticsHandler.firebaseBTQAnalytics?.logAnalyticsScreen(sName, activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
