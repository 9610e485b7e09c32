/*
 * Handles a filter response on the TV filter screen. It hides loading and stores the body in the
 * shared dynamicFilterData. It then hands the body, with the shared facetPostData and
 * facetOldState, first to the right fragment's clearing call and then to the left fragment. An
 * empty body only hides loading.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import android.text.TextUtils
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.dynamicfilterTv.FilterTvActivity.OnResponseAPIData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClearDataCallback(private val mContext: FilterTvActivity) : Callback<TvDynamicData> {

    override fun onResponse(call: Call<TvDynamicData>, response: Response<TvDynamicData>) {
        mContext.stopLoading()
        if (response.body() != null) {
            val mResponseBody = response.body()
            dynamicFilterData = mResponseBody!!
            try {

                val mFragmentRight = mContext.supportFragmentManager.findFragmentById(R.id.fragmentRightTv)
                // TextUtils.isEmpty is true for null or "", so an unset previous name falls back
                // to CurrentSelection.
                if (TextUtils.isEmpty(mContext.pReviousselectedFilterName)) {
                    mContext.pReviousselectedFilterName = mContext.CurrentSelection
                }
                // If fragmentRightTv holds no fragment, the nullable cast gives null and !!
                // throws, so the catch also skips the left update.
                val mOnResponseAPIData = mFragmentRight as OnResponseAPIData?
                mOnResponseAPIData!!.onResponseAPIDataClear(facetPostData, facetOldState, mResponseBody, true, mContext.pReviousselectedFilterName)

                val mOnResponseDataLeft = mContext.supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as OnResponseAPIData
                mOnResponseDataLeft.onResponseAPIData(facetPostData, facetOldState, mResponseBody)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

    }

    override fun onFailure(call: Call<TvDynamicData>, t: Throwable) {
        mContext.onWSFailure(t)
    }
}
