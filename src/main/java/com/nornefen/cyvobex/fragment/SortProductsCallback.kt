/*
 * Applies a sort result to FragmentTrendNewExcListing for page pagenumber. Unlike the filter
 * callbacks, it leaves the mode flags untouched. It renders a non-null body through paginationdata
 * and always clears mLoading at the end, including when the body is null.
 */
package com.nornefen.cyvobex.fragment

import android.view.View

import com.nornefen.cyvobex.model.BrandObjectModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SortProductsCallback(private val fragment: FragmentTrendNewExcListing, private val pagenumber: Int) : Callback<BrandObjectModel> {
    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.mSwipeRefresh?.isRefreshing = false
        fragment.progressBar!!.visibility = View.GONE
        fragment.mActivity.stopLoading()
        fragment.mLoading = false
    }

    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        fragment.mCurrentRequestedPage = (fragment.mCurrentPage)
        // A null body, for example from an error response, replaces the previous model and skips
        // rendering.
        fragment.brandObjectModel = response.body()
        fragment.mActivity.stopLoading()
        fragment.mSwipeRefresh?.isRefreshing = false
        if (fragment.brandObjectModel != null) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.paginationdata(response, pagenumber)
        }
        fragment.mLoading = false
    }
}
