/*
 * Epoxy model for the empty-bag message, which always takes 2 spans. Its continue-shopping button
 * reports the button's view id to listener with an empty message link, and its texts use the
 * shared rounded font.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.EmptyBagErrorBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.cartplus.CartValidations
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.empty_bag_error)
abstract class EmptyBagViewBindingEpoxyHolder :
        ViewBindingEpoxyModelWithHolder<EmptyBagErrorBinding>() {
    /**
     * Read only when the button is clicked, outside the try, so it must be set before then.
     */
    @EpoxyAttribute
    lateinit var listener: (viewId: Int, messageLink: String) -> Unit

    @EpoxyAttribute
    private var cartValidations: CartValidations? = null

    fun getCartValidations(): CartValidations? {
        return cartValidations
    }

    fun setCartValidations(cartValidations: CartValidations?) {
        this.cartValidations = cartValidations
    }

    override fun EmptyBagErrorBinding.bind() {
        try {
            // The click listener is attached before the font lookups, so it stays in place even if
            // a lookup throws and the rest of the try is skipped.
            btnContinueShopping.setOnClickListener {
                listener.invoke(it.id, "")
            }
            tvEmpty.typeface =
                Helper.getSharedHelper().getRoundedRegularFontSFPro()
            btnContinueShopping.typeface =
                Helper.getSharedHelper().getRoundedRegularFontSFPro()
        } catch (e: Exception) {
        }
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        // Returns 2 whatever the total span count, position or item count.
        return 2
    }
}
