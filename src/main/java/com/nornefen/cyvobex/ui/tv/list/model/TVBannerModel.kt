/*
 * Epoxy model for the wide banner at the top of the TV list, taking two spans where grid cells
 * take one. When bound it loads the thumbnail with the ImageLoader and options handed over by the
 * controller, and shows the name in the light font. It stores the item's category id as the tag of
 * the image and share views, so their click handlers can pass the view id and that category id to
 * listener.
 */
package com.nornefen.cyvobex.ui.tv.list.model

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.TvBannerBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.SubVideo
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.picasso.Transformation

@EpoxyModelClass( layout = R.layout.tv_banner)
abstract class TVBannerModel : ViewBindingEpoxyModelWithHolder<TvBannerBinding>() {
    @EpoxyAttribute lateinit  var item: SubVideo
    @EpoxyAttribute
    lateinit var options: DisplayImageOptions
    private var transformation: Transformation =
        RoundedTransformationBuilder()
            .cornerRadiusDp(10F)
            .oval(false)
            .build()
    @EpoxyAttribute
    lateinit var listener: (viewId: Int, id: String) -> Unit
    @EpoxyAttribute
    lateinit  var imageLoader: ImageLoader

    /**
     * Returns two spans whatever the total span count is.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    override fun TvBannerBinding.bind() {

        try {
            // The image is only requested for a non-empty thumbnail; a load failure is caught
            // here, so the text and click listeners below are still set.
            if (item.thumbnail != null && item.thumbnail!!.isNotEmpty()) {
                try {
                    imageLoader.displayImage(item.thumbnail, tvImage, options)
                } catch (e: Exception) {
                    e.toString()
                }
            }
            // The name and font are set only when the name is non-empty.
            if (item.name != null && item.name!!.isNotEmpty()) {
                tvCelebName.text = item.name
                tvCelebName.setTypeface(Helper.getSharedHelper().getLightFontSFPro())
            }

            // The tag carries the category id that the click handlers read back and send to the
            // controller.
            tvImage.tag=item.categoryId
            share.tag=item.categoryId
            tvImage.setOnClickListener {
                listener.invoke(it.id,it.tag as String)
            }

            share.setOnClickListener {
                listener.invoke(it.id,it.tag as String)

            }

        } catch (e: Exception) {
            e.toString()
        }
    }
}
