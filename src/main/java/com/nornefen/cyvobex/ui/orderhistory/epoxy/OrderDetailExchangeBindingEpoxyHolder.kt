/*
 * Shows the exchange-and-returns link in the order detail list. Tapping it opens
 * ExchangeReturnsPolicyFragment through homeActivity's support fragment manager, under the tag
 * "Exchange".
 */
package com.nornefen.cyvobex.ui.orderhistory.epoxy

import androidx.fragment.app.FragmentManager
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.OrderDetailExchangeBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nornefen.cyvobex.ui.orderhistory.ExchangeReturnsPolicyFragment

@EpoxyModelClass(layout = R.layout.order_detail_exchange)
abstract class OrderDetailExchangeBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<OrderDetailExchangeBinding>() {

    /**
     * Read only when the link is tapped, so it must be set before then. The click runs outside
     * bind's try, so nothing there catches a failure.
     */
    @EpoxyAttribute
    lateinit var homeActivity         : HomeActivity

    override fun OrderDetailExchangeBinding.bind() {

        try {
            tvExchangeAndReturn.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            tvExchangeAndReturn.setOnClickListener{
                val fm: FragmentManager = homeActivity.getSupportFragmentManager()
               ExchangeReturnsPolicyFragment().show(fm, "Exchange")
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
