/*
 * Shows a brand image row spanning 2 columns, with its height scaled to the screen width and a
 * share icon that is visible only at position 0 when showSharePlp is set. bind sizes the image
 * view, hands it with ctx and url to imageLoader, and attaches clickListener to the share icon;
 * the Holder only finds the two image views. ctx and imageLoader must be set as attributes before
 * binding, or the !! throws and the exception is printed.
 */
package com.nornefen.cyvobex.landing.epoxy.model.plp

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader

@EpoxyModelClass(layout = R.layout.model_brand_details)
abstract class BrandDetailsModel : EpoxyModelWithHolder<BrandDetailsModel.Holder>() {

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    var url:String = ""

    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var currentPosition: Int = 0

    @EpoxyAttribute var showSharePlp: Boolean = false

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    override fun bind(holder: Holder) {
        try {
            if (currentPosition == 0 && showSharePlp) {
                holder.menu_share!!.visibility = View.VISIBLE
            } else {
                holder.menu_share!!.visibility = View.GONE
            }
            // Image height follows the screen width
            val imageHeight = (ctx!!.resources.displayMetrics.widthPixels / 2.36).toInt()
            val layoutParams = holder.img!!.layoutParams
            // Worked example: a 1080 px wide screen gives 1080 / 2.36 = 457.6, truncated to 457,
            // plus 30 makes a 487 px tall image.
            layoutParams.height = imageHeight + 30
            holder.img!!.layoutParams = layoutParams
            imageLoader!!.loadSkipMemoryCache(holder.img, ctx, "picasso", url)
            // Attached whether or not the icon is visible.
            holder.menu_share!!.setOnClickListener(clickListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class Holder : EpoxyHolder() {
        var img: ImageView? = null
            private set
        var menu_share: ImageView? = null
            private set


        override fun bindView(itemView: View) {

            img = itemView.findViewById(R.id.img)
            menu_share = itemView.findViewById(R.id.menu_share)
        }
    }

}
