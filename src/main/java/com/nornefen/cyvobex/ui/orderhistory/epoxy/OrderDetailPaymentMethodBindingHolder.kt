/*
 * Binds the payment method row, showing the supplied payment method text under a title and
 * applying the shared regular font to both.
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailPaymentMethodBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.order_detail_payment_method)
abstract class OrderDetailPaymentMethodBindingHolder :
    ViewBindingEpoxyModelWithHolder<OrderDetailPaymentMethodBinding>() {

    @EpoxyAttribute
    var paymentMethodValue: String = ""

    override fun OrderDetailPaymentMethodBinding.bind() {
        try {
            // The value is shown as given. It defaults to an empty string, so an unset value
            // leaves the row blank.
            paymentMethod.text = paymentMethodValue
            paymentTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            paymentMethod.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
