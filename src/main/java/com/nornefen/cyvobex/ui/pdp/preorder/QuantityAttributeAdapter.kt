/*
 * Shows a list of strings as tappable rows in a RecyclerView and highlights the row whose position
 * equals currentQuantity, so currentQuantity holds a row index rather than a count. A tap first
 * passes the whole list and the tapped position to the AttributeListener. It then moves the
 * highlight to that position and rebinds every row. Empty strings still take up a row, but their
 * text is made invisible.
 */
package com.nornefen.cyvobex.ui.pdp.preorder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

class QuantityAttributeAdapter (
    private var currentQuantity: Int,
    private val context: Context,
    private val list: ArrayList<String>,
    private val clickHandle: AttributeListener
) :
    RecyclerView.Adapter<QuantityAttributeAdapter.ViewHolder>() {

    private var selection: List<Boolean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_size_quantity_sheet, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuantityAttributeAdapter.ViewHolder, position: Int) {
        try {
            val currentItem = list[position]
            holder.tvValue.text = currentItem.toString()

            //hide space
            if (currentItem.length == 0){
                holder.tvValue.visibility = View.INVISIBLE
            } else {
                holder.tvValue.visibility = View.VISIBLE
            }

            //set background
            if (position == currentQuantity) {
                holder.rowAttribute.setBackgroundColor(context.getColor(R.color.gray_color))
            } else {
                holder.rowAttribute.setBackgroundColor(context.getColor(R.color.colorWhite))
            }

            // The listener is called before the selection changes. notifyDataSetChanged rebinds
            // every row, which is what clears the gray background on the previously selected row.
            holder.rowAttribute.setOnClickListener {
                clickHandle.clickItem(list, position)
                currentQuantity = position
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The three views are looked up once per holder, and the lookups fail fast if
     * row_size_quantity_sheet lacks any of the ids. The sold-out label is only given its font here
     * and is never changed during binding.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvValue: TextView
        private val tvSoldOut: TextView
        val rowAttribute: ConstraintLayout

        init {
            tvValue = itemView.findViewById(R.id.tvQuantity)!!
            tvValue.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

            tvSoldOut = itemView.findViewById(R.id.tvStock)!!
            tvSoldOut.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            rowAttribute = itemView.findViewById(R.id.row_quantity)!!
        }
    }

    interface AttributeListener {
        fun clickItem(list: ArrayList<String>, position: Int)
    }
}
