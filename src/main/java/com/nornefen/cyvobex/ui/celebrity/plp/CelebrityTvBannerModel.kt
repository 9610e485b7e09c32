package com.nornefen.cyvobex.ui.celebrity.plp

import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.TvCelebrityBannerBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * One TV video of a celebrity boutique: its image and name. A tap on the tile or on share hands
 * the view id and the item's id to the listener, which TvCelebrityController turns into a position.
 */
@EpoxyModelClass(layout = R.layout.tv_celebrity_banner)
abstract class CelebrityTvBannerModel : ViewBindingEpoxyModelWithHolder<TvCelebrityBannerBinding>() {
    @EpoxyAttribute
    @JvmField
    var ctx: Context? = null
    @EpoxyAttribute
    lateinit var imageLoader: ImageLoader
    @EpoxyAttribute
    lateinit var item: CelebrityAdDetailsModelObject
    @EpoxyAttribute
    lateinit var options: DisplayImageOptions
    @EpoxyAttribute
    lateinit var listener: (viewId: Int, id: String) -> Unit

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    override fun TvCelebrityBannerBinding.bind() {
        try {
            val imageUrl = item.image_url
            if (!imageUrl.isNullOrEmpty()) {
                imageLoader.displayImage(imageUrl, imgTvImg, options)
            }
            tvTvname.text = item.name ?: ""
            tvTvname.typeface = Helper.getSharedHelper().getLightFontSFPro()
            tvItemCell.setOnClickListener { listener.invoke(it.id, item.id ?: "") }
            menuShare.setOnClickListener { listener.invoke(it.id, item.id ?: "") }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
