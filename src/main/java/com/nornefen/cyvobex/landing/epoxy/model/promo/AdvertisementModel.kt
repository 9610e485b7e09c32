/*
 * Epoxy model for an advertisement image tile in the home list. bind sizes the frame from the
 * screen width, picks a border background from HomeData's horizontal padding flag, loads the image
 * URL and attaches one click listener to both the image and the share icon. onVisibilityChanged
 * reports one impression through HomeHelper once the home list is not scrolling, using the
 * analytics fields set as Epoxy attributes. Grid width and tile shape both follow isSquare.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.view.View
import android.widget.FrameLayout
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
import com.nornefen.cyvobex.reporting.AnalyticsHandler

@EpoxyModelClass
abstract class AdvertisementModel : EpoxyModelWithHolder<AdvertisementModel.Holder>() {

    @JvmField
    @EpoxyAttribute
    var url: String = ""

    @JvmField
    @EpoxyAttribute
    var isSquare = false

    @JvmField
    @EpoxyAttribute
    var showSharePlp = false

    @JvmField
    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var currentPosition = 0

    @JvmField
    @EpoxyAttribute
    var widgetPosition = 0

    @JvmField
    @EpoxyAttribute
    var banner: Banner? = null

    @JvmField
    @EpoxyAttribute
    var details: HomeData.HeaderDetails? = null

    @JvmField
    var itemPos = 0

    @JvmField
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
    var screenName: String? = null

    @JvmField
    @EpoxyAttribute
    var ctx: Context? = null

    @JvmField
    @EpoxyAttribute
    var data: HomeData? = null

    @JvmField
    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null
    /**
     * Set to true only after logImpressionWithDisplayTime returns without throwing, so a failed
     * attempt is retried on the next visibility callback.
     */
    private var isLogged: Boolean = false

    override fun getDefaultLayout(): Int {
        return R.layout.model_advertisement
    }

    /**
     * A square tile takes one grid span and any other tile takes two.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return if (isSquare) {
            1
        } else {
            2
        }
    }

    override fun bind(holder: Holder) {
        // ctx, data and imageLoader are dereferenced with !!, so a missing one throws inside this
        // try. The stack trace is printed and the remaining steps of bind are skipped.
        try {
            val metrics =
                ctx!!.resources.displayMetrics
            val margin = ctx!!.resources.getDimensionPixelSize(R.dimen._6sdp)
            val side = ctx!!.resources.getDimensionPixelSize(R.dimen._4sdp)
            val rotationAngle: Int
            val width: Int
            // A square tile splits the width left after two outer margins and one side gap in half
            // and uses that for both sides. For example, with a 1080 px screen, 12 px margins and
            // an 8 px gap, (1080 - 24 - 8) / 2 = 524 by 524. Otherwise the width is 1080 - 24 =
            // 1056 and the height is a third of the screen, 360.
            if (isSquare) {
                width =
                    ((metrics.widthPixels - margin - margin - side) / 2.0).toInt()
                rotationAngle = width
            } else {
                width =
                    metrics.widthPixels - margin - margin
                rotationAngle = (metrics.widthPixels / 3.0).toInt()
            }
            var params = holder.advertisementBlock.layoutParams
            params.width = width
            params.height = rotationAngle
            holder.advertisementBlock.layoutParams = params

            // The share icon is visible only on the first item of the first widget, and only when
            // showSharePlp is set.
            if (widgetPosition == 0 && currentPosition == 0 && showSharePlp) {
                holder.menuShare.visibility = View.VISIBLE
            } else {
                holder.menuShare.visibility = View.GONE
            }

            // Bordered background only for padded, non-square items
            val homeData = data!!
            // When horizontalPadding is null, neither branch runs and no background is set here.
            if (homeData.horizontalPadding != null && homeData.horizontalPadding == false) {
                holder.img.setBackgroundResource(R.drawable.border_item_contest_et_transparent)
            } else if (homeData.horizontalPadding != null && homeData.horizontalPadding == true && !isSquare) {
                holder.img.setBackgroundResource(R.drawable.border_item_contest_et)
            }
            // Loads url through loadSkipMemoryCache with the fixed "picasso" tag string.
            imageLoader!!.loadSkipMemoryCache(holder.img, ctx, "picasso", url)
            // The image and the share icon share one listener, so any difference between the two
            // taps is left to the listener's view argument.
            holder.img.setOnClickListener(clickListener)
            holder.menuShare.setOnClickListener(clickListener)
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
        // No impression is recorded while the application-wide homeListScrolling flag is set.
        // Logging waits for a visibility callback that arrives after scrolling has stopped.
        if (CyvobexApplication.getApplication()!!.homeListScrolling) {
            return
        }

        // Impression is logged only once per model
        if (!isLogged) {
            try {
                // Passes widgetPos and currentPosition as the two positions, with a display time
                // of 0L.
                HomeHelper.logImpressionWithDisplayTime(
                    analyticsHandler,
                    widgetPos,
                    currentPosition,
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

    /**
     * Views are looked up by id through the bind delegate of KotlinEpoxyHolder.
     */
    class Holder : KotlinEpoxyHolder() {
        val advertisementBlock: FrameLayout by bind(R.id.advertisementBlock)
        val img: ImageView by bind(R.id.imgAdvertisement)
        val menuShare: ImageView by bind(R.id.menu_share)
    }

    companion object
}
