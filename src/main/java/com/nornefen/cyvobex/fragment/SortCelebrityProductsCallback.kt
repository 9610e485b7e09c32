/*
 * Applies a re-sorted celebrity product list. Any response shows the grid and stops the refresh. A
 * non-null body is stored and paginated at the page number fixed when the callback was created.
 */
package com.nornefen.cyvobex.fragment

import android.view.View
import com.nornefen.cyvobex.model.BrandObjectModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SortCelebrityProductsCallback(private val fragment: FragmentCelebrityDeepLinkingProductListing, private val pageNumber: Int) : Callback<BrandObjectModel> {
    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        fragment.mActivity.stopLoading()
        // A null body, as from an error status, still replaces the stored model with null.
        fragment.mCelebrityDetailsProductListModelObject = response.body()
        fragment.mActivity.stopLoading()
        fragment.mGridView!!.visibility = View.VISIBLE
        fragment.mSwipeRefresh?.isRefreshing = false
        if (fragment.mCelebrityDetailsProductListModelObject != null) {
            fragment.mActivity.stopLoading()
            fragment.paginationdata(response, pageNumber)
        }
    }

    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.mSwipeRefresh?.isRefreshing = false
        fragment.mActivity.stopLoading()
    }

}
