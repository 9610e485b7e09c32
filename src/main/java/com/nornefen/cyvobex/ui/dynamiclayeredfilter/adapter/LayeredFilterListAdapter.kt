/*
 * Shows filter tab names in a RecyclerView list and paints the row whose name matches selectedKey
 * with a black background and white text. Callers replace the list through updateOnlyData or
 * setpoducts. Both also choose the selected tab: the last one if it is still in the list,
 * otherwise the first entry. A tap on a title goes to the registered OnItemClickListener with the
 * row position and name.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

class LayeredFilterListAdapter(
    private val mContext: Context,
    private var mFilterNameList: List<String>,
    flag: Boolean
) : RecyclerView.Adapter<LayeredFilterListAdapter.MyViewHolder>() {


    private var lHashMapCount: LinkedHashMap<String, Int> = LinkedHashMap()
    /**
     * Default selection until either setter runs; rows compare against it ignoring case.
     */
    private var selectedKey: String? = "Celebrity"


    /**
     * Must be set through setOnItemClickListener before any title is tapped, because the click
     * lambda reads it without a check.
     */
    lateinit var mOnItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun productname(position: Int, Name: String?)
    }


    /**
     * Replaces only the names and the selection and leaves lHashMapCount as it was. Neither this
     * method nor setpoducts notifies the adapter, so the caller must trigger a redraw for the rows
     * to change.
     */
    fun updateOnlyData(orderList: List<String>, lastselectedTabKey: String?) {
        this.mFilterNameList = orderList
        if (checkTabisPresent(orderList, lastselectedTabKey)) {
            this.selectedKey = lastselectedTabKey
        } else {
            // This fallback needs a non-empty orderList; a null lastselectedTabKey, or one not in
            // the list, ends up here.
            this.selectedKey = orderList[0]
        }
    }


    fun setpoducts(
        orderList: List<String>,
        countList: LinkedHashMap<String, Int>,
        lastselectedTabKey: String?
    ) {
        this.mFilterNameList = orderList
        this.lHashMapCount = countList

        if (checkTabisPresent(orderList, lastselectedTabKey)) {
            this.selectedKey = lastselectedTabKey
        } else {
            this.selectedKey = orderList[0]
        }
    }

    private fun checkTabisPresent(
        orderList: List<String>,
        lastselectedTabKey: String?
    ): Boolean {
        // contains is case-sensitive, but binding compares ignoring case. With list [Celebrity,
        // Drama] and key "drama", this check fails, so selectedKey becomes "Celebrity" and not
        // Drama.
        return orderList.contains(lastselectedTabKey)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView

        private val tvCount: TextView
        val rlTop: RelativeLayout
        private val divview2: View
        val divview: View

        init {
            title = view.findViewById<View>(R.id.title) as TextView
            tvCount = view.findViewById<View>(R.id.tvCount) as TextView
            rlTop = view.findViewById<View>(R.id.rlTop) as RelativeLayout
            divview2 = view.findViewById<View>(R.id.divview2) as View
            divview = view.findViewById<View>(R.id.divview) as View
            title.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.movie_list_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            var name = mFilterNameList[position]
            holder.title.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            holder.title.text = name

            if (position == 0) {
                holder.divview.visibility = View.GONE
            } else {
                holder.divview.visibility = View.GONE
            }

            // The selected tab is drawn inverted (white on black)
            if (selectedKey.equals(mFilterNameList[position], ignoreCase = true)) {
                holder.rlTop.setBackgroundColor(Color.parseColor("#000000"))
                holder.title.setTextColor(Color.parseColor("#ffffff"))
            } else {
                holder.rlTop.setBackgroundColor(Color.parseColor("#ffffff"))
                holder.title.setTextColor(Color.parseColor("#000000"))
            }


            // The listener captures position and name at bind time, so a tap reports the values
            // from this holder's most recent bind.
            holder.title.setOnClickListener {
                mOnItemClickListener.productname(
                    position,
                    name
                )
            }
        } catch (e: Exception) {
        }
    }


    override fun getItemCount(): Int {
        return mFilterNameList.size
    }

}
