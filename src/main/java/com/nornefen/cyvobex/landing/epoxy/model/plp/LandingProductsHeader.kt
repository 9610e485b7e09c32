/*
 * Renders the full-row bar above a product list, with sort and filter buttons and a products
 * label. The Holder finds the buttons and their text views once and sets their fonts. bind then
 * attaches the same listener to both buttons, so the listener has to tell them apart by the
 * clicked view. The label text switches between my_picks and all_products depending on isCelebPlp.
 */
package com.nornefen.cyvobex.landing.epoxy.model.plp

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

@EpoxyModelClass(layout = R.layout.landing_products_header)
abstract class LandingProductsHeader : EpoxyModelWithHolder<LandingProductsHeader.Holder>() {
    @EpoxyAttribute
    var listener: View.OnClickListener? = null

    @EpoxyAttribute
    @JvmField var isAllProduct = true

    @EpoxyAttribute
    @JvmField var isCelebPlp = false

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    override fun bind(holder: Holder) {
        try {
            holder.sortBtn!!.setOnClickListener(listener)
            holder.filterBtn!!.setOnClickListener(listener)
            // The label is hidden on every bind; the text chosen below is still set on the hidden
            // view.
            holder.allProducts!!.visibility = View.GONE
            if (isCelebPlp) {
                holder.allProducts!!.setText(R.string.my_picks)
            } else
                holder.allProducts!!.setText(R.string.all_products)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class Holder : EpoxyHolder() {
        var allProducts: TextView? = null
            private set
        var sortBtn: LinearLayout? = null
            private set
        var filterBtn: LinearLayout? = null
            private set
        /**
         * Kept only so bindView can set their fonts; bind never touches them.
         */
        private var sort: TextView? = null
        private var filter: TextView? = null


        override fun bindView(itemView: View) {
            sortBtn = itemView.findViewById(R.id.sortBtn)
            filterBtn = itemView.findViewById(R.id.filterBtn)
            allProducts = itemView.findViewById(R.id.tv_my_picks)
            sort = itemView.findViewById(R.id.sort)
            filter = itemView.findViewById(R.id.filter)

            allProducts?.let {
                it.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            }

            sort?.let {
                it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            }

            filter?.let {
                it.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            }
        }
    }

}
