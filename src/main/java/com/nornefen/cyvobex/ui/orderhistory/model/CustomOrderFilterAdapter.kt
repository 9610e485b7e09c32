/*
 * Shows the filter options as buttons in a RecyclerView and highlights the one at selectedIndex
 * with a black background and white text. Every other button gets the plain background and black
 * text. Each view holder sets its font and click listener once, in init. Each bind writes the
 * row's position into the button's tag, because holders are reused for different positions. A
 * click reads that tag, stores it through setSelectedIndex, sends the option's value and label to
 * FragmentOrderHistoryDev.applyFilter, and redraws every row so the highlight moves.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.orderhistory.FragmentOrderHistoryDev

class CustomOrderFilterAdapter(
    private val mContext: Context,
    private val mFilterDemoData: FilterDatesOfOrderHistory,
    private val mFragmentOrderHistoryDev: FragmentOrderHistoryDev,
    private val mFilterValue: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 0, so the first option is highlighted before any click. Only setSelectedIndex
     * changes it.
     */
    private var selectedIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is inflated against the parent without being attached, and each created view
        // gets its own holder.
        val view = LayoutInflater.from(mContext).inflate(R.layout.order_filter_item_new, parent, false)
        return CustomOrderFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Writing the tag again on every bind matters because onClick reads the position from it.
        // Only Resources.NotFoundException is caught here, so any other exception escapes this
        // method.
        try {
            (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.text = mFilterDemoData!!.options[position].label
            (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.tag = position

            // A negative index leaves every row plain. Example: with three options and
            // selectedIndex 1, row 1 is drawn black with white text, and rows 0 and 2 use
            // filter_bg_oh with black text.
            if (selectedIndex >= 0) {
                // Both branches set the background and the text color, because a recycled holder
                // may still carry the highlight from another position.
                if (position == selectedIndex) {

                    (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.background =
                        ResourcesCompat.getDrawable(mContext.resources, R.drawable.filter_bg_oh_black, null)
                    (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.colorWhite
                        )
                    )
                } else {

                    (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.background =
                        ResourcesCompat.getDrawable(mContext.resources, R.drawable.filter_bg_oh, null)
                    (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.black_color
                        )
                    )
                }
            } else {

                (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.background =
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.filter_bg_oh, null)
                (holder as CustomOrderFilterViewHolder).filterOptionbtn!!.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.black_color
                    )
                )
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return mFilterDemoData!!.options.size
    }

    /**
     * Only the holder's onClick calls this.
     */
    private fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Ids are the positions, so an option's id changes if the list is reordered.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * ViewHolder
     */
    inner class CustomOrderFilterViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Null until init finds the button. Code outside the holder can read it but cannot replace
         * it.
         */
        var filterOptionbtn: Button ? = null
            private set

        /**
         * The holder itself is the listener, so the listener is set once here and not on each
         * bind.
         */
        init {
            try {
                filterOptionbtn = itemView.findViewById(R.id.button_filter) as Button?
                filterOptionbtn?.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
                filterOptionbtn?.setOnClickListener(this)


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onClick(view: View) {
            try {
                // The tag holds the position from the last bind, which is the option this button
                // shows now.
                val currentPos = view.tag as Int
                setSelectedIndex(currentPos)
                // The value is passed before the label, the reverse of the order CustomAdapter
                // uses.
                mFragmentOrderHistoryDev.applyFilter(
                    mFilterDemoData!!.options[currentPos].value,
                    mFilterDemoData!!.options[currentPos].label
                )
                // A full redraw lets the previously highlighted button fall back to the plain
                // style.
                notifyDataSetChanged()
            } catch (e: Exception) {
                // If applyFilter throws, selectedIndex has already changed, but the redraw is
                // skipped until the next bind.
                e.printStackTrace()
            }

        }
    }
}
