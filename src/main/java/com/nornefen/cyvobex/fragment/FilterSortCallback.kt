/*
 * Applies a combined filter-and-sort result to FragmentTrendNewExcListing for page pagenumber. It
 * sets both isfilter and issort while clearing issearch. It renders any non-null body through
 * paginationdata. A failure only resets the refresh, progress and loading state.
 */
package com.nornefen.cyvobex.fragment

import android.view.View

import com.nornefen.cyvobex.model.BrandObjectModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FilterSortCallback(private val fragment: FragmentTrendNewExcListing, private val pagenumber: Int) : Callback<BrandObjectModel> {
    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.mSwipeRefresh?.isRefreshing = false
        fragment.progressBar!!.visibility = View.GONE
        fragment.mActivity.stopLoading()
        fragment.mLoading = false
    }

    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        fragment.mCurrentRequestedPage = (fragment.mCurrentPage)
        fragment.isfilter = true
        fragment.issearch = false
        fragment.issort = true

        fragment.brandObjectModel = response.body()
        fragment.mActivity.stopLoading()
        fragment.mSwipeRefresh?.isRefreshing = false
        if (fragment.brandObjectModel != null) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.paginationdata(response, pagenumber)
        }

        // mLoading is cleared only after paginationdata has run, whereas the filter callbacks
        // clear it before rendering.
        fragment.mLoading = false
    }
}
