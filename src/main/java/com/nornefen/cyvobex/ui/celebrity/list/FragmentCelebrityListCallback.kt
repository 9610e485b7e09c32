/*
 * Handles the result of an asynchronous Retrofit request for the celebrity list and writes it into
 * the fields of the given FragmentCelebrity. A successful 200 response replaces both the working
 * list and the complete list, sorts them, and then either re-applies the current search term or
 * rebuilds the side index from the full list. A failed response keeps any list already on screen
 * and opens the failure screen only when there is nothing to show. Every path that reaches the end
 * sets isNetworkUiEnable back to true and sends the same screen tag with the shared map.
 */
package com.nornefen.cyvobex.ui.celebrity.list

import android.view.View
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.brandlisting.IndexAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.util.Locale

class FragmentCelebrityListCallback(
    private val fragment: FragmentCelebrity,
    private val outerFragment: FragmentCelebrity,
    private val map: Map<String, HashMap<String, Any?>>,
    ) : Callback<List<CelebrityModel>> {

    override fun onResponse(call: Call<List<CelebrityModel>>, response: Response<List<CelebrityModel>>) {
        val activity = fragment.activity
        // A response that arrives after the fragment has been detached is dropped entirely,
        // including the screen tag.
        if (fragment.isAdded && activity != null) {
            if (response.isSuccessful && response.code() == 200) {
                fragment.hideDialog()
                fragment.mSwipeRefresh?.setRefreshing(false)
                // Both fields are filled from the same response body, so the filter below starts
                // from the newly received data.
                fragment.mCelebrityModelList = response.body() as MutableList<CelebrityModel>?
                fragment.mCelebrityModelCompleteList = response.body() as MutableList<CelebrityModel>?

                try {
                    // A failure while sorting is only printed, and the list keeps the order in
                    // which it was received.
                    fragment.sortModelList()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // For example, with the search term "Ra" the name "Ravi" is kept because
                    // "ravi" contains "ra". A model with a null name gives null rather than true,
                    // so it is skipped.
                    if (fragment.mSearchItem != null && !fragment.mSearchItem!!.isEmpty()) {
                        fragment.mCelebrityModelFilterList!!.clear()
                        if (fragment.mCelebrityModelList != null) {
                            for (model in fragment.mCelebrityModelList!!) {
                                if (model.name?.lowercase(Locale.getDefault())?.contains(
                                        fragment.mSearchItem!!.lowercase(Locale.getDefault())
                                    ) == true
                                ) {
                                    fragment.mCelebrityModelFilterList!!.add(model)
                                }
                            }
                            // The filtered path refreshes the side index through updateSideIndex
                            // instead of building a new IndexAdapter.
                            fragment.celebrityListController.setData(fragment.mCelebrityModelFilterList, false, fragment.isGridType,fragment.isInfluencerTabSelected)
                            fragment.updateSideIndex()
                        }
                    } else {
                        fragment.celebrityListController.setData(fragment.mCelebrityModelList, false, fragment.isGridType,fragment.isInfluencerTabSelected)
                        // The index letters are taken from the full list, and the new adapter
                        // replaces the old one on sideIndexRcv.
                        fragment.indexArray = fragment.celebrityListController.getIndexArray(fragment.mCelebrityModelList as MutableList<CelebrityModel>)
                        fragment.indexAdpater = IndexAdapter(fragment.indexArray, outerFragment, fragment.context, 0, fragment.userSharedPreferences)
                        fragment.binding?.sideIndexRcv?.adapter = fragment.indexAdpater
                    }
                    fragment.binding?.sideIndexRcv?.visibility = View.VISIBLE

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                fragment.hideDialog()
                fragment.mSwipeRefresh?.setRefreshing(false)
                // When the request fails but data is already loaded, the old list is shown again
                // instead of the failure screen.
                if (fragment.mCelebrityModelList != null && !fragment.mCelebrityModelList!!.isEmpty()) {
                    try {
                        fragment.celebrityListController.setData(fragment.mCelebrityModelList, false, fragment.isGridType,fragment.isInfluencerTabSelected)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    fragment.showFailureActivity(fragment.activity, HttpException(response), InternetOrApiFailureActivity.FRAGMENT_CELEBRITY_LISTING, "Celebrity")
                }
            }
            fragment.isNetworkUiEnable = true
            fragment.mActivity.tagScreenToFB(
                "Celebrity",
                fragment.pushGender,
                fragment.storeValue,
                fragment.start_time,
                "na",
                null,
                "",
                "",
                "",
                "",
                map)
        }
    }

    override fun onFailure(call: Call<List<CelebrityModel>>, t: Throwable) {
        fragment.hideDialog()
        fragment.mSwipeRefresh?.setRefreshing(false)
        // The failure screen is shown only while isNetworkUiEnable is true. The flag is then set
        // back to true, so the next failure shows it again. Unlike onResponse, this path does not
        // check that the fragment is still attached.
        if (fragment.isNetworkUiEnable) {
            fragment.showFailureActivity(fragment.activity, t, InternetOrApiFailureActivity.FRAGMENT_CELEBRITY_LISTING, "Celebrity")
        }
        fragment.isNetworkUiEnable = true
        fragment.mActivity.tagScreenToFB(
            "Celebrity",
            fragment.pushGender,
            fragment.storeValue,
            fragment.start_time,
            "na",
            null,
            "",
            "",
            "",
            "",
            map)
    }

}
