/*
 * Binds one celebrity into a grid cell one span wide, so a 3-span grid fits three per row. Each
 * bind sizes the image from the screen width, loads the thumbnail or a placeholder through
 * CyvobexImageLoader, and sets the name. It then stores celebrityId in the cell's tag, and a click
 * passes the view id and that tag to listener. ctx, listener and item are lateinit and must be set
 * before bind runs.
 */
package com.nornefen.cyvobex.ui.celebrity.list.model

import android.content.Context
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.CelebrityGridBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.RoundedCornersTransformation
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.ui.mybag.epoxy.helpers.ViewBindingEpoxyModelWithHolder
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.squareup.picasso.Transformation

@EpoxyModelClass(layout = R.layout.celebrity_grid)
abstract class CelebrityGridModel: ViewBindingEpoxyModelWithHolder<CelebrityGridBinding>() {
    @EpoxyAttribute lateinit var ctx: Context
    @EpoxyAttribute lateinit var listener: (Int,String) -> Unit
    @EpoxyAttribute lateinit var item: CelebrityModel
    @EpoxyAttribute lateinit  var options: DisplayImageOptions
    @EpoxyAttribute lateinit var imageLoader: ImageLoader
    private  var transformation: Transformation =RoundedTransformationBuilder()
        .cornerRadiusDp(10F)
        .oval(false)
        .build()
    private val cyvobexImageLoader: CyvobexImageLoader = CyvobexImageLoader()
    private var sidePadding = 0


    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    override fun CelebrityGridBinding.bind() {
        // Any exception, such as a lateinit attribute left unset, is printed and skips every later
        // step. A recycled view then keeps the previous item's name, tag and click handler.
        try {
            // Resolved again on every bind and kept in the field, so it follows the current ctx's
            // resources.
            sidePadding = ctx.resources.getDimensionPixelSize(R.dimen._4sdp)
            val displayMetrics = ctx.resources.displayMetrics

            val w = displayMetrics.widthPixels
            val params = imgCelebrity.layoutParams
            // toInt truncates. On a 1080 px wide screen: 1080 / 3.3 = 327.27, giving a width of
            // 327, and 1080 / 2.9 = 372.41, giving a height of 372, so the cell is taller than
            // wide.
            params.width = (w / 3.3).toInt()
            params.height = (w / 2.9).toInt()
            imgCelebrity.layoutParams = params
            imgCelebrity.setPadding(sidePadding, 0, sidePadding, 0)
            val transformation = RoundedCornersTransformation(45, 0)

            if (!item.thumbnail.isNullOrEmpty()) {
                cyvobexImageLoader.loadSkipMemoryCachebyTransformation(imgCelebrity,ctx, "picasso", item.thumbnail,45)
            }else{
                cyvobexImageLoader.loadSkipMemoryCacheDrawable(imgCelebrity,ctx, "picasso", R.drawable.user)
            }

            if (!item.name.isNullOrEmpty()) {
                tvCelebName.text = item.name
                tvCelebName.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            } else {
                // Clearing is needed because views are reused, but the earlier typeface stays.
                tvCelebName.text = ""
            }
            // The click handler casts this tag with `as String`. A null or non-String id therefore
            // throws on click, outside this method's try block.
            celebItemCell.tag = item.celebrityId

            // Reports the clicked view's id and the celebrity id stored in its tag
            celebItemCell.setOnClickListener { listener.invoke(it.id,(it.tag as String)) }
        }catch (ex:Exception){ex.printStackTrace()}
    }


}
