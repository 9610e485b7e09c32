/*
 * Shows a list of plain suggestion strings, each row with a text label and two buttons, and
 * reports taps on them to an optional listener. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. On every bind it writes the row position into each clickable view's tag
 * and attaches click handlers. When a view is tapped, its handler reads that tag and passes the
 * position to the matching listener callback.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

class AutoSearchAdapter(private val context: Context, resource: Int, suggestionList: ArrayList<String>) :
    ArrayAdapter<String>(context, resource, suggestionList) {
    /**
     * This can be null. Each click handler reads it when the tap happens, so a listener set after
     * rows are shown still receives their clicks.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    fun setmOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        try {
            this.mOnItemClickListener = mOnItemClickListener
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val suggestionList: ArrayList<String>
    /**
     * Any exception thrown while binding is printed and swallowed, and the method returns whatever
     * convertView holds at that point.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuse the old view or inflate a new one
        var convertView = convertView
        try {
            val adapter = this
            Log.v("ConvertView", position.toString())
            val viewHolder: ViewHolder
            if (convertView == null) {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                convertView = inflater.inflate(R.layout.auto_searh_item, null)
                viewHolder = ViewHolder()
                viewHolder.searchText = convertView.findViewById<View>(R.id.search_text) as TextView
                viewHolder.searchBtn = convertView.findViewById<View>(R.id.search_btn) as Button
                viewHolder.searchArrow = convertView.findViewById<View>(R.id.arrow_btn) as Button
                // The holder is stored in the view's tag so that recycled views skip the
                // findViewById lookups; the else branch casts it back.
                convertView.setTag(viewHolder)
            } else {
                viewHolder = convertView.getTag() as ViewHolder
            }

            // Get the item text from the suggestion list and set it
            val itemText = suggestionList[position]
            viewHolder.searchText!!.text = itemText
            // Every bind rewrites the position tags. A row view inflated for position 0 and later
            // reused for position 7 therefore reports 7 when tapped.
            viewHolder.searchText!!.tag = position
            viewHolder.searchBtn!!.tag = position
            viewHolder.searchArrow!!.tag = position
            // The handlers are reattached on every bind. Each one passes its own view's tag, not a
            // captured position.
            viewHolder.searchArrow!!.setOnClickListener { v ->
                if (adapter.mOnItemClickListener != null) adapter.mOnItemClickListener!!.onArrowItemClick(
                    v.tag as Int
                )
            }
            viewHolder.searchBtn!!.setOnClickListener { v ->
                if (adapter.mOnItemClickListener != null) adapter.mOnItemClickListener!!.onSearchItemClick(
                    v.tag as Int
                )
            }
            viewHolder.searchText!!.setOnClickListener { v ->
                if (adapter.mOnItemClickListener != null) adapter.mOnItemClickListener!!.onSearchTextItemClick(
                    v.tag as Int
                )
            }
            viewHolder.searchText!!.typeface = Helper.getSharedHelper().getLightFont()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView!!
    }

    private inner class ViewHolder {
        var searchText: TextView? = null
        var searchBtn: Button? = null
        var searchArrow: Button? = null
    }

    /**
     * Each callback receives the index into suggestionList of the row that was tapped.
     */
    interface OnItemClickListener {
        fun onArrowItemClick(position: Int)
        fun onSearchItemClick(position: Int)
        fun onSearchTextItemClick(position: Int)
    }

    /**
     * getView indexes this reference directly, so it must contain every position the adapter
     * reports.
     */
    init {
        this.suggestionList = suggestionList
    }
}
