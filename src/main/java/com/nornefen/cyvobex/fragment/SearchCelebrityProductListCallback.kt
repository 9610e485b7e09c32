/*
 * Handles a celebrity product search. A non-null body is stored, reported as a search-result event
 * with the query, and paginated at the fragment's current page. On every response the search field
 * is emptied and its dropdown closed.
 */
package com.nornefen.cyvobex.fragment

import com.nornefen.cyvobex.model.BrandObjectModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchCelebrityProductListCallback(private val fragment: FragmentCelebrityDeepLinkingProductListing, private val searchData: String) : Callback<BrandObjectModel> {
    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        fragment.mActivity.stopLoading()
        // The stored model is overwritten even with a null body, so an empty reply clears the
        // previously stored model.
        fragment.mCelebrityDetailsProductListModelObject = response.body()
        if (fragment.mCelebrityDetailsProductListModelObject != null) {
            fragment.fireEventForProductSearchResult(searchData)
            fragment.paginationdata(response, fragment.mCurrentPage)
        }
        fragment.autocomplete!!.setText("")
        fragment.autocomplete!!.dismissDropDown()
        fragment.mActivity.stopLoading()
    }

    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.mActivity.stopLoading()
        fragment.onWSFailure(t)
    }
}
