/*
 * Handles the result of a sort request for FragmentSearchProductPLP with the same steps as the
 * filter callback, except that it leaves the isfilter and issort flags untouched. A non-null body
 * records pageNumber and passes the response to paginationdata. Otherwise, or on a transport
 * failure, the loaders are cleared and the failure screen opens while isNetworkUiEnable is set.
 */
package com.nornefen.cyvobex.fragment.searchplp

import android.view.View

import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SortProductsCallback( private val fragment: FragmentSearchProductPLP,private val pageNumber: Int ) : Callback<BrandObjectModel> {
    override fun onResponse(call: Call<BrandObjectModel>,
        response: Response<BrandObjectModel>) {
        // body() is null for non-2xx responses, which clears brandObjectModel; the list is still
        // made visible and the failure screen opens below.
        fragment.brandObjectModel = response.body()
        fragment.mActivity.stopLoading()
        fragment.recyclerView!!.visibility = View.VISIBLE

        if (fragment.mSwipeRefresh != null) {
            fragment.mSwipeRefresh.isRefreshing = false
        }

        // Only whether the body is null decides the branch; the status code serves only to label
        // the failure, as in "HTTP 404".
        if (fragment.brandObjectModel != null ) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.mCurrentRequestedPage = pageNumber
            fragment.paginationdata(response, pageNumber)
        } else {
            fragment.progressBar!!.visibility = View.GONE
            if (fragment.isNetworkUiEnable) {
                fragment.showFailureActivity(fragment.activity, Exception("HTTP " + response.code()), InternetOrApiFailureActivity.FRAGMENT_SEARCH_PRODUCT, "Search Product List [" + fragment.mSearchItem + "]")
            }
        }
    }

    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        if (fragment.mSwipeRefresh != null) {
            fragment.mSwipeRefresh.isRefreshing = false
        }
        fragment.progressBar!!.visibility = View.GONE
        fragment.mActivity.stopLoading()

        // isNetworkUiEnable is read here but not reset, unlike in the search callback, so it keeps
        // whatever value was last set.
        if (fragment.isNetworkUiEnable) {
            fragment.showFailureActivity(fragment.activity, t, InternetOrApiFailureActivity.FRAGMENT_SEARCH_PRODUCT, "Search Product List [" + fragment.mSearchItem + "]")
        }
    }
}
