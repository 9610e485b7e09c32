/*
 * Epoxy model for one cell of the TV grid, taking a single span. Binding loads the thumbnail
 * through CyvobexImageLoader and sets the name. It then tags the cell and share views with the
 * category id, so clicks reach listener with the view id and that category id.
 */
package com.nornefen.cyvobex.ui.tv.list.model

import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.TvGridBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.SubVideo
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

@EpoxyModelClass(layout = R.layout.tv_grid)
abstract class TVGridModel : ViewBindingEpoxyModelWithHolder<TvGridBinding>() {
    @EpoxyAttribute
    lateinit var item: SubVideo
    @EpoxyAttribute
    lateinit var options: DisplayImageOptions
@EpoxyAttribute
    lateinit var listener: (viewId: Int, id: String) -> Unit
    @EpoxyAttribute
    lateinit var imageLoader: ImageLoader
    @EpoxyAttribute
    lateinit var ctx: Context
    private var cyvobexImageLoader = CyvobexImageLoader()

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    override fun TvGridBinding.bind() {
        // Without a thumbnail the image is cleared, so a reused view does not keep the previous
        // item's picture.
        if (item.thumbnail != null && item.thumbnail!!.isNotEmpty() ) {
            cyvobexImageLoader.loadSkipMemoryCachebyTransformation(
                imgTv, ctx, "picasso", item.thumbnail, 3
            )
        } else {
            imgTv.setImageDrawable(null)
        }

        // The name is reset to empty in the else branch for the same reuse reason.
        if (item.name != null && item.name!!.isNotEmpty()) {
            tvTvName.text = item.name
            tvTvName.setTypeface(Helper.getSharedHelper().getLightFontSFPro())
        } else {
            tvTvName.text = ""
        }

        // The category id tag is what the controller uses to find the clicked item.
        tvItemCell.setTag(item.categoryId)
        share.setTag(item.categoryId)
        // Cell and share clicks both hand over the view id, which the controller uses to pick open
        // or share.
        tvItemCell.setOnClickListener {
            listener.invoke(it.id,it.tag as String)
        }

        share.setOnClickListener {
            listener.invoke(it.id,it.tag as String)

        }
    }
}
