/*
 * Binds a two-span carousel cell. A non-empty imageUrl is shown and loaded through Glide, with
 * every disk cache strategy and a white placeholder while loading and on error; a null or empty
 * URL collapses the image. The click listener is attached to the image view, so a collapsed image
 * takes no taps. ctx must be set first, and any exception is printed, skipping later steps.
 */
package com.nornefen.cyvobex.ui.nativedisplay.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.NativeDisplayCarousel2ItemCellBinding
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.native_display_carousel2_item_cell)
abstract class NDCarousel2ItemViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<NativeDisplayCarousel2ItemCellBinding>() {

    @EpoxyAttribute var imageUrl : String? = null
    /**
     * Not part of equals or hashCode, so replacing only this listener does not make Epoxy treat
     * the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var clickListener : View.OnClickListener? = null
    @EpoxyAttribute lateinit var ctx: Context


    override fun NativeDisplayCarousel2ItemCellBinding.bind() {
        val binding = this
        try {
            if (imageUrl != null && imageUrl!!.isNotEmpty()) {
                binding.image.visibility = View.VISIBLE
                Glide.with(ctx)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.place_holder_white)
                    .error(R.drawable.place_holder_white)
                    .into(binding.image)
            } else {
                binding.image.visibility = View.GONE
            }
            binding.image.setOnClickListener(clickListener)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}
