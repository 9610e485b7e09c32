/*
 * Shows a bottom-sheet dialog where the user picks one of four product sort orders and sends the
 * choice back to the fragment that opened it. The arguments must hold a "SortBy"
 * ProductSortingInfo, which preselects a radio button, plus "x" and "y" integers. The radio group
 * listener rewrites the shared sortingInfo field in place, and the show-result button returns that
 * field through the target fragment's onActivityResult with RESULT_OK. A target fragment must be
 * set before the button is pressed.
 */
package com.nornefen.cyvobex.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.nornefen.cyvobex.ui.home.HomeActivity

class FragmentSortingDialogCelebrityBoutique : BottomSheetDialogFragment(),
    View.OnClickListener  {
    private var rootView: View? = null
    private var mPriceHighToLow: RadioButton? = null
    private var mPriceLowToHigh: RadioButton? = null
    private var mAddNo: RadioButton? = null
    private var mSoldOut: RadioButton? = null
    private var btnShowResult: Button? = null
    private var x = 0
    private var y = 0
    /**
     * Holds the current selection: taken from the "SortBy" argument, created on the first radio
     * change if absent, and the object handed back on submit.
     */
    private var sortingInfo: ProductSortingInfo? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var mtitle: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Any failure below is only printed, and whatever rootView holds at that point is
        // returned, so a late error leaves a view without listeners.
        try {
            rootView =
                inflater.inflate(R.layout.fragment_sorting_dialog_celeb_boutique, group, false)
            userProfileSharedPreferences = UserProfileSharedPreferences()
            userSharedPreferences = UserSharedPreferences()
            mPriceLowToHigh = rootView?.findViewById(R.id.rd_low_to_high)
            mPriceHighToLow = rootView?.findViewById(R.id.rd_high_to_low)
            mAddNo = rootView?.findViewById(R.id.rd_add_no)
            mSoldOut = rootView?.findViewById(R.id.rd_sold_out)
            btnShowResult = rootView?.findViewById(R.id.btn_show_result)
            mPriceLowToHigh?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            mPriceHighToLow?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            mAddNo?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            mSoldOut?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            btnShowResult?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)

            mtitle = rootView?.findViewById(R.id.tv_sort)
            mtitle?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)

            val bundle1 = arguments
            // Arguments are required; if they are missing, the throw skips all remaining setup,
            // including the click and radio listeners.
            x = bundle1!!.getInt("x")
            y = bundle1.getInt("y")
            sortingInfo = bundle1.getParcelable("SortBy")
            // This runs before the group listener is attached at the radio group below, so
            // preselecting a button does not rewrite sortingInfo.
            if (sortingInfo != null) {
                setDefaultChecked(sortingInfo!!)
            }
            val window = dialog!!.window
            window!!.requestFeature(1)
            window.setGravity(49)
            // The window's layout parameters are edited and written back, with a vertical offset
            // of 10 and no horizontal margin or offset.
            val layoutParams = window.attributes
            layoutParams.horizontalMargin = 0f
            layoutParams.x = 0
            layoutParams.y = 10
            window.attributes = layoutParams

            btnShowResult?.setOnClickListener(this)

            // In Arabic mode the layout is mirrored, and the window setup is repeated with a
            // transparent background added.
            if (userSharedPreferences!!.isArabicMode) {
                changeViewToRTL(rootView)
            }

            val rb =
                rootView?.findViewById<RadioGroup>(R.id.rg_product_sorting)
            if (rb != null) {
                rb
                    .setOnCheckedChangeListener { group, checkedId ->
                        if (sortingInfo == null) {
                            // Without an incoming argument, the first change starts from
                            // final_price / asc, which the branch below then overwrites.
                            sortingInfo = ProductSortingInfo("final_price", "asc")
                        }
                        when (checkedId) {
                            R.id.rd_add_no -> {
                                sortingInfo!!.sortBy = "exclusive"
                                sortingInfo!!.order = "desc"
                            }
                            R.id.rd_high_to_low -> {
                                sortingInfo!!.sortBy = "final_price"
                                sortingInfo!!.order = "desc"
                            }
                            R.id.rd_low_to_high -> {
                                sortingInfo!!.sortBy = "final_price"
                                sortingInfo!!.order = "asc"
                            }
                            R.id.rd_sold_out -> {
                                sortingInfo!!.sortBy = "out_of_stock"
                                sortingInfo!!.order = "asc"
                            }
                            else -> {
                                sortingInfo!!.sortBy = "final_price"
                                sortingInfo!!.order = "asc"
                            }
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootView
    }

    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.btn_show_result -> {

                    val returnIntent = Intent()
                    // If no argument was given and no radio button was changed, sortingInfo is
                    // still null and the extra carries null.
                    returnIntent.putExtra("SortBy", sortingInfo)
                    // Throws when no target fragment is set; the catch prints it and dismiss is
                    // skipped, so the dialog stays open.
                    targetFragment!!.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_OK,
                        returnIntent
                    )
                    dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called only from onCreateView after the views are bound; failures are printed and leave the
     * direction or window unchanged.
     */
    private fun changeViewToRTL(rootView: View?) {
        try {

            rootView!!.layoutDirection = View.LAYOUT_DIRECTION_RTL

            val window = dialog!!.window
            window!!.requestFeature(1)
            window.setGravity(49)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val layoutParams = window.attributes
            layoutParams.horizontalMargin = 0f
            layoutParams.x = 0
            layoutParams.y = 10
            window.attributes = layoutParams

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Maps a stored sort back to its radio button: final_price with desc picks high-to-low, and
     * any other order picks low-to-high. A sortBy with no match leaves the XML defaults.
     */
    private fun setDefaultChecked(sortingInfo: ProductSortingInfo) {
        // Runs outside the try, so a null sortBy throws into onCreateView's catch and the
        // remaining setup is skipped.
        Log.i("sortingInfo", sortingInfo.sortBy!!)
        try {
            when (sortingInfo.sortBy) {
                "final_price" -> if (sortingInfo.order == "desc") {
                    setSelected(mPriceHighToLow)
                } else {
                    setSelected(mPriceLowToHigh)
                }
                "out_of_stock" -> setSelected(mSoldOut)
                "exclusive" -> setSelected(mAddNo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears all four buttons before checking one, so only the given button stays checked. Every
     * button must already be bound, and a null argument leaves all four unchecked.
     */
    private fun setSelected(button: RadioButton?) {
        try {
            mPriceLowToHigh!!.isChecked = false
            mPriceHighToLow!!.isChecked = false
            mAddNo!!.isChecked = false
            mSoldOut!!.isChecked = false
            button!!.isChecked = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create a new BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opening fully expanded and skipping the collapsed state makes a downward drag dismiss
        // the sheet instead of collapsing it partway.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // The screen is logged only when the host is HomeActivity, and the safe call skips logging
        // if firebaseBTQAnalytics is null.
        if (activity is HomeActivity) {
            (activity as HomeActivity).analyticsHandler.firebaseBTQAnalytics?.logAnalyticsScreen(
                "Celebrity Sort",
                activity
            )

        }
    }

    /**
     * Supplies the style resource the dialog is built with.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

}
