/*
 * Epoxy model for a single-span brand image tile that uses view binding instead of id delegates.
 * bind sizes the image from the screen width alone, loads the URL and attaches the click listener.
 * onVisibilityChanged writes a debug log and sends one impression per model instance through
 * HomeHelper once the home list is not scrolling.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.util.Log
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.databinding.ModelBrandBinding
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.reporting.AnalyticsHandler

@EpoxyModelClass
abstract class BrandModel : EpoxyModelWithHolder<BrandModel.Holder>() {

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
    var widgetPos = 0

    @JvmField
    @EpoxyAttribute
    var banner: Banner? = null

    @JvmField
    @EpoxyAttribute
    var details: HomeData.HeaderDetails? = null

    @JvmField
    var title = ""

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
    var imageLoader: CyvobexImageLoader? = null

    override fun getDefaultLayout(): Int {
        return R.layout.model_brand
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
        itemCount: Int
    ): Int {
        return 1
    }

    /**
     * Set only after the impression call returns, so exceptions leave it false for a retry.
     */
    private var isLogged: Boolean = false

    override fun bind(holder: Holder) {
        // A null ctx or imageLoader throws inside this try. The stack trace is printed and the
        // listener is not attached.
        try {

            val metrics =
                ctx!!.resources.displayMetrics
            // The size ignores margins: 1080 px gives 1080 / 2.2 = 490 px wide and 1080 / 3 = 360
            // px high after truncation.
            val width : Int = (metrics.widthPixels / 2.2).toInt()
            val rotationAngle: Int = (metrics.widthPixels / 3.0).toInt()
            var params = holder.binding.imgHomeScreenFeatureBrandItem.layoutParams
            params.width = width
            params.height = rotationAngle
            holder.binding.imgHomeScreenFeatureBrandItem.layoutParams = params

            imageLoader!!.loadSkipMemoryCache(holder.binding.imgHomeScreenFeatureBrandItem, ctx, "picasso", url)
            holder.binding.imgHomeScreenFeatureBrandItem.setOnClickListener(clickListener)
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
        // Skips logging while the application-wide homeListScrolling flag is set.
        if (CyvobexApplication.getApplication()!!.homeListScrolling) {
            return
        }

        // Impression is logged only once per model
        if (!isLogged) {
            try {
                // Written on every attempt, before the impression call, including attempts that
                // then throw.
                Log.d("Full Impression Brand", "impression")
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

    /**
     * Epoxy calls bindView when it creates the holder for an item view, which fills binding before
     * bind() reads it. Reading binding before that point throws
     * UninitializedPropertyAccessException.
     */
    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {
            binding = ModelBrandBinding.bind(itemView)
        }

        lateinit var binding: ModelBrandBinding
    }
}
