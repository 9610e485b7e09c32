/*
 * Binds a category tile with a caption: bind passes url and 28 to the image loader's
 * transformation variant, sets the title text and attaches clickListener. The holder applies the
 * shared SF Pro rounded font to the caption once per view, and each tile takes one span.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.landing.epoxy.KotlinEpoxyHolder

@EpoxyModelClass
internal abstract class CategoryTVModel : EpoxyModelWithHolder<CategoryTVModel.Holder>() {


    /**
     * DoNotHash leaves ctx out of the generated equals and hashCode, so a different Context alone
     * does not make Epoxy treat the model as changed.
     */
    @EpoxyAttribute(
        EpoxyAttribute.Option.DoNotHash
    )
    var ctx: Context? = null

    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null

    @EpoxyAttribute
    var url: String = ""

    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var data: HomeData? = null

    override fun getDefaultLayout(): Int {
        return R.layout.model_btqtv_category_new
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 1
    }

    public override fun bind(holder: Holder) {
        // Any failure, such as a null imageLoader at the !!, is printed and skips the title and
        // listener steps that follow.
        try {
            imageLoader!!.loadSkipMemoryCachebyTransformation(
                holder.img, ctx,
                "picasso", url, 28
            )
            holder.title.text = title
            holder.img.setOnClickListener(clickListener)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    class Holder : KotlinEpoxyHolder() {
        val title: TextView by bind<TextView>(R.id.img_homes_screen_tv_title)
        val img: ImageView by bind<ImageView>(R.id.img_homes_screen_tv_item)
        /**
         * Epoxy calls this when the holder is created for a view, so the typeface is set once per
         * view rather than on every bind.
         */
        override fun bindView(itemView: View) {
            super.bindView(itemView)

            title.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        }
    }
}
