/*
 * Epoxy model for a single-span banner image whose size depends on whether it sits in a carousel
 * and, if so, on the size value. bind picks two divisors, turns the screen width into the banner
 * frame's width and height, loads the URL, sets a border background from HomeData's horizontal
 * padding flag and attaches the click listener. onVisibilityChanged logs one impression per model
 * instance through HomeHelper, and skips while the home list is scrolling.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
abstract class BannerModel : EpoxyModelWithHolder<BannerModel.Holder>() {

    @JvmField
    @EpoxyAttribute
    var url = ""

    @JvmField
    @EpoxyAttribute
    var isCarousel = false

    @JvmField
    @EpoxyAttribute
    var size = 0

    @JvmField
    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var itemPos = 0

    @JvmField
    @EpoxyAttribute
    var widgetPos = 0

    @JvmField
    @EpoxyAttribute
    var banner: Banner? = null

    @JvmField
    @EpoxyAttribute
    var details: HomeData.HeaderDetails? = null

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
        return R.layout.model_banner
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 1
    }

    /**
     * Flips to true only when the impression call completes, so a throwing call is retried on
     * later callbacks.
     */
    private var isLogged: Boolean = false

    override fun bind(holder: Holder) {
        // A non-carousel banner keeps the 2.0 and 2.0 defaults because the first branch is empty.
        // A carousel with size 2 uses 2.0 and 3.0, and a carousel of any other size uses 2.2 and
        // 3.2.
        try {
            // Divisors of the available width for the banner's width and height
            var width = 2.0
            var height = 2.0
            if (!isCarousel) {
            } else if (isCarousel && size == 2) {
                width = 2.0
                height = 3.0
            } else {
                width = 2.2
                height = 3.2
            }
            val metrics = ctx!!.resources.displayMetrics
            val margin = ctx!!.resources.getDimensionPixelSize(R.dimen._4sdp)
            val defaultMargin = ctx!!.resources.getDimensionPixelSize(R.dimen._6sdp)
            val w: Int
            val h: Int
            // A non-carousel banner divides the width left after two default margins and one side
            // gap, so both sides are equal: 1080 px, 12 px margins and an 8 px gap give 1048 / 2 =
            // 524 by 524. A carousel banner divides the full screen width instead: size 2 gives
            // 540 by 360, and other sizes give 1080 / 2.2 = 490 by 1080 / 3.2 = 337.
            if (!isCarousel) {
                w = ((metrics.widthPixels - defaultMargin - defaultMargin - margin) / width).toInt()
                h = ((metrics.widthPixels - defaultMargin - defaultMargin - margin) / height).toInt()
            } else {
                w = (metrics.widthPixels / width).toInt()
                h = (metrics.widthPixels / height).toInt()
            }
            val params = holder.bannerBlock.layoutParams
            params.width = w
            params.height = h
            holder.bannerBlock.layoutParams = params
            // The image load starts before the background is chosen. A null data then throws after
            // the load, which skips the background and the click listener.
            imageLoader!!.loadSkipMemoryCache(holder.img, ctx, "picasso", url)
            val view = holder.img
            val homeData = data!!
            // No square check applies here. When horizontalPadding is null, the background is left
            // as it was.
            if (homeData.horizontalPadding != null && homeData.horizontalPadding == false) {
                holder.img.setBackgroundResource(R.drawable.border_item_contest_et_transparent)
            } else if (homeData.horizontalPadding != null && homeData.horizontalPadding == true) {
                holder.img.setBackgroundResource(R.drawable.border_item_contest_et)
            }
            view.setOnClickListener(clickListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only forwards to the superclass; impressions are handled in onVisibilityChanged.
     */
    override fun onVisibilityStateChanged(visibilityState: Int, holder: Holder) {
        super.onVisibilityStateChanged(visibilityState, holder)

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
        // While the application-wide homeListScrolling flag is set, the callback returns before
        // the isLogged check.
        if (CyvobexApplication.getApplication()!!.homeListScrolling) {
            return
        }

        // Impression is logged only once per model
        if (!isLogged) {
            try {
                // Reports widgetPos and itemPos with a display time of 0L.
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
        val img: ImageView by bind(R.id.imgBanner)
        val bannerBlock: LinearLayout by bind(R.id.bannerBlock)
    }
}
