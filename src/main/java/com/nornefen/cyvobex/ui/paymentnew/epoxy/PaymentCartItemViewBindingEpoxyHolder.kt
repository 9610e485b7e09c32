/*
 * An Epoxy model that binds one purchased item row on the payment screen from items: the product
 * image through Universal Image Loader, then quantity, name and brand. Only imageLoader, options
 * and items are Epoxy attributes, and bind reads no other field. Any exception, such as items
 * being null, is caught and printed, which leaves the rest of the row unbound.
 */
package com.nornefen.cyvobex.ui.paymentnew.epoxy

import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.CartItemCellNew2Binding
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nornefen.cyvobex.ui.paymentnew.model.Items
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

@EpoxyModelClass(layout = R.layout.cart_item_cell_new2)
abstract class PaymentCartItemViewBindingEpoxyHolder :
    ViewBindingEpoxyModelWithHolder<CartItemCellNew2Binding>() {

    /**
     * Must be set together with options before binding, because both are lateinit and used for the
     * image load.
     */
    @EpoxyAttribute
    lateinit var imageLoader: ImageLoader
    @EpoxyAttribute
    lateinit var options: DisplayImageOptions
    lateinit var listener: Function2<Int, String?, Unit>
    lateinit var countryCode: String
    var binderHelper: ViewBinderHelper? = null
    lateinit var type: String
    var lastOfferItem: Boolean = false
    lateinit var isOfferComplete: String
    lateinit var item: Item
    var screen: Boolean = false
    var bag: MyBag? = null
    lateinit var addMoreItems: AddMoreItems
    @EpoxyAttribute
    var items: Items? = null
    lateinit var context: Context

    override fun CartItemCellNew2Binding.bind() {
        val binding = this
        try {
            // Local snapshot of items; it is force-unwrapped next, so a null value goes straight
            // to the catch.
            val itemRecord = items
            // With no image URL, the pending load for the reused view is cancelled and its
            // drawable cleared, so a recycled row does not show the previous product's picture.
            if (itemRecord!!.image != null && itemRecord.image!!.isNotEmpty()) {
                imageLoader.displayImage(itemRecord.image, binding.cartRow.prodImgv, options)
            } else {
                imageLoader.cancelDisplayTask(binding.cartRow.prodImgv)
                binding.cartRow.prodImgv.setImageDrawable(null)
            }
            // quantity must be non-null. Zero or negative values clear the qty text.
            if (itemRecord.quantity!! > 0) {
                binding.cartRow.qty.text = itemRecord.quantity.toString()
            } else {
                binding.cartRow.qty.text = ""
            }
            // A null or empty name or brand also clears its text.
            if (itemRecord.name != null && itemRecord.name!!.isNotEmpty()) {
                binding.cartRow.prodDesc.text = itemRecord.name
            } else {
                binding.cartRow.prodDesc.text = ""
            }
            if (itemRecord.brandName != null && itemRecord.brandName!!.isNotEmpty()) {
                binding.cartRow.prodName.text = itemRecord.brandName
            } else {
                binding.cartRow.prodName.text = ""
            }

            // Drag is locked on the swipe layout, so the row cannot be swiped open on this screen.
            binding.cartRow.rowItem.setLockDrag(true)

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always requests 2 spans, whatever totalSpanSize is.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return  2
    }

}
