/*
 * Epoxy model for a titled image tile that always occupies one grid span. bind sets the image
 * width from the screen width, loads the URL, sets the title text and attaches the click listener.
 * onVisibilityChanged sends one impression per model instance through HomeHelper with widgetPos
 * and itemPos, and skips while the home list is scrolling.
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
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.landing.epoxy.KotlinEpoxyHolder
import com.nornefen.cyvobex.reporting.AnalyticsHandler

@EpoxyModelClass
abstract class BTQTVModel : EpoxyModelWithHolder<BTQTVModel.Holder>() {
    @JvmField
    @EpoxyAttribute
    var title = ""

    @JvmField
    @EpoxyAttribute
    var url = ""

    @JvmField
    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var itemPos = 0

    @JvmField
    @EpoxyAttribute
    var banner: Banner? = null

    @JvmField
    @EpoxyAttribute
    var details: HomeData.HeaderDetails? = null


    @JvmField
    @EpoxyAttribute
    var widgetPos = 0

    @JvmField
    @EpoxyAttribute
    var promoName: String? = null

    @JvmField
    @EpoxyAttribute
    var type: String? = null

    @JvmField
    @EpoxyAttribute
    var pushGender: String? = null

    @JvmField
    @EpoxyAttribute
    var storeValue: String? = null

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

    @JvmField
    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    @JvmField
    @EpoxyAttribute
    var ctx: Context? = null

    @JvmField
    @EpoxyAttribute
    var data: HomeData? = null

    @JvmField
    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null
    override fun getDefaultLayout(): Int {
        return R.layout.model_btqtv
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 1
    }

    /**
     * Becomes true only after a successful impression call. It is per model instance, not per
     * view.
     */
    private var isLogged: Boolean = false

    override fun bind(holder: Holder) {
        // A null ctx or imageLoader throws here. The stack trace is printed and the image, title
        // and listener that follow are left unset.
        try {

            val metrics =
                ctx!!.resources.displayMetrics
            val sideMargin = ctx!!.resources.getDimensionPixelSize(R.dimen._4sdp)
            val margin = ctx!!.resources.getDimensionPixelSize(R.dimen._6sdp)


            // The width left after two outer margins and one side gap is divided by 1.8. For
            // example, 1080 px with 12 px margins and an 8 px gap gives 1048 / 1.8 = 582 px after
            // truncation. Only the width is set, so the height comes from the layout.
            val imageContent : Int = ((metrics.widthPixels - margin - margin - sideMargin) / 1.8).toInt()

            var params = holder.img.layoutParams
            params.width = imageContent
            holder.img.layoutParams = params
            // Loads url through loadSkipMemoryCache with the fixed "picasso" tag string. The title
            // is set after the load call.
            imageLoader!!.loadSkipMemoryCache(holder.img, ctx, "picasso", url)
            holder.title.text = title
            holder.img.setOnClickListener(clickListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onVisibilityChanged(
        percentVisibleHeight: Float,
        percentVisibleWidth: Float,
        totalHeightVisible: Int,
        totalWidthVisible: Int,
        holder: Holder
    ) {
        super.onVisibilityChanged(
            percentVisibleHeight,
            percentVisibleWidth,
            totalHeightVisible,
            totalWidthVisible,
            holder
        )
        // Returns without logging while the application-wide homeListScrolling flag is set. A
        // later visibility callback after scrolling stops can still log.
        if (CyvobexApplication.getApplication()!!.homeListScrolling) {
            return
        }

        // Impression is logged only once per model
        if (!isLogged) {
            try {
                // If this throws, isLogged stays false and the next visibility callback tries
                // again. The display time is always 0L.
                HomeHelper.logImpressionWithDisplayTime(
                    analyticsHandler,
                    widgetPos,
                    itemPos,
                    banner,
                    details,
                    pushGender,
                    storeValue,
                    type,
                    promoName,
                    listOwner,
                    finalBlockId,
                    finalBlockName,
                    finalPositionWidget,
                    0L
                )

                isLogged = true

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    class Holder : KotlinEpoxyHolder() {
        val img: ImageView by bind(R.id.img_homes_screen_tv_item)
        val title: TextView by bind(R.id.img_homes_screen_tv_title)
    }
}
