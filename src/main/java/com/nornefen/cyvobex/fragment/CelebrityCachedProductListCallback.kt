/*
 * Caches the latest celebrity product response whose first product group is non-empty and sends
 * that cached response to the fragment's pagination at its current page. A network failure only
 * ends the refresh and loading indicators.
 */
package com.nornefen.cyvobex.fragment

import com.nornefen.cyvobex.model.BrandObjectModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CelebrityCachedProductListCallback(private val fragment: FragmentCelebrityDeepLinkingProductListing) : Callback<BrandObjectModel> {
    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        response.body()?.let {
            if (it.products?.getOrNull(0)?.isNotEmpty() == true) {
                fragment.mCatchResponse = response
            }
        }
        // A reply without products leaves the cache unchanged, so any previously cached response
        // is rendered again instead.
        if (fragment.mCatchResponse != null) {
            fragment.paginationdata(fragment.mCatchResponse!!, fragment.mCurrentPage)
        }
    }

    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.mSwipeRefresh?.isRefreshing = false
        fragment.mActivity.stopLoading()
    }
}
