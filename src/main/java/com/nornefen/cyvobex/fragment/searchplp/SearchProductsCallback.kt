/*
 * Handles the result of a search request for FragmentSearchProductPLP. A 200 response stores the
 * body, shows the list, records currentPage and passes the response to paginationdata, then
 * reports a search-results analytics event. Any other status hides the spinners and opens the
 * failure screen only when the fragment holds no earlier model. A transport failure opens that
 * screen while isNetworkUiEnable is set. Every path ends by stopping the loader, hiding the dialog
 * and setting isNetworkUiEnable back to true.
 */
package com.nornefen.cyvobex.fragment.searchplp

import android.text.TextUtils
import android.view.View

import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.reporting.FirebaseBTQAnalytics
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SearchProductsCallback( private val fragment: FragmentSearchProductPLP,private val currentPage: Int, private val searchString: String ) : Callback<BrandObjectModel> {
    override fun onResponse(call: Call<BrandObjectModel>,
        response: Response<BrandObjectModel>) {
        // A successful status other than 200, such as 204, falls through to the error branch.
        if (response.isSuccessful && response.code() == 200) {
            fragment.brandObjectModel = response.body()
            fragment.mActivity.stopLoading()

            if (fragment.mSwipeRefresh != null) {
                fragment.mSwipeRefresh.isRefreshing = false
            }


            if (fragment.brandObjectModel != null ) {
                fragment.recyclerView!!.visibility = View.VISIBLE
                fragment.progressBar!!.visibility = View.GONE
                fragment.mCurrentRequestedPage = currentPage
                fragment.paginationdata(response, currentPage)

                // Analytics runs after the page has already been handed to paginationdata. Any
                // exception it throws is caught, so a reporting problem cannot undo the displayed
                // results.
                try {
                    var screenName: String = fragment.mActivity.getMeaningFullClassName(fragment.mActivity.lastSecondLastFragment);

                    if (TextUtils.isEmpty(screenName)) {
                        screenName = "na"
                    }

                    var categoryName: String? = null
                    val baseFragment: BaseFragment? = fragment.mActivity.lastSecondLastFragmentClass
                    if (baseFragment != null) {
                        // The match is by substring of the simple class name, so the cast below
                        // applies to any fragment whose simple name contains
                        // CategoryLandingFragment's.
                        if (baseFragment.javaClass!!.simpleName.contains(CategoryLandingFragment::class.java!!.simpleName!!)) {
                            categoryName = (baseFragment as CategoryLandingFragment).landingName
                        }
                    }

                    // Fall back to the screen name when no landing name is known
                    if (categoryName == null) {
                        categoryName = screenName
                    }

                    val productList = fragment.brandObjectModel?.products
                    // The event fires only for a non-empty result; with 20 products it reports 20,
                    // together with the screen and category names.
                    if (productList != null && !productList.isEmpty()) {
                        val firebaseBTQAnalytics: FirebaseBTQAnalytics? = (fragment.mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                        firebaseBTQAnalytics?.viewSearchResultsEventTracking(searchString, productList.size, screenName, categoryName)
                    }
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }

            }
        } else {
            if (fragment.mSwipeRefresh != null) {
                fragment.mSwipeRefresh.isRefreshing = false
            }
            fragment.progressBar?.visibility = View.GONE
            // On an error the model is not overwritten. If an earlier page is still held, the
            // failure screen is skipped and the existing list stays. This branch does not check
            // isNetworkUiEnable.
            if (fragment.brandObjectModel == null) {
                fragment.showFailureActivity(fragment.activity, HttpException(response), InternetOrApiFailureActivity.FRAGMENT_SEARCH_PRODUCT, "Search Product List [" + fragment.mSearchItem + "]")
            }
        }

        fragment.mActivity.stopLoading()
        fragment.hideDialog()
        // The flag is reset on every response, so clearing it before a request suppresses the
        // failure screen for that one request only.
        fragment.isNetworkUiEnable = true
    }

    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.hideDialog()
        fragment.mActivity.stopLoading()

        if (fragment.isNetworkUiEnable) {
            fragment.showFailureActivity(fragment.activity, t, InternetOrApiFailureActivity.FRAGMENT_SEARCH_PRODUCT, "Search Product List [" + fragment.mSearchItem + "]")
        }

        if (fragment.mSwipeRefresh != null) {
            fragment.mSwipeRefresh.isRefreshing = false
        }

        fragment.isNetworkUiEnable = true
    }
}
