/*
 * Binds one advertisement banner described by data.bannerData[i] in an Epoxy grid. bind works out
 * the banner's height-to-width ratio, sets llSlider's width to half the screen width less padding
 * and its height from that ratio, picks a border background and loads urls into image.
 * onVisibilityChanged reports one impression once the home list is not scrolling. isSquare drives
 * both the width calculation and the span count.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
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
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.reporting.AnalyticsHandler

@EpoxyModelClass
internal abstract class DynamicAdvertisementModel : EpoxyModelWithHolder<DynamicAdvertisementModel.Holder>() {
    @JvmField
    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null

    @JvmField
    @EpoxyAttribute
    var ctx: Context? = null

    /**
     * Not an Epoxy attribute, so a new model instance starts at false; it flips to true only after
     * a successful impression call.
     */
    private var isLogged = false

    @JvmField
    @EpoxyAttribute
    var urls: String? = null

    /**
     * Index into data.bannerData for the banner whose width and height set the slider size. An
     * index past the end of the list throws, and the catch in bind prints it.
     */
    @JvmField
    @EpoxyAttribute
    var i = 0

    @JvmField
    @EpoxyAttribute
    var widgetPosition = 0

    @JvmField
    @EpoxyAttribute
    var isSquare = false

    @JvmField
    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var data: HomeData? = null

    @JvmField
    @EpoxyAttribute
    var callbacks: LandingController.AdapterCallbacks? = null

    @JvmField
    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    @JvmField
    @EpoxyAttribute
    var banner: Banner? = null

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

    public override fun bind(holder: Holder) {
        try {
            val screenWidth = ctx!!.resources.displayMetrics.widthPixels
            var ratio = 0.0
            var width = 0.0
            var height = 0.0
            // A missing width or height stays 0, which keeps ratio at 0.
            if (data!!.bannerData[i].width != null) width =
                data!!.bannerData[i].width.toDouble()
            if (data!!.bannerData[i].height != null) height =
                data!!.bannerData[i].height.toDouble()
            // Height-to-width ratio of the banner, used to size the slider
            if (height > 1 && width > 1) ratio = height / width
            // Both dimension resources feed the width. With pad at 12 px and second at 8 px on a
            // 1080 px screen, a square cell is (1080 - 24 - 8) / 2 = 524 px wide and any other
            // cell is (1080 - 24) / 2 = 528 px.
            val pad = ctx!!.resources.getDimensionPixelSize(R.dimen._6sdp)
            val second = ctx!!.resources.getDimensionPixelSize(R.dimen._4sdp)
            val sliderParams = holder.llSlider.layoutParams
            val screenDisplayWidth = (if (isSquare) {
                (screenWidth - pad - pad - second) / 2.0
            } else {
                (screenWidth - pad - pad) / 2.0
            }).toInt()
            // A 600 x 300 banner gives ratio 0.5, so a 516 px square cell is 258 px high. A ratio
            // of 0 gives a height of 0.
            val sliderHeight = (screenDisplayWidth * ratio).toInt()
            sliderParams.height = sliderHeight
            sliderParams.width = screenDisplayWidth
            holder.llSlider.layoutParams = sliderParams
            // horizontalPadding picks the background: false gives the transparent border drawable,
            // true gives the bordered one, and null leaves whatever background the view already
            // has.
            if (data!!.horizontalPadding != null && !data!!.horizontalPadding) holder.image.setBackgroundResource(R.drawable.border_item_contest_et_transparent) else if (data!!.horizontalPadding != null && data!!.horizontalPadding) holder.image.setBackgroundResource(
                R.drawable.border_item_contest_et
            )
            // loadImage has its own try, so a failed image load is printed there and the click
            // listener below is still attached.
            loadImage(holder, urls)
            holder.image.setOnClickListener(clickListener)
        } catch (ex: Resources.NotFoundException) {
            // A missing dimension resource lands here. Any other failure, such as null data or
            // ctx, goes to the general catch below.
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun loadImage(holder: Holder, image: String?) {
        try {
            imageLoader!!.loadSkipMemoryCache(
                holder.image,
                ctx,
                "picasso",
                image
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return if (isSquare) 1 else 2
    }

    override fun getDefaultLayout(): Int {
        return R.layout.dynamic_advertisement_slider_model
    }

    /**
     * Returning true makes Epoxy save this view's state when it is recycled and restore it when
     * the model binds again.
     */
    override fun shouldSaveViewState(): Boolean {
        return true
    }

    class Holder : KotlinEpoxyHolder() {
        val image: ImageView by bind(R.id.image)
        val llSlider: ImageView by bind(R.id.llSlider)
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
        // While the shared flag is set, the callback returns without touching isLogged, so
        // reporting waits for a later callback after scrolling stops. A null application throws
        // here, outside the try.
        if (CyvobexApplication.application!!.homeListScrolling) {
            return
        }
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
