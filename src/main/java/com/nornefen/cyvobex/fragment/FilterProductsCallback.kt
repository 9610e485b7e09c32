/*
 * Applies a filter result to FragmentTrendNewExcListing for the page given in pagenumber. It sets
 * filter mode and clears search and sort, but leaves filterosrt as it was. It then stops the
 * loading indicators and renders a non-null body through paginationdata. When the first product
 * batch is empty, the footer gets the no-product text.
 */
package com.nornefen.cyvobex.fragment

import android.view.View

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.model.BrandObjectModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FilterProductsCallback(private val fragment: FragmentTrendNewExcListing, private val pagenumber: Int) : Callback<BrandObjectModel> {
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
        fragment.issort = false
        fragment.mLoading = false
        fragment.brandObjectModel = response.body()
        fragment.mActivity.stopLoading()
        fragment.mSwipeRefresh?.isRefreshing = false
        if (fragment.brandObjectModel != null) {
            fragment.progressBar?.visibility = View.GONE
            // paginationdata runs before the empty-batch check below, so the footer changes made
            // there come last.
            fragment.paginationdata(response, pagenumber)
        }
        if (fragment.brandObjectModel?.products != null)
            // Only an empty first batch reaches this; a list with no batches makes getOrNull
            // return null, and the check fails.
            if (fragment.brandObjectModel?.products?.getOrNull(0)?.isEmpty() == true) {
                   fragment.mtvProductEnd!!.visibility = View.GONE
                   fragment.mtvProductEnd!!.setText(R.string.no_product_found)
            }
        }
    }
