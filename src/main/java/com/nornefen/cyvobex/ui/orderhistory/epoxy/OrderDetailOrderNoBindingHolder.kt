/*
 * Binds the order summary row, putting the order number, placement text and grand total into their
 * value views and applying the shared regular font to both labels and values.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailOrderNoBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_detail_order_no)
abstract class OrderDetailOrderNoBindingHolder :
    ViewBindingEpoxyModelWithHolder<OrderDetailOrderNoBinding>() {

    @EpoxyAttribute
    var orderNo: String = ""

    @EpoxyAttribute
    var placedOn: String = ""

    @EpoxyAttribute
    var grandTotal: String = ""


    /**
     * The strings are shown exactly as supplied, with no formatting. Unset attributes default to
     * empty strings, so the views show blank rather than stale text.
     */
    override fun OrderDetailOrderNoBinding.bind() {
        try {
            tvOrderNumber.text = orderNo
            tvPlaceOrder.text = placedOn
            tvGrandTotalVal.text = grandTotal
            tvOrderNumberLbl.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvOrderNumber.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvPlaceOrderLbl.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvPlaceOrder.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvGrandTotalLbl.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvGrandTotalVal.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
