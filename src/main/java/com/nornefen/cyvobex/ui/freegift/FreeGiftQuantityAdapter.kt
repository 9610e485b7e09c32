/*
 * Shows a list of quantity strings and keeps one row highlighted. onBindViewHolder tints the row
 * whose index equals currentQuantity. Tapping a row reports a 1-based quantity to the listener,
 * moves the highlight and rebinds every row. currentQuantity is therefore a 0-based index, while
 * the reported value is that index plus one.
 */
package com.nornefen.cyvobex.ui.freegift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

class FreeGiftQuantityAdapter(
    private var currentQuantity: Int,
    private val context: Context,
    private val list: List<String>,
    private val clickHandle: FreeGiftQuantityListener
) :
    RecyclerView.Adapter<FreeGiftQuantityAdapter.ViewHolder>() {

    private var selection: List<Boolean> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_free_gift_quantity, parent, false)
        return ViewHolder(view)
    }

    interface FreeGiftQuantityListener {
        fun clickItem(quantity: String)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.tvValue.text = list[position]
            // For example, a currentQuantity of 0 highlights the first row and all other rows stay
            // white.
            if (position == currentQuantity) {
                holder.rowQuantity.setBackgroundColor(context.getColor(R.color.brand_item_divider))
            } else {
                holder.rowQuantity.setBackgroundColor(context.getColor(R.color.colorWhite))
            }

            holder.rowQuantity.setOnClickListener {
                // The reported value comes from the position, not from the row text: tapping the
                // third row (position 2) sends "3". It matches the label only when the list holds
                // "1", "2", … in order.
                clickHandle.clickItem((position + 1).toString())
                currentQuantity = position
                // A full rebind is needed so the previously highlighted row is repainted white as
                // well as the new one tinted.
                notifyDataSetChanged()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must contain these ids, or creating a holder throws.
         */
        val tvValue: TextView = itemView.findViewById(R.id.tvValue)!!
        val rowQuantity: ConstraintLayout = itemView.findViewById(R.id.row_free_gift_quantity)!!
        private val tvStock: TextView = itemView.findViewById(R.id.tvStock)!!


        init {
            tvValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        }
    }
}
