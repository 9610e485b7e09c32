/*
 * Processes the reply to a filter request in the same way as LoadFilterApiCallback. It puts the
 * first group of subVideos into FragmentTV's shared filterTvModel, hides the banner views and
 * builds a NewTvList adapter flagged true. It then sends the list to tvListController with clicks
 * routed to gridclick. A null body or an empty subVideos list only stops the loader and shows "No
 * Data Found". Network failures are passed to onWSFailure.
 */
package com.nornefen.cyvobex.ui.tv.list

import android.view.View
import com.nornefen.cyvobex.adaptor.NewTvList
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.SubVideo
import com.nornefen.cyvobex.model.TvModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadFilterApiNewCallback(private val tvFragment: FragmentTV) : Callback<TvModel?> {

    override fun onResponse(call: Call<TvModel?>, response: Response<TvModel?>) {
        // The assignment happens before validation, so a null body clears tvModel even when the
        // reply is rejected.
        tvFragment.tvModel = response.body()
        if (tvFragment.tvModel == null || tvFragment.tvModel?.subVideos.isNullOrEmpty()) {
            tvFragment.mActivity.stopLoading()
            tvFragment.showToast("No Data Found")
            return
        }

        // These views must be non-null at this point. The !! throws outside the try block, before
        // filterTvModel is touched.
        tvFragment.imgplay!!.visibility = View.GONE
        tvFragment.mtvname!!.visibility = View.GONE
        tvFragment.mtvname!!.typeface = Helper.getSharedHelper().normalFont
        tvFragment.tvImage!!.visibility = View.GONE
        tvFragment.procytview!!.visibility = View.GONE

        if (tvFragment.filterTvModel != null) {
            // The previous list is emptied in place before the field points to the new first
            // group.
            tvFragment.filterTvModel!!.clear()
        }
        // A null first group makes the !! in the adapter call throw.
        tvFragment.filterTvModel = tvFragment.tvModel!!.subVideos?.get(0)
        tvFragment.mTvListAdapter = NewTvList(
            tvFragment.activity!!,
            tvFragment.filterTvModel!!,
            true,
            tvFragment.mActivity.cyvobexImageLoader
        )

        // imgplay is hidden above and then shown again, leaving it as the only visible banner
        // view.
        tvFragment.imgplay!!.visibility = View.VISIBLE
        tvFragment.tvListController.setData(
            tvFragment.filterTvModel as MutableList<SubVideo>,
            false,
            tvFragment.isGridType
        )
        tvFragment.mActivity.stopLoading()
        tvFragment.mgridview!!.visibility = View.VISIBLE
        tvFragment.mActivity.stopLoading()
        tvFragment.mTvListAdapter!!.setOnItemClickListener(object : NewTvList.OnItemClickListener {
            override fun onClick(position: Int) {
                tvFragment.gridclick(position)
            }
        })

        try {
            // An empty first group is still sent to the controller. The toast comes afterwards.
            val list = tvFragment.tvModel!!.subVideos?.get(0)
            if (list != null && list.isEmpty()) {
                tvFragment.showToast("No Data Found")
            }
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<TvModel?>, t: Throwable) {
        tvFragment.mActivity.stopLoading()
        tvFragment.onWSFailure(t)
    }
}
