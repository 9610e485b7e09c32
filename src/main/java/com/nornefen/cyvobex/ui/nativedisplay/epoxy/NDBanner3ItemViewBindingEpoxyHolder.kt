package com.nornefen.cyvobex.ui.nativedisplay.epoxy

import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.NativeDisplayBanner3ItemCellBinding
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

abstract class NDBanner3ItemViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<NativeDisplayBanner3ItemCellBinding>() {

    var imageUrl : String? = null
    var clickListener : View.OnClickListener? = null
    lateinit var ctx: Context


    override fun bind(binding: NativeDisplayBanner3ItemCellBinding) {
        try {
            // A null or empty URL hides the image rather than showing the placeholder.
            if (imageUrl != null && imageUrl!!.isNotEmpty()) {
                Glide.with(ctx)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.place_holder_white)
                    .error(R.drawable.place_holder_white)
                    .into(binding.image)
            } else {
                binding.image.visibility = View.GONE
            }
            // The listener goes on simpleNativeDisplayView, not on the image. A null listener
            // clears any earlier one.
            binding.simpleNativeDisplayView.setOnClickListener(clickListener)

        } catch (e: Exception) {
            // Any failure is logged and swallowed, so the cell may be left partly bound.
            e.printStackTrace()
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}
