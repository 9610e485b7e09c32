/*
 * Binds the heading row of the price details section, and its only runtime work is applying the
 * shared regular font to the heading.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailOrderSummaryHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_detail_order_summary_header)
abstract class OrderDetailOrderSummaryHeaderBindingHolder :
    ViewBindingEpoxyModelWithHolder<OrderDetailOrderSummaryHeaderBinding>() {

    override fun OrderDetailOrderSummaryHeaderBinding.bind() {
        try {
            // The heading text comes from the layout, so a failure here only logs and leaves the
            // default font.
            txtPriceDetails.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
