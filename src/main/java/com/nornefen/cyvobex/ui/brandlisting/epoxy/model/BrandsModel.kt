/*
 * Epoxy model for a brand row in the list layout, asking for a span size of 3. It shows the brand
 * name in the thin font. Taps are reported to the listener with the view id and the category id
 * held in the cell's tag.
 */
package com.nornefen.cyvobex.ui.brandlisting.epoxy.model

import android.annotation.SuppressLint
import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.BrandsItemCellBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.BrandListingItem
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

@EpoxyModelClass(layout = R.layout.brands_item_cell)
abstract class BrandsModel : ViewBindingEpoxyModelWithHolder<BrandsItemCellBinding>() {

    @EpoxyAttribute
    lateinit var ctx: Context

    @EpoxyAttribute
    lateinit var item: BrandListingItem

    @EpoxyAttribute
    lateinit var imgUrl: String

    @EpoxyAttribute
    lateinit var name: String

    @EpoxyAttribute
    lateinit var imageLoader: ImageLoader

    @EpoxyAttribute
    lateinit var options: DisplayImageOptions

    @EpoxyAttribute
    lateinit var listener: (Int, String) -> Unit

    @SuppressLint("WrongConstant")
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 3
    }

    override fun BrandsItemCellBinding.bind() {

        // An empty name leaves the label's earlier text and typeface in place.
        if (name.isNotEmpty()) {
            tvBrandName.text = name
            tvBrandName.typeface = Helper.getSharedHelper().thinFontSFPro
        }
        // The click handler casts this tag to String, so categoryId must be a non-null String.
        brandItemCell.tag = item.categoryId
        brandItemCell.setOnClickListener { v ->
            val itemId = v.id
            val tagValue = v.tag as String
            listener.invoke(itemId, tagValue)
        }
    }
}
