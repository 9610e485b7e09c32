/*
 * Turns a list of gift products into Epoxy row models for the free-gift listing, and rebuilds them
 * on each setData call. Each row gets its selected quantity, the shared selection-done flag and
 * the click listener.
 */
package com.nornefen.cyvobex.ui.freegift.epoxy

import android.content.Context
import com.airbnb.epoxy.Typed3EpoxyController
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.ui.freegift.plp.FreeGiftItemListener
import com.nostra13.universalimageloader.core.ImageLoader

class FreeGiftPLPController(
    val freeGiftItemListener: FreeGiftItemListener,
    val imageLoader: ImageLoader,
    val preference: UserSharedPreferences,
    val context: Context?,
    val cyvobexImageLoader: CyvobexImageLoader
) : Typed3EpoxyController<List<BrandProduct>?, List<String>?, Boolean>() {

    override fun buildModels(data: List<BrandProduct>?, data2: List<String>?, data3: Boolean) {
        // Quantities are matched to products by position, so a non-null quantity list needs an
        // entry for every product. entityId is the row's diffing id.
        data?.forEachIndexed { index, brandProduct ->
            FreeGiftProducts_()
                .id(brandProduct.entityId)
                .ctx(context)
                .brandProduct(brandProduct)
                .imageLoader(cyvobexImageLoader)
                .selctionDone(data3)
                .selectedQuantity(data2?.get(index))
                .mOnItemClickListener(freeGiftItemListener)
                .addTo(this)
        }
    }
}
