/*
 * Binds one slider banner image in a landing list, optionally with a share icon, and logs its
 * impression once it is visible while the list is idle. bind sets the share icon's visibility,
 * loads the image through Glide, sets the accessibility label and the tap handlers, then applies
 * bottom padding from data. A throw at any step skips every step after it. Share taps reach a
 * brand or celebrity landing screen only when callbacks is one of those two fragment types.
 */
package com.nornefen.cyvobex.landing.epoxy.model.promo

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Banner
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding

@EpoxyModelClass(layout = R.layout.model_slider_new)
abstract class SliderModelNew : EpoxyModelWithHolder<SliderModelNew.Holder>() {

    @JvmField
    @EpoxyAttribute
    var i = 0
    @JvmField
    @EpoxyAttribute
    var urls: String? = null
    @JvmField
    @EpoxyAttribute
    var details: HomeData.HeaderDetails? =null
    @JvmField
    @EpoxyAttribute
    var widgetPos = 0
    @JvmField
    @EpoxyAttribute
    var itemPos = 0
    @JvmField
    @EpoxyAttribute
    var showSharePlp = false
    @JvmField
    @EpoxyAttribute
    var currentPosition = 0

    @JvmField
    @EpoxyAttribute
    var banner: Banner? = null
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
    var promoName: String? = null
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
    var clickListener: View.OnClickListener? =null
    @JvmField
    @EpoxyAttribute
    var ctx: Context? = null
    @JvmField
    @EpoxyAttribute
    var callbacks: LandingController.AdapterCallbacks? = null
    @JvmField
    @EpoxyAttribute
    var data: HomeData? = null
    @JvmField
    @EpoxyAttribute
    var widgetPosition = 0
    private var isLogged = false
    @JvmField
    @EpoxyAttribute
    var analyticsHandler: AnalyticsHandler? = null

    override fun getDefaultLayout(): Int = R.layout.model_slider_new

    /**
     * Always one span, whatever the span count or the item's position.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int  =1

    override fun shouldSaveViewState(): Boolean = true

    override fun bind(holder: SliderModelNew.Holder) {

        try {

            // The share icon shows only on the first item of the first widget, and only when
            // showSharePlp is set. Both branches set visibility, so a recycled view never keeps an
            // earlier state.
            if(currentPosition ==0 && widgetPosition == 0 && showSharePlp){
                holder.menu_share!!.visibility = View.VISIBLE
            }else{
                holder.menu_share!!.visibility = View.GONE
            }

            // loadImage catches its own errors, so a failed load still lets the label and
            // listeners below be set.
            loadImage(holder, urls)
            holder.image!!.contentDescription = banner?.label
            // The tap passes the banner attribute with fixed false flags and two empty strings.
            // Errors from the callback are printed and swallowed.
            holder.image!!.setOnClickListener {
                try{
                    callbacks!!.homeItemListenerWithEpoxy(
                        i,
                        banner,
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
            // Share taps are routed by the runtime type of callbacks. For any other type, or a
            // null callbacks, the tap does nothing.
            holder.menu_share!!.setOnClickListener {
                if(callbacks is BrandLandingFragment){
                    (callbacks as BrandLandingFragment?)?.brandandCelebrityShareClick(i,
                        banner,
                        details,
                        widgetPosition,
                        type,
                        promoName)
                } else if(callbacks is FragmentCelebrityLanding){
                    (callbacks as FragmentCelebrityLanding?)?.brandandCelebrityShareClick(i,
                        banner,
                        details,
                        widgetPosition,
                        type,
                        promoName)
                }

            }


            // data must be set, or this check throws and the padding keeps its previous value.
            // When verticalPadding is true, the image gets a bottom inset of the _8sdp dimension.
            // Otherwise the inset is reset to zero, so a recycled view drops padding left from an
            // earlier bind.
            if(data!!.verticalPadding != null && data!!.verticalPadding){
                val bottomPadding = ctx!!.getResources().getDimensionPixelSize(R.dimen._8sdp);
                holder.image!!.setPadding(0, 0, 0, bottomPadding);
            } else {
                holder.image!!.setPadding(0, 0, 0, 0);
            }

        }  catch (e: Resources.NotFoundException) {
            e?.printStackTrace()
        } catch (e: Exception) {
            e?.printStackTrace()
        }

    }


    /**
     * Looks up the banner image and the share icon once per inflated view, and only bindView may
     * assign them.
     */
    class Holder : EpoxyHolder() {
        var image: ImageView? = null
            private set
        var menu_share: ImageView? = null
            private set
        override fun bindView(itemView: View) {
            image = itemView.findViewById(R.id.image)
            menu_share = itemView.findViewById(R.id.menu_share)
        }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: SliderModelNew.Holder) {
        super.onVisibilityStateChanged(visibilityState, holder)
    }



    override fun onVisibilityChanged(
        percentVisibleHeight: Float,
        percentVisibleWidth: Float,
        visibleHeight: Int,
        visibleWidth: Int,
        holder: SliderModelNew.Holder
    ) {
        super.onVisibilityChanged(
            percentVisibleHeight,
            percentVisibleWidth,
            visibleHeight,
            visibleWidth,
            holder
        )

        // No impression is logged while the home list is scrolling. isLogged stays false, so a
        // visibility callback after scrolling stops can still log it.
        if (CyvobexApplication.application!!.homeListScrolling){
            return;
        }


        // isLogged becomes true only after the log call returns, so a throw is retried on the next
        // visibility change. After that, this model instance never logs again.
        if (!isLogged) {
            try {
                Log.d("Full Impression Slider","impression")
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


    private fun loadImage(holder: SliderModelNew.Holder, image: String?) {
        try {
            // A null url skips the GIF branch and goes to the plain load. GIFs load as animations
            // without the memory cache. Other images cache both source and decoded data on disk
            // and show the white placeholder while loading and on error.
            if (image != null && (image.contains(".gif") || image.contains(".GIF"))) {
                val imageView = holder.image
                Glide.with(this.ctx!!)
                    .asGif()
                    .apply(RequestOptions().skipMemoryCache(true))

                    .load(image)
                    .into(imageView!!)
            } else {
                Glide.with(this.ctx!!)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.place_holder_white)
                    .error(R.drawable.place_holder_white)
                    .into(holder.image!!)

            }

        }catch (e:Exception){
            e.printStackTrace()
        }


    }


}
