/*
 * Epoxy model for one celebrity promo banner. bind loads the image from urls into the holder's
 * ImageView and wires a tap on that image to report this promo through callbacks. The holder looks
 * the ImageView up once per created view, and each later bind reuses it. Any failure while loading
 * or wiring is caught and printed, which can leave the banner without an image or without click
 * handling.
 */
package com.nornefen.cyvobex.landing.epoxy.model

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel

@EpoxyModelClass
abstract class CelebrityPromoModel : EpoxyModelWithHolder<CelebrityPromoModel.Holder>() {
    @EpoxyAttribute
    var widgetPosition = 0

    @EpoxyAttribute
    var index = 0

    @EpoxyAttribute
    var promoListSize = 0

    @EpoxyAttribute
    var listPromoBanner: CelebrityAdDetailsModelObject? = null

    @EpoxyAttribute
    var celebrityBoutiqueModel: CelebrityBoutiqueModel? = null

    @EpoxyAttribute
    var imageLoader: CyvobexImageLoader? = null

    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    @EpoxyAttribute
    var callbacks: LandingController.AdapterCallbacks? = null

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var urls: String? = null

    @EpoxyAttribute
    var ctx: Context? = null

    @EpoxyAttribute
    var celebrityId = ""

    @SuppressLint("WrongConstant")
    override fun bind(holder: Holder) {
        try {
            // imageLoader must be set; if it is null this throws, and the click listener below is
            // never attached.
            imageLoader!!.loadSkipMemoryCache(
                holder.celebrity_banner_img2,
                ctx,
                "picasso",
                urls
            )
            holder.celebrity_banner_img2!!.setOnClickListener {
                try {
                    // Sends the banner object, its index, the boutique model and celebrityId; if
                    // callbacks is null the error appears only at tap time and is caught here.
                    callbacks!!.loadPromo(listPromoBanner, index, celebrityBoutiqueModel, celebrityId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.celebrity_promo_banner
    }

    /**
     * Takes one span, where the tab, footer and loader models each take two.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    class Holder : EpoxyHolder() {
        var celebrity_banner_img2: ImageView? = null
        override fun bindView(itemView: View) {
            celebrity_banner_img2 = itemView.findViewById(R.id.celebrity_banner_img2)
        }
    }
}
