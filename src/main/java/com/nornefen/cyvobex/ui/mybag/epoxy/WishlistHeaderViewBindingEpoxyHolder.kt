/*
 * Renders the wishlist section header in the bag, with a title and a view-all link. A tap on the
 * link calls listener with the link's view id and an empty second argument. The link is shown only
 * when viewAll is true, and a null viewAll counts as false.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.WishlistBagHeaderBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.wishlist_bag_header)
abstract class WishlistHeaderViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<WishlistBagHeaderBinding>() {

    @EpoxyAttribute
    lateinit var listener: (viewId: Int, skuId: String) -> Unit

    @EpoxyAttribute
    var viewAll: Boolean? = false

    override fun WishlistBagHeaderBinding.bind() {
        try {
            tvWishlistTitle.typeface = Helper.getSharedHelper().regularFontSFPro
            tvWishlistViewall.typeface = Helper.getSharedHelper().thinFontSFPro
            // The second argument is always "" here, so the receiver must tell this tap apart by
            // the view id.
            tvWishlistViewall.setOnClickListener {
                listener.invoke(it.id, "")
            }
            // The view-all link is INVISIBLE unless viewAll is set, so it keeps its layout space while
            // hidden.
            tvWishlistViewall.setVisibility(if (viewAll == true) View.VISIBLE else View.INVISIBLE)
        } catch (e: Exception) {
        }
    }


    /**
     * Always takes two spans, whatever the grid size, position or item count.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}
