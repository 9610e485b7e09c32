/*
 * Shows the order history filter options as list rows, each with a checkbox, and the checked row
 * follows selectedIndex on every draw. Rows come from the options of the FilterDatesOfOrderHistory
 * passed in, and the row count equals that list's size. Drawing and clicks both use selectedIndex:
 * a draw can set it from mFilterValue, and a click sets it directly. A click also sends the option
 * to FragmentOrderHistoryFilter and redraws every row.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.fragment.FragmentOrderHistoryFilter
import com.nornefen.cyvobex.helper.Helper

class CustomAdapter(
    private val mContext: Context, private val mFilterDemoData: FilterDatesOfOrderHistory,
    private val mFragmentOrderHistoryFilter: FragmentOrderHistoryFilter, private val mFilterValue: String
) : BaseAdapter() {

    /**
     * -1 means no row is chosen. The first matching draw or a click sets it to a position, and
     * nothing in this class sets it back to -1.
     */
    private var selectedIndex = -1
    override fun getCount(): Int {

        return mFilterDemoData!!.options.size
    }

    override fun getItem(i: Int): Any {
        // Returns the position itself, not the option, so callers of getItem get an Int.
        return i
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        // A first showing passes no view to reuse, so the row is inflated here.
        val view = view ?: LayoutInflater.from(mContext).inflate(R.layout.order_filter_item, viewGroup, false)
        try {
            val txt_filter = view.findViewById<TextView>(R.id.txt_filter) as TextView
            val checkbox_filter = view.findViewById<CheckBox>(R.id.checkbox_filter) as CheckBox
            txt_filter.text = mFilterDemoData!!.options[i].label

            txt_filter.setTypeface(Helper.getSharedHelper().normalFont)

            // With an empty mFilterValue only clicks set the selection. Otherwise the row whose
            // value matches is marked selected when drawn while no row is selected yet.
            if (selectedIndex == -1 && !TextUtils.isEmpty(mFilterValue)) {
                if (mFilterDemoData!!.options[i].value == mFilterValue) {
                    selectedIndex = i
                }
            }


            // Both branches are needed because a reused row view may still show the check state of
            // the row it last showed.
            if (i == selectedIndex) {
                checkbox_filter.isChecked = true
            } else {
                checkbox_filter.isChecked = false
            }


            // Each draw replaces the old listener, so a reused view reports the option at its
            // current position i.
            checkbox_filter.setOnClickListener {
                // The fragment receives the label first and the value second.
                mFragmentOrderHistoryFilter.UpdateFilterData(
                    mFilterDemoData!!.options[i].label,
                    mFilterDemoData!!.options[i].value
                )
                selectedIndex = i
                checkbox_filter.isChecked = true
                // Redrawing every row lets the previously checked row lose its check through the i
                // == selectedIndex test.
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // A failure while binding is printed, and the view is still returned with whatever was
            // set before the failure.
            e.printStackTrace()
        }

        return view
    }


}
