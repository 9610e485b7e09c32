/*
 * Shows each TvFilterData item as a row with its name and a checkbox, and lets the user toggle the
 * item's isSelected flag. getView inflates a row or reuses one, binds the item at position i and
 * attaches a click listener. On each click the listener first reports the position to the
 * registered listener, then flips the flag and redraws the list. The first toggle in the adapter's
 * life enables the clear and apply views given by the caller. A listener must be set before any
 * click, since the handler uses it with !!.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.TvFilterData
import java.util.ArrayList

class TvFilterCelebrityAdapter(private val context: Context,
                               resource: Int, val tvFilterCategories: ArrayList<TvFilterData>, private val clear: TextView, private val apply: TextView) : ArrayAdapter<TvFilterData>(context, resource, tvFilterCategories) {

    /**
     * Points only at the holder of the row being bound in the current getView call.
     */
    private var holder: ViewHolder? = null
    private var mOnItemClickListener: OnItemClickListenerFilter? = null
    /**
     * One flag for the whole list, so the clear and apply buttons are enabled on the first toggle
     * only.
     */
    private var firstclick = true

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListenerFilter?) {
        try {

            this.mOnItemClickListener = mOnItemClickListener
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getView(i: Int, view: View?, parent: ViewGroup): View {

        var view = view
        try {
            Log.v("ConvertView", i.toString())

            if (view == null) {

                val vi = context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                view = vi.inflate(R.layout.price_item, null)
                holder = ViewHolder()

                holder!!.name = view!!
                        .findViewById(R.id.name)

                // The typeface is skipped if the name view is missing, but the binding below still
                // uses name with !!.
                holder!!.name?.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)

                holder!!.checkbox = view
                        .findViewById(R.id.checkbox_filter)
                holder!!.relativelayout = view
                        .findViewById(R.id.price_layout)

                // The holder goes in the tag so a reused row can skip findViewById.
                view.tag = holder

            } else {
                // A non-null view came from an earlier call, so its tag holds a ViewHolder.
                holder = view.tag as ViewHolder
            }

            val data = tvFilterCategories[i]
            holder!!.name!!.text = data.tvItemName
            holder!!.checkbox!!.isChecked = data.isSelected
            // Rebinding the tag makes a reused checkbox act on its current item, not its first
            // one.
            holder!!.checkbox!!.tag = data
            holder!!.relativelayout!!.tag = data


            // Replaced on every bind and captures i. The callback runs before the flip, so the
            // listener still sees the old isSelected value.
            holder!!.checkbox!!.setOnClickListener { view ->
                mOnItemClickListener!!.clickcheck(i)
                val data = view.tag as TvFilterData
                data.isSelected = !data.isSelected
                // Redraws all rows so every checkbox shows its item's flag.
                notifyDataSetChanged()
                // The first toggle unlocks the clear and apply buttons
                if (firstclick) {
                    clear.isEnabled = true
                    apply.isEnabled = true
                    apply.setBackgroundResource(R.drawable.rounded_buy_now)
                    firstclick = false
                }
            }

            // Reset on each bind so reused rows carry no earlier styling.
            holder!!.relativelayout!!.setBackgroundResource(R.color.colorWhite)
            holder!!.name!!.setTextColor(Color.BLACK)

        } catch (ne: Resources.NotFoundException) {
            ne.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view!!
    }

    private inner class ViewHolder {

        internal var checkbox: CheckBox? = null
        internal var name: TextView? = null
        internal var relativelayout: LinearLayout? = null
    }

    interface OnItemClickListenerFilter {
        fun clickcheck(position: Int)
    }

}
