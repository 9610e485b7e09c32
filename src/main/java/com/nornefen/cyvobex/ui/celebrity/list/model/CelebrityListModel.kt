/*
 * Binds one celebrity as a full-width list row of 3 spans. With a thumbnail, Picasso loads it,
 * fits it into an 887 px square and masks it with bg512. The name, tag and click handling match
 * the grid cell, but this bind has no try block, so errors propagate.
 */
package com.nornefen.cyvobex.ui.celebrity.list.model

import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.CelebrityListBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MaskTransformation
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import kotlin.math.ceil

@EpoxyModelClass(layout = R.layout.celebrity_list)
abstract class CelebrityListModel: ViewBindingEpoxyModelWithHolder<CelebrityListBinding>() {
    @EpoxyAttribute lateinit var ctx: Context
    @EpoxyAttribute lateinit var listener: (Int,String) -> Unit
    @EpoxyAttribute lateinit var item: CelebrityModel
    @EpoxyAttribute  lateinit  var options: DisplayImageOptions
    @EpoxyAttribute lateinit var imageLoader: ImageLoader
    private val MAX_WIDTH = 1024
    private val MAX_HEIGHT = 768
    // Square side whose area matches MAX_WIDTH x MAX_HEIGHT
    private var size: Int =  ceil(Math.sqrt((MAX_WIDTH * MAX_HEIGHT).toDouble())).toInt()

    private  var transformation: Transformation =RoundedTransformationBuilder()
        .cornerRadiusDp(10F)
        .oval(false)
        .build()

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = 3
    override fun CelebrityListBinding.bind() {
        // Without a thumbnail no load starts, and the image view is cleared.
        if (item.thumbnail != null && item.thumbnail!!.isNotEmpty()) {

            // Picasso applies resize and centerInside before custom transformations.
            // MaskTransformation therefore gets a bitmap no larger than 887 on either side, with
            // its aspect ratio kept.
            Picasso.get().load(item.thumbnail).transform(MaskTransformation(ctx,R.drawable.bg512,MAX_WIDTH,MAX_HEIGHT)).resize(size, size)
                .centerInside().into(imgCelebrity)

        } else {
            // Cancelling stops a load started by an earlier bind of this reused view from
            // finishing after it is cleared.
            Picasso.get().cancelRequest(imgCelebrity)
            imgCelebrity.setImageDrawable(null)
        }

        if (!item.name.isNullOrEmpty()) {
            tvCelebName.text = item.name
            tvCelebName.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        } else {
            tvCelebName.text = ""
        }
        // The click handler casts this tag with `as String`, so a null or non-String id throws
        // when the cell is tapped.
        celebItemCell.tag = item.celebrityId
        celebItemCell.setOnClickListener { listener.invoke(it.id,(it.tag as String)) }
    }


}
