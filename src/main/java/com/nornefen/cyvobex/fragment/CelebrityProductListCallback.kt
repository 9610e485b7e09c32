/*
 * Handles the main celebrity product list request for the deep-linking fragment. A 200 reply
 * replaces the fragment's stored model. If it has products, the grid is drawn, page 1 is loaded
 * and the method returns early; otherwise the UI is drawn only when a banner image exists. Any
 * other status shows the failure screen, but only if nothing was loaded before. Every path stops
 * the loading indicator.
 */
package com.nornefen.cyvobex.fragment

import com.nornefen.cyvobex.model.BrandObjectModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CelebrityProductListCallback(private val fragment: FragmentCelebrityDeepLinkingProductListing) : Callback<BrandObjectModel> {
    override fun onResponse(call: Call<BrandObjectModel>, response: Response<BrandObjectModel>) {
        if (response.code() == 200) {
            fragment.mSwipeRefresh?.isRefreshing = false
            fragment.mCelebrityDetailsProductListModelObject = response.body()
            // The whole chain amounts to checking that the first product group exists and is not
            // empty. An empty first group falls through to the banner check.
            if (fragment.mCelebrityDetailsProductListModelObject?.products != null && fragment.mCelebrityDetailsProductListModelObject?.products?.size!! > 0 && fragment.mCelebrityDetailsProductListModelObject?.products?.getOrNull(0) != null && fragment.mCelebrityDetailsProductListModelObject?.products?.getOrNull(0)?.isNotEmpty() == true) {
                fragment.drawUIforProducts()
                fragment.paginationdata(response, 1)
                fragment.mActivity.stopLoading()
                fragment.setBadgeCount()
                return
            } else {
                if (fragment.mCelebrityDetailsProductListModelObject != null) {
                    if (fragment.mCelebrityDetailsProductListModelObject?.bannerImage != null && !fragment.mCelebrityDetailsProductListModelObject?.bannerImage.isNullOrEmpty()) {
                        fragment.drawUIforProducts()
                    }
                }
            }
        } else {
            fragment.mSwipeRefresh?.isRefreshing = false
            // A non-200 reply does not overwrite the model, so this tests data from an earlier
            // load: a failed refresh over existing content keeps that content and shows no failure
            // screen.
            if (fragment.mCelebrityDetailsProductListModelObject == null) {
                fragment.showFailureActivity(
                    fragment.activity,
                    Throwable(),
                    InternetOrApiFailureActivity.CELEBRITY_PRODUCTS,
                    "Celebrity [${fragment.celebrity_Name}]"
                )
            }
        }
        // Every path reaches these two steps except the early return above, which runs them
        // itself.
        fragment.mActivity.stopLoading()
        fragment.setBadgeCount()
    }

    override fun onFailure(call: Call<BrandObjectModel>, t: Throwable) {
        fragment.mSwipeRefresh?.isRefreshing = false
        fragment.mActivity.stopLoading()
        fragment.showFailureActivity(
            fragment.activity,
            t,
            InternetOrApiFailureActivity.CELEBRITY_PRODUCTS,
            "Celebrity [${fragment.celebrity_Name}]"
        )
    }
}
