/*
 * Epoxy controller for a celebrity's TV list. Each buildModels call first copies tvsList into a
 * private list. It then adds a header tab, but only when the model has a banner. One banner row
 * per TV follows. Row clicks come back as a view id plus item id. handleClick finds the item's
 * position in the copied list and forwards it to the TvListingOperationClickHandle.
 */
package com.nornefen.cyvobex.ui.celebrity.plp

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.model.CelebrityTabModel_
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

class TvCelebrityController(val tvListingHandle: TvListingOperationClickHandle,
                            val imageLoader: ImageLoader,
                            val preference: UserSharedPreferences,
                            val context: Context?,
                            val callbacks: AdapterCallbacks?,
                            val cyvobexImageLoader: CyvobexImageLoader?) :
        Typed3EpoxyController<CelebrityBoutiqueModel, Boolean, Boolean>()
{
    /**
     * Rebuilt from tvsList on every build in the same order, so an item's index here equals the i
     * used for its row id.
     */
    private var items = mutableListOf<CelebrityAdDetailsModelObject>()

    interface TvListingOperationClickHandle
    {
        fun openTvPLP(position: Int)
        fun shareTv(position: Int)
    }

    interface AdapterCallbacks
    {
        fun clickonTabCelebrity(v: View?)
    }

    /**
     * Only the first data argument is read; a null model makes the !! throw before any row is
     * added.
     */
    override fun buildModels(celebrityBoutiqueModel: CelebrityBoutiqueModel?, p1: Boolean?, p2: Boolean?)
    {
        // One options instance is shared by every banner row of this build, caching decoded images
        // in memory and on disk.
        val options = DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build()

        // Emptying first stops items from a previous build from piling up and shifting the
        // positions sent to the handler.
        if (items != null && items.size > 0)
        {
            items.clear()
        }

        celebrityBoutiqueModel!!.tvsList?.let { items.addAll(it) }

        // The header tab takes 2 spans, is built with the TV tab marked selected, and passes its
        // click view to callbacks.
        if (!TextUtils.isEmpty(celebrityBoutiqueModel.banner))
        {
            CelebrityTabModel_()
                .id("celebrity-banner2")
                .data(celebrityBoutiqueModel)
                .isTvTabSelected(true)
                .ctx(context)
                .imageLoader(cyvobexImageLoader)
                .spanSizeOverride { _, _, _ -> 2 }
                .clickListener() {
                    callbacks?.clickonTabCelebrity(it)
                }
                .addTo(this)
        }
        celebrityBoutiqueModel.tvsList?.let {
            if (it.isNotEmpty())
            {
                // Row ids combine "celebrity_tv_banner" with the index, so duplicates in the list
                // still get distinct Epoxy ids.
                for (i in 0 until (celebrityBoutiqueModel.tvsList?.size ?: 0))
                {

                    val item = celebrityBoutiqueModel.tvsList?.get(i)
                    CelebrityTvBannerModel_()
                        .id("celebrity_tv_banner", i.toLong())
                        .imageLoader(imageLoader)
                        .options(options)
                        .item(item)
                        .ctx(context)
                        .listener { clickId, itemId ->
                            handleClick(clickId!!, itemId!!)
                        }
                        .item(item)
                        .addTo(this)
                }
            }
        }

    }

    /**
     * Matches rows by getId. With duplicate ids, the first match's position is sent. With no
     * match, apply runs on null, and indexOf gives -1 to the handler.
     */
    private fun handleClick(v: Int, itemId: String)
    {
        try
        {
            when (v)
            {
                // A share click sends the item's position to shareTv.
                R.id.menu_share ->
                {
                    items.firstOrNull { it.getId() == itemId  }.apply {
                        tvListingHandle.shareTv(items.indexOf(this))

                    }
                }

                // A click on the cell itself opens the TV listing through openTvPLP.
                R.id.tvItemCell ->
                {
                    items.firstOrNull { it.getId() == itemId  }.apply {
                        tvListingHandle.openTvPLP(items.indexOf(this))
                    }

                }
            }
        }
        catch (e: Exception)
        {
            // Exceptions thrown by the handler are printed, and the click is dropped.
            e.printStackTrace()
        }
    }
}
