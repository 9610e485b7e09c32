/*
 * Handles the result of a cached search request by writing into shared fields of
 * FragmentTrendNewExcListing. A body whose first product batch has items is stored in
 * mCatchResponse. The stored response is passed to paginationdata only when mCurrentPage equals
 * brandPageInfo.totalPages. Every path, failure included, clears mLoading.
 */
package com.nornefen.cyvobex.fragment

import android.view.View

import com.nornefen.cyvobex.model.BrandObjectModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CachedSearchProductsCallback(private val fragment: FragmentTrendNewExcListing) : Callback<BrandObjectModel> {

    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.mLoading = false
        fragment.onWSFailure(t)
    }

    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        fragment.mCurrentRequestedPage = (fragment.mCurrentPage)
        // A null body, missing products or an empty first batch leaves any earlier mCatchResponse
        // in place.
        if (response.body()?.products?.getOrNull(0)?.isEmpty() == false) {
            fragment.mCatchResponse = response
        }
        if (fragment.mCatchResponse != null) {
            // With totalPages 3, mCurrentPage 3 renders the stored response and returns before the
            // progress bar is hidden, while mCurrentPage 2 falls through.
            if (fragment.brandPageInfo != null && fragment.brandPageInfo!!.totalPages != null && fragment.brandPageInfo != null && fragment.brandPageInfo?.let { fragment.mCurrentPage == fragment.brandPageInfo!!.totalPages } == true) {
                    fragment.paginationdata(
                        fragment.mCatchResponse,
                        fragment.mCurrentPage
                    )
                    fragment.mLoading = false
                    return
                }
        }

        fragment.progressBar?.visibility = View.GONE
        fragment.mLoading = false
    }
}
