/*
 * Shows a list of index labels in a RecyclerView, one TextView row per string. On each bind the
 * row's typeface follows the Arabic-mode preference. The row at selectedIndex is drawn larger and
 * in the highlight color, and the others are drawn small and muted. A tap sends the row's label
 * and position to the IndexItemClick callback. Styling is applied only at bind time, so a new
 * selectedIndex or a new list shows once rows are rebound.
 */
package com.nornefen.cyvobex.ui.brandlisting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

class IndexAdapter(
    var indexArrayList: List<String>,
    private val clickHandle: IndexItemClick,
    private val context: Context?,
    var selectedIndex: Int,
    private var userSharedPreferences: UserSharedPreferences?
) : RecyclerView.Adapter<IndexAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.tvIndex)!!

        init {
            textView.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_index, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // A null preferences object or context makes !! throw. The outer catch then prints the
            // trace, and the row keeps whatever the recycled holder showed before.
            if (userSharedPreferences!!.isArabicMode) {
                holder.textView.typeface = Helper.getSharedHelper().arFfsFSansonebook
            } else {
                holder.textView.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            }
            holder.textView.text=indexArrayList[position]
            if (position == selectedIndex) {
                holder.textView.setTextColor(context!!.resources.getColor(R.color.gift_image_tint))
                holder.textView.textSize=13f
            } else {
                holder.textView.setTextColor(context!!.resources.getColor(R.color.side_index_text_color))
                holder.textView.textSize=9f
            }
            // The listener captures position from this bind, so the callback gets the row's index
            // as of its last bind.
            holder.textView.setOnClickListener {
                try {
                    clickHandle.onIndexItemClick(indexArrayList[position], position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int = indexArrayList.size

    interface IndexItemClick {
        fun onIndexItemClick(item: String, position: Int)
    }
}
