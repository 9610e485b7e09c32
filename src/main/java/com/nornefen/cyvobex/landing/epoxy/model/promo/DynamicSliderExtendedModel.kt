/*
 * Binds one full-width slider banner. It sizes the container from the banner's stored width and
 * height against the screen width, loads the image with Glide for GIF urls or with the injected
 * image loader otherwise, and forwards taps to the landing callbacks. Impressions are logged from
 * the visibility callback rather than from bind. Everything bind reads, including ctx, data and
 * the index i into data.bannerData, must be set first, because a missing value throws and the
 * catch blocks quietly stop the rest of the binding.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.reporting.AnalyticsHandler

@EpoxyModelClass(layout = R.layout.slider_extended_model)

abstract class DynamicSliderExtendedModel : EpoxyModelWithHolder<DynamicSliderExtendedModel.Holder>() {

    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null
    @EpoxyAttribute
    var i = 0
    @EpoxyAttribute
    var urls: String? = null
    @EpoxyAttribute
    var details: HomeData.HeaderDetails? =null
    @EpoxyAttribute
    var widgetPos = 0
    @EpoxyAttribute
    var itemPos = 0
    @EpoxyAttribute
    var banner: Banner? = null
    @EpoxyAttribute
    var pushGender: String? = null
    @EpoxyAttribute
    var storeValue: String? = null
    @EpoxyAttribute
    var type: String? = null
    @EpoxyAttribute
    var promoName: String? = null
    @EpoxyAttribute
    var listOwner: String? = null
    @EpoxyAttribute
    var finalBlockId: String? = null
    @EpoxyAttribute
    var finalBlockName: String? = null
    @EpoxyAttribute
    var finalPositionWidget: String? = null
    @EpoxyAttribute
    var clickListener: View.OnClickListener ?= null
    @EpoxyAttribute
    var ctx: Context? = null
    @EpoxyAttribute
    var callbacks: LandingController.AdapterCallbacks? = null
    @EpoxyAttribute
    var data: HomeData? = null
    @EpoxyAttribute
    var widgetPosition = 0
        /**
         * This field is not an EpoxyAttribute, so it takes no part in Epoxy's diffing.
         */
        private var isLogged = false
    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    override fun getDefaultLayout(): Int = R.layout.slider_extended_model

    /**
     * Always takes a single span, whatever the grid's span count or the item's position.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int  =1

    /**
     * Asks Epoxy to save this item's view state when it is unbound and restore it when the item is
     * bound again.
     */
    override fun shouldSaveViewState(): Boolean = true

    override fun bind(holder: DynamicSliderExtendedModel.Holder) {

        try {
            // Any step in this try that throws stops bind at that point, so the image may stay
            // unloaded and the click listener unset. Examples are a null ctx or data, an i outside
            // bannerData, or a size string that is not a number.
            val screenWidth = ctx!!.resources.displayMetrics.widthPixels
            //calculate height of image based on screen width and image aspect ratio
            var width = 0.0
            if (!data!!.bannerData[i].width.isNullOrEmpty()) {
                width = data!!.bannerData[i].width.toDouble()
            }
            var height = 0.0
            if (!data!!.bannerData[i].height.isNullOrEmpty()) {
                height = data!!.bannerData[i].height.toDouble()
            }
            var ratio = 0.0
            // Both sizes must exceed 1, else the ratio stays 0 and the container gets zero height.
            // Example: a 1080 px screen with width "720" and height "360" gives a ratio of 0.5 and
            // a height of 540 px.
            if (height > 1 && width > 1) {
                ratio = height / width
            }
            val heightCalculated = screenWidth * ratio
            // The edited params are assigned back through setLayoutParams, so the new size takes
            // effect on the next layout.
            val imageLayoutParams = holder.llSlider!!.layoutParams
            imageLayoutParams.width = screenWidth
            imageLayoutParams.height = heightCalculated.toInt()
            holder.llSlider!!.layoutParams = imageLayoutParams
            // loadImage catches its own errors, so a failed load does not stop the click listener
            // below from being set.
            loadImage(holder, urls)

            // The tap passes the bannerData entry at i, not the banner attribute, together with
            // fixed false flags and two empty strings. Errors from the callback are printed and
            // swallowed.
            holder.image!!.setOnClickListener {
                try{
                    callbacks!!.homeItemListenerWithEpoxy(
                            i,
                            data!!.bannerData[i],
                            details,
                            widgetPosition,
                            type,
                            promoName,
                            false,
                            false,
                            data,
                            "",""
                    )
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }

        }  catch (e: Resources.NotFoundException) {
            e?.printStackTrace()
        } catch (e: Exception) {
            e?.printStackTrace()
        }

    }


    /**
     * Resolves the image view and its LinearLayout container once per inflated view, and only
     * bindView may assign them.
     */
    class Holder : EpoxyHolder() {
        var image: ImageView? = null
            private set
        var llSlider: LinearLayout? = null
            private set
        override fun bindView(itemView: View) {
            image = itemView.findViewById(R.id.image)
            llSlider = itemView.findViewById(R.id.llSlider)
        }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: Holder) {
        super.onVisibilityStateChanged(visibilityState, holder)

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

        // While the home list is scrolling, no impression is logged and isLogged stays false. A
        // later visibility callback, once scrolling has stopped, can still log it.
        if (CyvobexApplication.application!!.homeListScrolling){
            return;
        }


        // isLogged turns true only after logImpressionWithDisplayTime returns, so a throwing log
        // call is retried on the next visibility change. Once the flag is true, this model
        // instance never logs again.
        if (!isLogged) {
            try {
                HomeHelper.logImpressionWithDisplayTime(
                        analyticsHandler,
                        widgetPos!!,
                        itemPos!!,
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
                        0
                )
                isLogged = true
            } catch (e: Exception) {
                e?.printStackTrace()
            }
        }

    }


    private fun loadImage(holder: Holder, image: String?) {
        try {
            // A null url throws here and is caught, so nothing is loaded. The GIF check only
            // matches an all-lowercase or all-uppercase extension anywhere in the url. Every other
            // url goes to the image loader, with the same placeholder shown while loading and on
            // error.
            if (image!!.contains(".gif") || image.contains(".GIF")) {
                val imageView = holder.image
                Glide.with(ctx!!)
                        .asGif()
                        .apply(RequestOptions().skipMemoryCache(true))
                        .load(image)
                        .into(imageView!!)
            } else {
                val imageView =holder. image
                imageLoader!!.loadSkipMemoryWithError(imageView, ctx,"picasso", image,R.drawable.place_holder_white, R.drawable.place_holder_white)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


}
