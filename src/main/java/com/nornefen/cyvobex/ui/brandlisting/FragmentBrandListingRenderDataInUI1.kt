/*
 * Orders two brands by name after upper-casing both in the default locale, so "apple" sorts before
 * "Banana" and gives a negative result.
 */
package com.nornefen.cyvobex.ui.brandlisting

import com.nornefen.cyvobex.model.BrandListingItem
import java.util.Locale

private object FragmentBrandListingRenderDataInUI1 : (BrandListingItem, BrandListingItem) -> Int {
    override fun invoke(item: BrandListingItem, item1: BrandListingItem): Int {
        return item.name.uppercase(Locale.getDefault()).compareTo(item1.name.uppercase(Locale.getDefault()))
    }
}
