/*
 * Ranks brands by their upper-cased names in the default locale. "Nike" against "NIKE" returns
 * zero, and other pairs return the sign given by String.compareTo.
 */
package com.nornefen.cyvobex.ui.brandlisting

import com.nornefen.cyvobex.model.BrandListingItem
import java.util.Locale

private object FragmentBrandListingRenderDataInUI3 : (BrandListingItem, BrandListingItem) -> Int {
    override fun invoke(item: BrandListingItem, item1: BrandListingItem): Int {
        return item.name.uppercase(Locale.getDefault()).compareTo(item1.name.uppercase(Locale.getDefault()))
    }
}
