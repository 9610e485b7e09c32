/*
 * Declares the actions a landing product item forwards to its host: wishlist add and remove,
 * product name tap, add to bag and offer tooltip. Each receives the product, and most receive its
 * position and owning fragment.
 */
package com.nornefen.cyvobex.landing.landinglistener

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.nornefen.cyvobex.model.BrandProduct

interface LandingProductOnItemClickListener {
    fun onRemoveFromWishListClick(pos: Int, product: BrandProduct?, fragment: Fragment?, isTv: Boolean)
    fun onAddToWishListClick(pos: Int, product: BrandProduct?, fragment: Fragment?, typeTag: String?, searchEntityName: String?, searchQueryList: String?, isTv: Boolean, callback: ApiCallback?)
    fun productname(pos: Int, product: BrandProduct?, fragment: Fragment?)
    fun onAddToBagClick(pos: Int, product: BrandProduct?, fragment: Fragment?, imgResChange: ImageView?, attributeCode: String?, attributeOptionName: String?, tagValueWithSource: String?, searchQuery: String?, isTv: Boolean)
    fun showOfferTooltip(product: BrandProduct?, view: View?)

}
