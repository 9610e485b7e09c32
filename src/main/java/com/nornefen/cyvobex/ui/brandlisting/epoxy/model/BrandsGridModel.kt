/*
 * Epoxy model for one brand cell in the grid, asking for a span size of 1. On bind it loads the
 * brand image through Picasso with a mask transformation and shows the brand name. Taps are passed
 * to the listener with the view id and the category id kept in the cell's tag. With no URL, any
 * pending image request is cancelled and the image is cleared, so a recycled cell does not keep an
 * earlier image.
 */
package com.nornefen.cyvobex.ui.brandlisting.epoxy.model

import android.annotation.SuppressLint
import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.BrandsItemCellGridBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MaskTransformation
import com.nornefen.cyvobex.model.BrandListingItem
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.picasso.Picasso
import kotlin.math.ceil
import kotlin.math.sqrt

@EpoxyModelClass(layout = R.layout.brands_item_cell_grid)
abstract class BrandsGridModel : ViewBindingEpoxyModelWithHolder<BrandsItemCellGridBinding>() {

    private val MAX_WIDTH: Int = 1024
    private val MAX_HEIGHT: Int = 768
    /**
     * Side of the square used for the Picasso resize, the square root of the 1024 by 768 area
     * rounded up: sqrt(786432) is about 886.8, so size is 887.
     */
    private var size = ceil(sqrt((MAX_WIDTH * MAX_HEIGHT).toDouble())).toInt()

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
        return 1
    }

    override fun BrandsItemCellGridBinding.bind() {

        if (imgUrl.isNotEmpty()) {
            // The mask uses the bg512 drawable with the 1024 by 768 bounds, and centerInside fits
            // the image within a size by size square without cropping.
            Picasso.get().load(imgUrl)
                .transform(MaskTransformation(ctx, R.drawable.bg512, MAX_WIDTH, MAX_HEIGHT))
                .resize(size, size).centerInside().into(imgBrand)
        } else {
            // Cancelling first stops a late request from an earlier binding from filling the view
            // after it is cleared.
            Picasso.get().cancelRequest(imgBrand)
            imgBrand.setImageDrawable(null)
        }

        if (name.isNotEmpty()) {
            tvBrandName.text = name
            tvBrandName.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        }
        // The click handler reads this tag back with a String cast, so categoryId must be a
        // non-null String when the cell is clicked.
        brandItemCell.tag = item.categoryId
        // The id passed on is that of the clicked brandItemCell view, not an adapter position.
        brandItemCell.setOnClickListener { v ->
            val itemId = v.id
            val tagValue = v.tag as String
            listener.invoke(itemId, tagValue)
        }
    }
}
