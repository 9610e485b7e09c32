/*
 * Binds an influencer as a full-width row of 3 spans that shows only the name, with no image.
 * celebrityId goes into the cell's tag, and a click passes the view id and that tag to listener.
 * Exceptions during bind are printed and the remaining steps are skipped.
 */
package com.nornefen.cyvobex.ui.celebrity.list.model

import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.InfluencerItemCellBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

@EpoxyModelClass(layout = R.layout.influencer_item_cell)
abstract class InfluencerListModel: ViewBindingEpoxyModelWithHolder<InfluencerItemCellBinding>() {
    @EpoxyAttribute lateinit var ctx: Context
    @EpoxyAttribute lateinit var listener: (Int,String) -> Unit
    @EpoxyAttribute lateinit var item: CelebrityModel
    @EpoxyAttribute  lateinit  var options: DisplayImageOptions
    @EpoxyAttribute lateinit var imageLoader: ImageLoader


    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = 3

    override fun InfluencerItemCellBinding.bind() {
        // If item or listener is unset, the exception is printed here. The tag and click handler
        // then stay as the previous binding left them.
        try {

            // A null or empty name clears the text and leaves the earlier typeface in place.
            if (!item.name.isNullOrEmpty()) {
                tvInfluencerName.text = item.name
                tvInfluencerName.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            } else {
                tvInfluencerName.text = ""
            }
            InfluencerItemCell.tag = item.celebrityId

            // `as String` on the tag throws on click if celebrityId is null or not a String.
            InfluencerItemCell.setOnClickListener { listener.invoke(it.id,(it.tag as String)) }
        }catch (ex:Exception){ex.printStackTrace()}
    }


}
