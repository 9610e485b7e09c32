/*
 * Binds one category promo tile in an Epoxy grid: bind sizes the image from the screen width,
 * loads url into it and attaches clickListener, and onVisibilityChanged passes the tracking
 * attributes to HomeHelper as an impression. That impression is sent at most once per model
 * instance, guarded by isLogged, and is held back while the application flags the home list as
 * scrolling.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.util.Log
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
import com.nornefen.cyvobex.reporting.AnalyticsHandler

@EpoxyModelClass
internal abstract class CategoryModel : EpoxyModelWithHolder<CategoryModel.Holder>() {
    @JvmField
    @EpoxyAttribute
    var ctx: Context? = null

    @JvmField
    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null

    @JvmField
    @EpoxyAttribute
    var url: String = ""

    /**
     * Not an Epoxy attribute, so it stays out of model equality. It starts false on each new model
     * instance and turns true only after the impression call returns without throwing, so a call
     * that throws is retried on the next visibility change.
     */
    private var isLogged = false

    @JvmField
    @EpoxyAttribute
    var title: String = ""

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
     * On a 1080 px wide screen the image becomes 490 px wide (1080 / 2.2 truncated) and 308 px
     * high (1080 / 3.5 truncated). A null ctx or imageLoader throws at the !! and is only printed,
     * which leaves the image unloaded and without its listener.
     */
    override fun bind(holder: Holder) {
        try {
            val screenWidth = ctx!!.resources.displayMetrics.widthPixels
            val params = holder.img.layoutParams
            params.width = (screenWidth / 2.2).toInt()
            params.height = (screenWidth / 3.5).toInt()
            holder.img.layoutParams = params
            imageLoader!!.loadSkipMemoryCache(
                holder.img,
                ctx,
                "picasso",
                url
            )
            holder.img.setOnClickListener(clickListener)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.model_category
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 1
    }

    class Holder : KotlinEpoxyHolder() {
        val img: ImageView by bind(R.id.img_home_screen_category_item)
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
        // While the shared scrolling flag is set, the callback returns before touching isLogged,
        // so the impression waits for a later callback once scrolling stops. A null application
        // throws here, outside the try.
        if (CyvobexApplication.application!!.homeListScrolling) {
            return
        }
        if (!isLogged) {
            try {
                Log.d("Full Impression Cat","impression")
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
