/*
 * Renders one gift-promotion row showing the number of selected gifts and reports taps with the
 * promotion object. The promotion is stored in the row's tag during bind(), so the click handler
 * sends the value from the latest bind. Exceptions are printed and otherwise ignored.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.MultipleGiftCardBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.multiple_gift_card)
abstract class MultipleGiftCardViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<MultipleGiftCardBinding>() {

    @EpoxyAttribute
    lateinit var listener: (viewId: Int, obj: GiftPromotion) -> Unit

    @EpoxyAttribute
    var selectedGifts: String? = null

    @EpoxyAttribute
    lateinit var giftPromotion: GiftPromotion


    override fun MultipleGiftCardBinding.bind() {
        try {
            tvTitle.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
            tvCount.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
            if (giftPromotion != null){
                rowMultipleGift.tag = giftPromotion
                // When selectedGifts is null, the count is cleared.
                tvCount.text = selectedGifts.orEmpty()
            }
            rowMultipleGift.setOnClickListener {
                // Sends the row's view id and the promotion read back from the tag. The tag is set
                // just above on each bind, so it holds this model's giftPromotion.
                listener.invoke(it.id, it.tag as GiftPromotion)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always takes two spans, whatever the grid size, position or item count.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}
