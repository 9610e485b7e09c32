/*
 * Callbacks the brand listing screen implements for a loaded page or a failure. Either argument
 * may be null.
 */
package com.nornefen.cyvobex.ui.brandlisting

import com.nornefen.cyvobex.model.BrandListingObject
import com.nornefen.cyvobex.mvp.BaseView

interface FragmentBrandListingView : BaseView {
    fun successBrandsDataResponse(brandListingObject: BrandListingObject?)
    fun errorBrandsDataResponse(e: Throwable?)
}
