/*
 * Epoxy model for the header shown above the time-slot cells. Binding only applies the shared
 * rounded semibold font to its title; it has no attributes or click handling. It always takes
 * three spans.
 */
package com.nornefen.cyvobex.ui.checkout.bottomsheets.epoxy

import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.DsmSelectTimeHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass
abstract class SelectTimeHeaderViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<DsmSelectTimeHeaderBinding>() {

    override fun DsmSelectTimeHeaderBinding.bind() {
        try {
            tvSelectTime.typeface = Helper.getSharedHelper()!!.roundedSemiBoldFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getDefaultLayout(): Int {
        return R.layout.dsm_select_time_header
    }
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        // Returns 3 whatever the total span count is.
        return 3
    }

}
