/*
 * Epoxy model for the free-gift offer card, which always takes 2 spans. bind fills both titles
 * from cartValidations, but only when messageSales is present and non-empty.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.FreeGiftCardBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.cartplus.CartValidations
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.free_gift_card)
abstract class FreeGiftCardViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<FreeGiftCardBinding>() {

    @EpoxyAttribute
    var cartValidations: CartValidations? = null



    override fun FreeGiftCardBinding.bind() {
        try {

            // Both a null cartValidations and a null or empty messageSales skip the block, so
            // nothing is set and the layout's contents are left as they are.
            if (cartValidations != null && cartValidations!!.messageSales != null && cartValidations!!.messageSales!!.isNotEmpty()) {

                tvTitleGiftOfferMessage.setText(cartValidations?.messageSales)
                // The key is shown as the heading, and the sales message beneath it.
                tvTitleGiftOffer.setText(cartValidations?.messageSalesKey)
                tvTitleGiftOffer.typeface= Helper.getSharedHelper().getRoundedLightFontSFPro()
                tvTitleGiftOfferMessage.typeface= Helper.getSharedHelper().getRoundedLightFontSFPro()
            }
        } catch (e: Exception) {
        }
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 2
    }

}
