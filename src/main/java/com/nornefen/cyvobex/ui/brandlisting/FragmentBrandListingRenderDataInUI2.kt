/*
 * Compares brand names case-insensitively by upper-casing both in the default locale, so "zeta"
 * against "Alpha" gives a positive result.
 */
package com.nornefen.cyvobex.ui.brandlisting

import com.nornefen.cyvobex.model.BrandListingItem
import java.util.Locale

private object FragmentBrandListingRenderDataInUI2 : (BrandListingItem, BrandListingItem) -> Int {
    override fun invoke(item: BrandListingItem, item1: BrandListingItem): Int {
        return item.name.uppercase(Locale.getDefault()).compareTo(item1.name.uppercase(Locale.getDefault()))
    }
}
