/*
 * Binds one celebrity promo tile: bind sizes the image from the screen width, passes url and 45 to
 * the loader's transformation variant, sets the caption and attaches clickListener.
 * onVisibilityChanged reports a single impression through HomeHelper with the tracking attributes.
 * Unlike the category and advertisement models, the impression here does not wait for the home
 * list to stop scrolling.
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
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.RoundedCornersTransformation
import com.nornefen.cyvobex.landing.epoxy.KotlinEpoxyHolder
import com.nornefen.cyvobex.reporting.AnalyticsHandler

@EpoxyModelClass
internal abstract class CelebrityModel : EpoxyModelWithHolder<CelebrityModel.Holder>() {
    @JvmField
    @EpoxyAttribute
    var ctx: Context? = null

    @JvmField
    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null

    @JvmField
    @EpoxyAttribute
    var url: String = ""

    @JvmField
    @EpoxyAttribute
    var title: String? = null

    /**
     * Private and not an Epoxy attribute, it starts false on every new model instance and stops
     * later visibility callbacks on the same instance from reporting again.
     */
    private var isLogged = false

    @JvmField
    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var banner: Banner? = null

    @JvmField
    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    @JvmField
    @EpoxyAttribute
    var widgetPos = 0

    @JvmField
    @EpoxyAttribute
    var itemPos = 0

    @JvmField
    @EpoxyAttribute
    var promoName: String? = null

    @JvmField
    @EpoxyAttribute
    var pushGender: String? = null

    @JvmField
    @EpoxyAttribute
    var storeValue: String? = null

    @JvmField
    @EpoxyAttribute
    var type: String? = null

    @JvmField
    @EpoxyAttribute
    var details: HomeData.HeaderDetails? = null

    @JvmField
    @EpoxyAttribute
    var listOwner: String? = null

    @JvmField
    @EpoxyAttribute
    var finalBlockId: String? = null

    @JvmField
    @EpoxyAttribute
    var finalBlockName: String? = null
    @JvmField
    @EpoxyAttribute
    var finalPositionWidget: String? = null

    /**
     * The image is sized taller than it is wide: on a 1080 px screen it is 327 px wide (1080 / 3.3
     * truncated) and 372 px high (1080 / 2.9 truncated). Any exception, including a null ctx or
     * imageLoader at the !!, is printed and ends the bind early, leaving the caption and listener
     * unset.
     */
    override fun bind(holder: Holder) {
        try {
            val screenWidth = ctx!!.resources.displayMetrics.widthPixels
            val params = holder.img.layoutParams
            params.width = (screenWidth / 3.3).toInt()
            params.height = (screenWidth / 2.9).toInt()
            holder.img.layoutParams = params
            val transformation =
                RoundedCornersTransformation(45, 0)
            imageLoader!!.loadSkipMemoryCachebyTransformation(
                holder.img,
                ctx,
                "picasso",
                url,
                45
            )
            // title may be null, which leaves the TextView empty.
            holder.title.text = title
            holder.img.setOnClickListener(clickListener)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.celebrity_item
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 1
    }

    class Holder : KotlinEpoxyHolder() {

        val img: ImageView by bind(R.id.img_celebrity)
        val title: TextView by bind(R.id.text_celebrity)
    }


    override fun onVisibilityChanged(
        percentVisibleHeight: Float,
        percentVisibleWidth: Float,
        visibleHeight: Int,
        visibleWidth: Int,
        holder: Holder
    ) {
        super.onVisibilityChanged(
            percentVisibleHeight,
            percentVisibleWidth,
            visibleHeight,
            visibleWidth,
            holder
        )

        // Reports on the first visibility callback, however much of the tile is showing. isLogged
        // turns true only after the helper returns, so if the helper throws, the next callback
        // tries again.
        if (!isLogged) {
            try {
                HomeHelper.logImpressionWithDisplayTime(
                    analyticsHandler, widgetPos, itemPos, banner,
                    details, pushGender, storeValue, type, promoName, listOwner, finalBlockId
                            , finalBlockName,finalPositionWidget, 0
                )
                isLogged = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

    }
}
