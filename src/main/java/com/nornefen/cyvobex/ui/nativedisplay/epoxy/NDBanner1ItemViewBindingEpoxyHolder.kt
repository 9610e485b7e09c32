/*
 * Binds a two-span banner cell. For the three listed screen names it sets the image height from
 * the screen width; for any other screen it pads the image according to data's flags. It then
 * loads imageUrl with Glide, or hides the image, and puts clickListener on the container view.
 * ctx, and data outside the listed screens, must be set before bind; any exception is printed and
 * skips the remaining steps.
 */
package com.nornefen.cyvobex.ui.nativedisplay.epoxy

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import android.content.Context
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.databinding.NativeDisplayBanner1ItemCellBinding
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.native_display_banner1_item_cell)
abstract class NDBanner1ItemViewBindingEpoxyHolder : ViewBindingEpoxyModelWithHolder<NativeDisplayBanner1ItemCellBinding>() {

    @EpoxyAttribute var imageUrl : String? = null
    /**
     * DoNotHash keeps the listener out of equals and hashCode, so a new listener instance alone
     * does not mark the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var clickListener : View.OnClickListener? = null
    @EpoxyAttribute lateinit var ctx: Context
    @EpoxyAttribute var data : HomeData? = null

    @EpoxyAttribute var OnscreenName: String? = null

    override fun NativeDisplayBanner1ItemCellBinding.bind() {
        val binding = this
        try {
            if(OnscreenName == "celebrity_plp" || OnscreenName == "category_plp" || OnscreenName == "brand_plp") {

                val screenWidth = ctx.resources.displayMetrics.widthPixels

                // For example, a 1080-pixel-wide screen gives 1080 / 2.36 = 457.6, truncated to
                // 457, and a height of 487 after the 30 added below.
                val imgWidth = (screenWidth / 2.36).toInt()

                val layoutParams = binding.image.layoutParams

                layoutParams.height = imgWidth + 30

                binding.image.layoutParams = layoutParams
            }else {

                val padding = ctx.resources.getDimensionPixelSize(R.dimen._6sdp)

                val paddingVertical = ctx.resources.getDimensionPixelSize(R.dimen._8sdp)

                // A null data throws here; the catch below prints it, and the image load and click
                // listener are skipped.
                val horizontalPadding = if (data!!.horizontalPadding) padding else 0

                binding.image.setPadding(
                    horizontalPadding,
                    0,
                    horizontalPadding,
                    if (data!!.verticalPadding) paddingVertical else 0
                )
            }

            // A null or empty URL collapses the image with GONE rather than showing the
            // placeholder.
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
            binding.simpleNativeDisplayView.setOnClickListener(clickListener)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }
}
