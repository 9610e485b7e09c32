/*
 * Binds the header row of the order's item list, where the only runtime work is applying the
 * shared regular font to the title.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailItemsHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_detail_items_header)
abstract class OrderDetailItemsHeaderBindingHolder :
    ViewBindingEpoxyModelWithHolder<OrderDetailItemsHeaderBinding>() {

    override fun OrderDetailItemsHeaderBinding.bind() {

        try {
            // The title text itself comes from the layout, and a font lookup failure is only
            // logged.
            itemTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
