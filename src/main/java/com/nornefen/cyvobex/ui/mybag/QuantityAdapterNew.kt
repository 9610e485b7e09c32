/*
 * Binds a list of Quantity choices into RecyclerView rows. It highlights the row matching the
 * current quantity and reports taps to QuantityCallBack as the tapped position.
 */
package com.nornefen.cyvobex.ui.mybag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

class QuantityAdapterNew(
    private val context: Context,
    private val mList: List<Quantity>,
    private val currentQuantity:Int,
    private val callBack: QuantityCallBack
) : RecyclerView.Adapter<QuantityAdapterNew.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quantity_list_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val quantity = mList[position]
        holder.quantity.text = quantity.quantity.toString()
        // The warning appears only when the requested quantity exceeds stock, so quantity 5 with
        // stock 3 shows "Only 3 available". INVISIBLE still reserves the text's space, keeping
        // every row the same height.
        if(quantity.quantity>quantity.stock)
        {
            holder.stock.visibility = View.VISIBLE
            holder.stock.text = "Only ${quantity.stock} available"
        }
        else {
            holder.stock.visibility = View.INVISIBLE
            holder.stock.text = quantity.stock.toString()
        }

        // Positions are zero-based while currentQuantity is compared as one-based, so
        // currentQuantity 2 highlights position 1. Both branches set a colour because recycled
        // rows keep the previous one.
        if(position+1 == currentQuantity)
        {
            holder.row.setBackgroundColor(context.getColor(R.color.gray_color))
        }
        else{
            holder.row.setBackgroundColor(context.getColor(R.color.colorWhite))
        }

        holder.row.setOnClickListener {
            // The callback receives the index captured at bind time, not the quantity value stored
            // in that row.
            callBack.itemClick(position)
        }
        holder.quantity.typeface= Helper.getSharedHelper().roundedRegularFontSFPro
        holder.stock.typeface= Helper.getSharedHelper().roundedRegularFontSFPro
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val row: ConstraintLayout = itemView.findViewById(R.id.row_quantity)
        val quantity: TextView = itemView.findViewById(R.id.tvQuantity)
        val stock: TextView = itemView.findViewById(R.id.tvStock)
    }
    interface QuantityCallBack{
        fun itemClick(position:Int)
    }

}
