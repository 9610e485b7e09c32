/*
 * Handles the response to a general filter request. On a non-null body it hides loading, stores
 * the body in the shared dynamicFilterData and passes it, with the shared facetPostData and
 * facetOldState, to the right fragment and then to the left one through the same onResponseAPIData
 * call.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.dynamicfilterTv.FilterTvActivity.OnResponseAPIData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DynamicFilterDataCallback(private val mContext: FilterTvActivity) : Callback<TvDynamicData> {

    override fun onResponse(call: Call<TvDynamicData>, response: Response<TvDynamicData>) {


        mContext.stopLoading()

        if (response.body() != null) {
            val mResponseBody = response.body()

            dynamicFilterData = mResponseBody!!

            try {

                // A missing or wrong fragment makes the cast throw; the catch logs it and skips
                // any later update.
                val mOnResponseAPIData = mContext.supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnResponseAPIData
                mOnResponseAPIData.onResponseAPIData(facetPostData, facetOldState, mResponseBody)
                val mOnResponseLeftAPIData = mContext.supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as OnResponseAPIData
                mOnResponseLeftAPIData.onResponseAPIData(facetPostData, facetOldState, mResponseBody)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }


        }
    }

    override fun onFailure(call: Call<TvDynamicData>, t: Throwable) {
        mContext.onWSFailure(t)
    }
}
