/*
 * Handles the main search request for FragmentTrendNewExcListing. A 200 response stores the body
 * and renders it for currentPage. It then starts getCachedSearchProducts for page 2, and marks an
 * empty first batch with the no-product footer while hiding the sort layout. Failures and error
 * codes may open the failure screen. Every path ends with loading stopped and isNetworkUiEnable
 * set back to true.
 */
package com.nornefen.cyvobex.fragment

import android.view.View

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Call back for getSearchproducts.
 */

class SearchProductsCallback(private val fragment: FragmentTrendNewExcListing, private val currentPage: Int) : Callback<BrandObjectModel> {
    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        // The failure screen is shown only while isNetworkUiEnable is set; the flag is re-enabled
        // below, so later failures show it.
        if (fragment.isNetworkUiEnable) {
            fragment.showFailureActivity(fragment.activity, t, InternetOrApiFailureActivity.FRAGMENT_TRENDNEWEXC_LISTING, fragment.screenName)
        }
        fragment.mActivity.stopLoading()

        fragment.mSwipeRefresh?.isRefreshing = false
        fragment.isNetworkUiEnable = true
        fragment.mLoading = false
    }

    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        // Any other success code, such as 204, takes the else branch rather than being rendered.
        if (response.isSuccessful && response.code() == 200) {
            fragment.brandObjectModel = response.body()
            fragment.mSwipeRefresh?.isRefreshing = false
            if (fragment.brandObjectModel != null) {
                fragment.progressBar!!.visibility = View.GONE
                fragment.mActivity.stopLoading()
                fragment.paginationdata(response, currentPage)
                // Page 2 is requested right after the first page is rendered, and only when a body
                // exists.
                fragment.getCachedSearchProducts(fragment.mCategory, 2)
            }
            // Set after paginationdata, which hides the footer text for an empty batch.
            if(fragment.brandObjectModel?.products?.getOrNull(0)?.isEmpty() == true){
                fragment.sortlayout?.visibility = View.GONE

                fragment.mtvProductEnd?.visibility = View.VISIBLE
                fragment.mtvProductEnd?.setText(R.string.no_product_found)
            }
        } else {
            // An error response opens the failure screen only if no model has been loaded yet, so
            // an already shown list stays visible.
            if(fragment.brandObjectModel==null){
                fragment.showFailureActivity(
                    fragment.activity,
                    HttpException(response),
                    InternetOrApiFailureActivity.FRAGMENT_TRENDNEWEXC_LISTING,
                    fragment.screenName
                )
            }
        }
        // This cleanup runs for both the success and error branches.
        fragment.mLoading = false
        fragment.mSwipeRefresh?.isRefreshing = false

        fragment.mActivity.stopLoading()
        fragment.isNetworkUiEnable = true
    }
}
