/*
 * Handles the response to a category request with several selected values and optional search
 * text. On a non-null body it hides loading and stores the body in the shared dynamicFilterData.
 * It gives the right fragment the name as a "multiselect" item at position 0, with the selections
 * and search values, and then refreshes the left fragment's cross-filter data.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.dynamicfilterTv.FilterTvActivity.OnResponseAPICrossFilterData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DynamicFilterData3Callback(private val mContext: FilterTvActivity, private val mName: String, private val mSelectionName: ArrayList<String>, private val mSearch: Boolean?, private val mSearchData: String) : Callback<TvDynamicData> {

    override fun onResponse(call: Call<TvDynamicData>, response: Response<TvDynamicData>) {
        mContext.stopLoading()
        if (response.body() != null) {
            val mResponseBody = response.body()
            dynamicFilterData = mResponseBody!!
            // Both updates share one try, so if the right fragment's cast or call throws, the left
            // fragment is not refreshed.
            try {
                (mContext.supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback).onFilterReceiveItemForCatSelectedTv(mName, "multiselect", 0, dynamicFilterData!!, facetPostData, facetOldState, (mSelectionName), mSearch, mSearchData)
                (mContext.supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as OnResponseAPICrossFilterData).onResponseCrossAPIData(dynamicFilterData!!, (facetPostData), facetOldState, mName)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    override fun onFailure(call: Call<TvDynamicData>, t: Throwable) {
        mContext.stopLoading()
        mContext.onWSFailure(t)
    }
}
