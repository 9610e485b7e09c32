/*
 * Handles the response to a request made for one item, named by the name, view type and position
 * given at construction. On a non-null body it hides loading and stores the body in the shared
 * dynamicFilterData. It refreshes the left fragment's cross-filter data, then passes the selection
 * to the right fragment with the shared facet lists and mapFilterByKey.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.dynamicfilterTv.FilterTvActivity.OnResponseAPICrossFilterData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DynamicFilterData2Callback(private val mContext: FilterTvActivity, private val mName: String, private val mTypeView: String, private val mPosition: Int) : Callback<TvDynamicData> {

    override fun onResponse(call: Call<TvDynamicData>, response: Response<TvDynamicData>) {
        mContext.stopLoading()
        if (response.body() != null) {

            val mResponseBody = response.body()
            dynamicFilterData = mResponseBody!!
            try {

                // This inner try only logs a failure in the left update, so the right fragment
                // still receives the selection.
                try {
                    (mContext.supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as OnResponseAPICrossFilterData).onResponseCrossAPIData(dynamicFilterData!!, (facetPostData), facetOldState, mName)

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                (mContext.supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback).onFilterReceiveItemSelectedTv(mName, mTypeView, mPosition, dynamicFilterData!!, facetPostData, facetOldState, mapFilterByKey)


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
