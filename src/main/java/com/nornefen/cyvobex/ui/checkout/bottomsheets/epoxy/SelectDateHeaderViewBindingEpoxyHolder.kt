/*
 * Epoxy model for the header row above the date carousel. On bind, the pick-date text and its icon
 * both call listener with their own view id, an empty string and no slot, which handleClick maps
 * to opening the calendar; the texts take the shared rounded semibold font. It always takes three
 * spans.
 */
package com.nornefen.cyvobex.ui.checkout.bottomsheets.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.DsmSelectDateHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass
abstract class SelectDateHeaderViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<DsmSelectDateHeaderBinding>() {
    @EpoxyAttribute
    lateinit var listener: (i: Int, s: String, s1: Slot?) -> Unit

    override fun DsmSelectDateHeaderBinding.bind() {
        try {
            tvPickDate.setOnClickListener { listener(it.id, "", null) }
            iconPickDate.setOnClickListener { listener(it.id, "", null) }
            tvPickDate.typeface = Helper.getSharedHelper()!!.roundedSemiBoldFontSFPro
            tvSelectDate.typeface = Helper.getSharedHelper()!!.roundedSemiBoldFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getDefaultLayout(): Int {
        return R.layout.dsm_select_date_header
    }
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        // Returns 3 whatever the total span count is.
        return 3
    }
}
