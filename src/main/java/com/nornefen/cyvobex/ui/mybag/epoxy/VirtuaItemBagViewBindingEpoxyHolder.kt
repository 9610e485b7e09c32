/*
 * Renders one virtual item in the cart list. Universal Image Loader fills the image, and the row
 * also shows the name, the description and a quantity. The quantity field depends on whether this
 * is the cart screen and on the selected payment method. On the cart screen the image is also
 * resized and the increase-quantity arrow follows display_qty_arrow. Exceptions are printed and
 * otherwise ignored, which can leave the row partly bound.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.CartItemCellNew2Binding
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.VirtualItem
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

@EpoxyModelClass(layout = R.layout.cart_item_cell_new2)
abstract class VirtuaItemBagViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<CartItemCellNew2Binding>() {

    @EpoxyAttribute
    lateinit var context: Context

    @EpoxyAttribute
    open var isCartScreen: Boolean = false

    @EpoxyAttribute
    lateinit var imageLoader: ImageLoader

    @EpoxyAttribute
    lateinit var options: DisplayImageOptions

    @EpoxyAttribute
    lateinit var items: VirtualItem

    @EpoxyAttribute
    var selectedPaymentMethod: String? = null

    @EpoxyAttribute
    var preference: UserSharedPreferences? = null


    override fun CartItemCellNew2Binding.bind() {
        try {
            // Empty image URL, name or description clears the view's current content.
            if (items.image_url.isNullOrEmpty().not()){
                imageLoader.displayImage(items.image_url, cartRow.prodImgv, options)
            } else {
                // Cancels any pending load for this view before clearing it, so an earlier item's
                // image can't arrive after the clear on a recycled row.
                imageLoader.cancelDisplayTask(cartRow.prodImgv)
                cartRow.prodImgv.setImageDrawable(null)
            }

            if (items.name.isNullOrEmpty().not()){
                cartRow.prodName.text = items.name!!
            } else {
                cartRow.prodName.text = ""
            }
            if (items.short_description.isNullOrEmpty().not()){
                cartRow.prodDesc.text = items.short_description
            } else {
                cartRow.prodDesc.text = ""
            }
            // The cart screen shows quantity. Elsewhere, the two cash-on-delivery codes show
            // quantity_cod, and any other method or none shows quantity_prepaid. A null or zero
            // value leaves qty empty.
            cartRow.qty.text = ""
            if (isCartScreen) {
                // A quantity of 3 shows "3"; a quantity of 0, a negative one or null leaves the
                // field empty, as cleared just above.
                if (items.quantity != null && items.quantity!! > 0) {
                    cartRow.qty.text = items.quantity!!.toString()
                }
            } else if (selectedPaymentMethod != null) {

                // The match ignores case, so "CashOnDelivery" also selects quantity_cod. Any other
                // non-null method selects quantity_prepaid.
                if (selectedPaymentMethod.equals("msp_cashondelivery", true) || selectedPaymentMethod.equals("cashondelivery", true)) {
                    if (items.quantity_cod != null && items.quantity_cod!! > 0)
                        cartRow.qty.text = items.quantity_cod!!.toString()
                } else {

                    if (items.quantity_prepaid != null && items.quantity_prepaid!! > 0)
                        cartRow.qty.text = items.quantity_prepaid!!.toString()
                }
            } else {
                if (items.quantity_prepaid != null && items.quantity_prepaid!! > 0)
                    cartRow.qty.text = items.quantity_prepaid!!.toString()
            }
            // Passes true to setLockDrag on every bind, on both the cart screen and elsewhere.
            cartRow.rowItem.setLockDrag(true)

            if (isCartScreen) {
                // This cast needs the image's parent to be a ConstraintLayout; otherwise it
                // throws, the catch prints the error and the size and arrow steps are skipped. Off
                // the cart screen the layout params are left as they are.
                val params: ViewGroup.MarginLayoutParams =
                    cartRow.prodImgv.layoutParams as ConstraintLayout.LayoutParams
                params.width = context.resources.getDimensionPixelSize(R.dimen._49sdp)
                params.height = context.resources.getDimensionPixelSize(R.dimen._55sdp)
                params.marginStart = context.resources.getDimensionPixelSize(R.dimen._20sdp)
                params.topMargin = context.resources.getDimensionPixelSize(R.dimen._8sdp)
                cartRow.prodImgv.layoutParams = params
                // Visibility of increaseQty is set only on the cart screen; elsewhere it keeps its
                // layout or earlier state.
                if (items.display_qty_arrow)
                    cartRow.increaseQty.visibility = View.VISIBLE
                else
                    cartRow.increaseQty.visibility = View.GONE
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
