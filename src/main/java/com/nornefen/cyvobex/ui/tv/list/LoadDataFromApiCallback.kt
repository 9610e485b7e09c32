/*
 * Handles the reply to the TV list request by writing its results into shared fields on FragmentTV
 * and updating its views. On a 200 reply whose first group's first item has a listbanner, it
 * replaces filterTvModel with that first group, sets the banner from its first item, builds a new
 * NewTvList adapter and passes the list to tvListController. Each outcome of either callback stops
 * the activity's loader, including thrown exceptions. Both callbacks finish by setting
 * isNetworkUiEnable to true and tagging the screen with the map given at construction.
 */
package com.nornefen.cyvobex.ui.tv.list

import android.view.View
import com.nornefen.cyvobex.adaptor.NewTvList
import com.nornefen.cyvobex.model.SubVideo
import com.nornefen.cyvobex.model.TvModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The map is passed unchanged to tagScreenToFB after every response and every failure.
 */
class LoadDataFromApiCallback(private val tvFragment: FragmentTV,private val map:Map<String,HashMap<String,Any>>) : Callback<TvModel?> {


    override fun onResponse(call: Call<TvModel?>, response: Response<TvModel?>) {
        try {
        when {
            // isSuccessful alone is not enough: a 204 reply is successful but fails the code
            // check, so it takes the else branch.
            response.isSuccessful && response.code() == 200 -> {
                // tvModel is replaced before any check, so a 200 reply with a null body leaves it
                // null.
                tvFragment.tvModel = response.body()

                if (tvFragment.tvModel != null && tvFragment.tvModel?.subVideos !== null && (tvFragment.tvModel?.subVideos?.isNotEmpty() == true)) {
                    // If the first group is empty, get(0) throws, and the catch below stops the
                    // loader and the refresh spinner.
                    val Listbanner = tvFragment.tvModel?.subVideos?.get(0)?.get(0)?.listbanner
                    Listbanner?.let {
                        if (tvFragment.filterTvModel != null) {
                            // clear() empties the previous list object in place, so any other
                            // holder of that reference also sees it empty.
                            tvFragment.filterTvModel?.clear()
                        }
                        tvFragment.filterTvModel = tvFragment.tvModel?.subVideos?.get(0)
                        tvFragment.filterTvModel?.let {
                            val subVideo: SubVideo? = it[0]
                            subVideo?.let { tvFragment.setBannerData(it) }
                        }
                        tvFragment.filterTvModel?.apply {
                            // A new adapter is built for each reply, and the click listener below
                            // is attached to this instance only.
                            tvFragment.mTvListAdapter = NewTvList(
                                tvFragment.activity!!,
                                this, false,
                                tvFragment.mActivity.cyvobexImageLoader
                            )
                            tvFragment.tvImage?.visibility = View.VISIBLE
                            tvFragment.mtvname?.visibility = View.VISIBLE
                            tvFragment.imgplay?.visibility = View.VISIBLE
                            tvFragment.procytview?.visibility = View.VISIBLE
                            tvFragment.mSwipeRefresh?.isRefreshing = false

                            tvFragment.isGrid = false
                            // The cast throws ClassCastException if the first group is not a
                            // MutableList, and the catch handles that.
                            tvFragment.tvListController.setData(
                                this as MutableList<SubVideo>,
                                false,
                                tvFragment.isGridType
                            )

                            tvFragment.isfilter = false
                            tvFragment.mTvListAdapter?.setOnItemClickListener(object :
                                NewTvList.OnItemClickListener {
                                override fun onClick(position: Int) {
                                    tvFragment.gridclick(position)
                                }
                            })

                            tvFragment.mActivity.stopLoading()
                        } ?: run {
                            // When filterTvModel is null, only the loader is stopped and the
                            // refresh spinner is left as it is.
                            tvFragment.mActivity.stopLoading()
                        }
                    } ?: run {
                        tvFragment.mActivity.stopLoading()
                        tvFragment.mSwipeRefresh?.isRefreshing = false
                    }
                }
                else {
                    tvFragment.mActivity.stopLoading()
                    tvFragment.mSwipeRefresh?.isRefreshing = false
                }
            }
            else -> {
                // The failure screen appears only when nothing is loaded. A non-200 reply that
                // follows an earlier load leaves the current content on screen.
                if (tvFragment.tvModel == null) {
                    tvFragment.showFailureActivity(
                        tvFragment.activity,
                        HttpException(response),
                        InternetOrApiFailureActivity.FRAGMENT_TV,
                        "TV"
                    )
                }
                tvFragment.mActivity.stopLoading()
                tvFragment.mSwipeRefresh?.isRefreshing = false
            }
        }
        }
        catch (e:Exception){
            e.printStackTrace()
            tvFragment.mActivity.stopLoading()
            tvFragment.mSwipeRefresh?.isRefreshing = false
        }
        // This runs after every onResponse outcome, so a later onFailure shows the failure screen.
        tvFragment.isNetworkUiEnable = true
        tvFragment.mActivity.tagScreenToFB(
            "TV",
            tvFragment.pushGender,
            tvFragment.storeValue,
            tvFragment.start_time, "na", null, "", "", "", "",map)
    }

    override fun onFailure(call: Call<TvModel?>, t: Throwable) {
        tvFragment.mActivity.stopLoading()
        // The failure screen is skipped only while isNetworkUiEnable is false. This class only
        // ever sets it to true.
        if (tvFragment.isNetworkUiEnable) {
            tvFragment.showFailureActivity(
                tvFragment.activity,
                t,
                InternetOrApiFailureActivity.FRAGMENT_TV,
                "TV"
            )
        }

        tvFragment.mSwipeRefresh?.isRefreshing = false

        tvFragment.isNetworkUiEnable = true
        tvFragment.mActivity.tagScreenToFB(
            "TV",
            tvFragment.pushGender,
            tvFragment.storeValue,
            tvFragment.start_time, "na", null, "", "", "", "",map)
    }
}
