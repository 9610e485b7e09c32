/*
 * Returns the fixed relative path used for product list searches.
 */
package com.nornefen.cyvobex.apicalls

object SearchPlusURLHandle {
    fun getSearchPlusApiURl(): String {
        return "/searchplus/rest/V2/productList/search"
    }

}
