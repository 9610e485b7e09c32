/*
 * Epoxy model for the empty-bag wishlist message, which always takes 2 spans. bind only sets the
 * rounded font on the empty text, and any failure there leaves the layout's default typeface.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.EmptyBagWishlistBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.empty_bag_wishlist)
abstract class EmptyBagWishlistViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<EmptyBagWishlistBinding>() {

    override fun EmptyBagWishlistBinding.bind() {
        try {

            tvEmpty.typeface =
                Helper.getSharedHelper().getRoundedRegularFontSFPro()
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
