/*
 * Turns a list of SubVideo items into Epoxy models for a TV listing: the item at index 0 becomes a
 * wide banner and each later item a grid cell, and all of them report clicks through one listener
 * lambda. buildModels keeps a copy of the latest data in items. handleClick searches that copy by
 * category id to turn a click into a share or open call on TvListingOperationClickHandle. Clicks
 * therefore resolve against the list from the most recent build.
 */
package com.nornefen.cyvobex.ui.tv.list

import android.content.Context
import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.SubVideo
import com.nornefen.cyvobex.ui.tv.list.model.TVBannerModel_
import com.nornefen.cyvobex.ui.tv.list.model.TVGridModel_
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer

class TvListController(
    val tvListingHandle: TvListingOperationClickHandle,
    val imageLoader: ImageLoader,
    val preference: UserSharedPreferences,
    val context: Context?
) :
    Typed3EpoxyController<List<SubVideo>, Boolean, Boolean>() {

    /**
     * Mirror of the last built list, read by handleClick to map a category id back to an item and
     * its position.
     */
    private var items = mutableListOf<SubVideo>()

    override fun buildModels(data: List<SubVideo>?, p1: Boolean, p2: Boolean) {
        try {
            // Built on each build and shared by every model: images are downsampled by powers of
            // two, drawn with corners rounded by 3, and cached in memory and on disk.
            var options: DisplayImageOptions = DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(RoundedBitmapDisplayer(3))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()

            if (items.size > 0)
                items.clear()

            // A null list throws here; the empty catch below swallows it, so the build ends with
            // no models added.
            items.addAll(data!!)
            for (position in 0 until data.size) {

                val item = data[position]
                // Grid ids come from the position, e.g. index 2 gives "tv_item2"; the banner at
                // index 0 uses the fixed id "tv_banner" instead.
                val id = "tv_item$position"
                // The first video is shown as a banner, the rest as grid cells.
                if (position == 0) {
                    val epoxyModel = TVBannerModel_()
                    epoxyModel.id("tv_banner")
                    epoxyModel.imageLoader(imageLoader)
                    epoxyModel.options(options)
                    epoxyModel.item(item)
                    epoxyModel.listener { id, categoryId ->
                        handleClick(id, categoryId)
                    }
                    add(epoxyModel)

                } else {
                    val epoxyModel = TVGridModel_()
                    epoxyModel.id(id)
                    epoxyModel.imageLoader(imageLoader)
                    epoxyModel.options(options)
                    epoxyModel.item(item)
                    epoxyModel.ctx(context)
                    epoxyModel.listener { id, categoryId ->
                        handleClick(id, categoryId)
                    }
                    add(epoxyModel)
                }

            }
        } catch (e: Exception) {

        }

    }

    /**
     * Chooses the action from the clicked view id and finds the item by category id; with
     * duplicate category ids the first match wins.
     */
    private fun handleClick(id: Int, categoryId: String) {
        when (id) {
            R.id.share -> {
                try {
                    val video = items.find { it -> it.categoryId == categoryId }
                    // If no item matches, video is null and null is handed to shareTv.
                    tvListingHandle.shareTv(video as SubVideo?)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            R.id.tvItemCell -> {
                try {
                    val video = items.find { it -> it.categoryId == categoryId }
                    // The position passed on is the item's index in items, e.g. a click on the
                    // second video gives 1; an unmatched category id gives -1.
                    tvListingHandle.openTvPLP(items.indexOf(video))
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            // The banner image takes the same open path as a grid cell.
            R.id.tv_image -> {
                try {
                    val video = items.find { it -> it.categoryId == categoryId }
                    tvListingHandle.openTvPLP(items.indexOf(video))
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        }
    }


    /**
     * Implemented by the host to carry out share and open requests coming from the list.
     */
    interface TvListingOperationClickHandle {

        fun shareTv(tv: SubVideo?)
        fun openTvPLP(pos: Int)
    }
}
