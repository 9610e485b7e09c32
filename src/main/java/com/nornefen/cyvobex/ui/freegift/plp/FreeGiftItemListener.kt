/*
 * Callbacks for taps on a free-gift product's image or its select action, each with an optional
 * moveIt flag.
 */
package com.nornefen.cyvobex.ui.freegift.plp

import com.nornefen.cyvobex.model.BrandProduct

interface FreeGiftItemListener {
    fun productImageClick(item: BrandProduct, moveIt: Boolean?)
    fun productSelectClick(item: BrandProduct, imageUrl: String, moveIt: Boolean?)

}
