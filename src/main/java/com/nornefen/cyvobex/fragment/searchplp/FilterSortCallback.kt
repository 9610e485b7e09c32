/*
 * Handles the result of a filtered or sorted product list request for FragmentSearchProductPLP by
 * writing the response body into the fragment and updating the fragment's views directly. A
 * non-null body records the requested page and passes the response to the fragment's
 * paginationdata. A null body, or a transport failure, hides the loading indicators and opens the
 * failure screen for the current search item while isNetworkUiEnable is set.
 */
package com.nornefen.cyvobex.fragment.searchplp

import android.view.View

import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// ================= RETROFIT CALLBACKS =================
class FilterSortCallback( private val fragment: FragmentSearchProductPLP, private val pageNumber: Int ) : Callback<BrandObjectModel> {
    override fun onResponse(call: Call<BrandObjectModel>,
        response: Response<BrandObjectModel>) {
        // Both flags are set before the body is checked, so they become true even when the request
        // returned an error.
        fragment.isfilter = true
        fragment.issort = true
        fragment.brandObjectModel = response.body()
        fragment.mActivity.stopLoading()
        fragment.recyclerView!!.visibility = View.VISIBLE
        if (fragment.mSwipeRefresh != null) {
            fragment.mSwipeRefresh.isRefreshing = false
        }

        // Only whether the body is null decides the branch; the HTTP status is never inspected,
        // apart from labelling the failure as, for example, "HTTP 500".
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

        if (fragment.isNetworkUiEnable) {
            fragment.showFailureActivity(fragment.activity, t, InternetOrApiFailureActivity.FRAGMENT_SEARCH_PRODUCT, "Search Product List [" + fragment.mSearchItem + "]")
        }

    }
}
