package com.nornefen.cyvobex.dynamicfilterTv

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData

/**
 * Filter screen for TV/dynamic layered
 */
class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface, OnCountListner, OnMapUpdate, OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv {

    interface OnResponseAPIData {
        fun onResponseAPIData(
            facetMainList: MutableList<FacetPostData>,
            facetPredata: MutableList<DataPersist>,
            dynamicPostData: TvDynamicData
        )

        fun onResponseAPIDataClear(
            facetMainList: MutableList<FacetPostData>,
            facetPredata: MutableList<DataPersist>,
            dynamicPostData: TvDynamicData,
            isResetData: Boolean,
            selectedType: String
        )
    }

    /**
     * Forwards the counts to the fragment in fragmentLeftTv first, then restyles the buttons from
     * the count stored under clickedKey. Any exception is swallowed, so a failure leaves the
     * buttons as they were.
     */
    override fun onCountCallBack(
        countFilterMap: LinkedHashMap<String, Int>,
        filterCountMap: LinkedHashMap<String, Int>,
        clickedKey: String?
    ) {
        try {
            var mRightFragment =
                supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as OnCountListner?
            if (mRightFragment != null) {
                mRightFragment.onCountCallBack(
                    countFilterMap,
                    filterCountMap,
                    clickedKey
                )
            }
            val position = filterCountMap[clickedKey]

            var mbutton_clickable = oldStatus
            var mExactCountValue = filterCountMap[clickedKey]
            // A key with no count leaves both buttons untouched. A count below 1 falls back to
            // oldStatus to decide whether Show Products still looks active.
            if (position != null) {
                if (position < 1) {
                    if (mbutton_clickable) {
                        mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                        mButtonClearAll!!.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.item_shipping_dynamic_title
                            )
                        )
                    } else {
                        mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_unchecked_new)
                        mButtonClearAll!!.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.item_shipping_dynamic_title
                            )
                        )
                    }
                } else {
                    mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                    mButtonClearAll!!.setTextColor(ContextCompat.getColor(this, R.color.black_color))
                }
            }


        } catch (ex: Exception) {

        }
    }



    // Only the first entry decides the result
    private fun checkCountSizeOld(tempfacetOldData: MutableList<DataPersist>?): Boolean {
        // A null or empty list gives false.
        return if (tempfacetOldData != null && tempfacetOldData.size > 0) {
            !TextUtils.isEmpty(tempfacetOldData.first().listId)
        } else {
            false
        }
    }


    fun showApplyFilterDialog(context: Context) {

        try {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.apply_filters)
            builder.setMessage(R.string.apply_filters_msg)

            // The positive button carries the "no" label. It discards the selection through
            // clearAll and then leaves the screen.
            builder.setPositiveButton(R.string.btn_no) { dialog, which ->
                dialog.dismiss()
                clearAll()
                onBackPressed()
                alertDialog.dismiss()
            }

            // The negative button carries the apply label and sends the current selection back.
            builder.setNegativeButton(R.string.btn_coupon_apply) { dialog, which ->

                alertDialog.dismiss()
                sendDataBackPLP(dialog)


            }

            // alertDialog is assigned before show, so the button handlers can always reach it when
            // clicked.
            alertDialog = builder.create()
            // The dialog cannot be closed by an outside tap, so one of the two buttons must be
            // pressed.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Flattens two levels of children and keeps one entry per id
    private fun flatListOfList(list: List<FacetDataList>?): MutableList<FacetDataList> {
        val newList: MutableList<FacetDataList> = mutableListOf()
        try {
            // The first pass yields each item followed by its direct children.
            val flatId = list?.flatMap { item ->
                val tempList = mutableListOf<FacetDataList>(item)
                item.children?.let { tempList.addAll(it) }
                tempList
            }

            // The second pass expands every entry again, which adds grandchildren but repeats the
            // children. For A > B > C, the first pass gives [A, B], the second gives [A, B, B, C],
            // and distinctBy reduces it to [A, B, C].
            val flatSecondID = flatId?.flatMap { it ->
                val tempList = mutableListOf<FacetDataList>(it)
                it.children?.let { tempList.addAll(it) }
                tempList
            }
            if (flatSecondID != null) {
                newList.addAll(flatSecondID)
                // distinctBy keeps the first entry for each id, so parents keep their place before
                // their children.
                return newList.distinctBy { it.id } as MutableList<FacetDataList>
            }
        } catch (e: Exception) {

        }


        // A null input, or an exception during flattening, returns an empty list.
        return newList
    }

    override fun getUpdatedMapData(mappedData: LinkedHashMap<String, MutableList<FacetDataList>>) {
        lHashMapAllData2 = mappedData
    }

    override fun getUpdatedMapDataTV(mappedData: LinkedHashMap<String, MutableList<TvFilterFacet>>) {
        lHashMapAllDataTv = mappedData
    }

    private fun clearAll() {

        try {
            // The left fragment is reset to the saved state first. If it is absent, the cast
            // throws and the outer catch skips every later step.
            if (dynamicFilterData != null) {
                var facetData =
                    (supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as FilterTvActivity.OnResponseAPIData)
                facetData.onResponseAPIData(facetPostData, facetOldState, dynamicFilterData!!)
            }
            oldStatus = false

            // Each of Celebrity, Category and Brand falls back to the title of its first entry. A
            // null or empty list leaves its key unchanged.
            if (dynamicFilterData?.celebrity != null) {
                if (dynamicFilterData?.celebrity!!.isNotEmpty()) {
                    dynamicFilterData!!.celebrity?.get(0)?.title?.let { categoryTitle ->
                        excatKeyList?.put(
                            "Celebrity",
                            categoryTitle
                        )
                    }
                }

            }

            if (dynamicFilterData?.category != null) {
                if (dynamicFilterData!!.category!!.isNotEmpty()) {
                    dynamicFilterData!!.category?.get(0)?.title?.let { categoryTitle ->
                        excatKeyList?.put(
                            "Category",
                            categoryTitle
                        )
                    }
                }
            }

            if (dynamicFilterData?.brand != null) {
                if (dynamicFilterData!!.brand!!.isNotEmpty()) {
                    dynamicFilterData!!.brand?.get(0)?.title?.let { brandTitle ->
                        excatKeyList?.put(
                            "Brand",
                            brandTitle
                        )
                    }
                }
            }

            // This clears selected on every node up to three levels deep. Both branches at each
            // level do the same, and anything below the third level keeps its flag.
            for (arrayData in lHashMapAllDataTv.keys) {
                var facetDataList = lHashMapAllDataTv[arrayData]
                if (facetDataList != null && facetDataList.size > 0) {
                    facetDataList.forEach {
                        if (it.children != null && it.children!!.size > 0) {
                            it.selected = false
                            it.children?.forEach {
                                if (it.children != null && it.children!!.size > 0) {
                                    it.selected = false
                                    it.children?.forEach {
                                        if (it.children != null && it.children!!.size > 0) {
                                            it.selected = false
                                        } else {
                                            it.selected = false
                                        }
                                    }
                                } else {
                                    it.selected = false
                                }
                            }
                        } else {
                            it.selected = false
                        }
                    }

                }

                lHashMapAllDataTv[arrayData] = facetDataList

            }
            mButtonShowProducts?.text = getString(R.string.apply)
            // The right fragment receives the map only after all flags are cleared, so it redraws
            // without selections.
            var filterfragment =
                (supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as FilterTvActivity.ClearFilterListner)
            filterfragment.getUpdatedMapDataOnClear(lHashMapAllDataTv)


            mButtonShowProducts?.text = getString(R.string.apply)
            mButtonClearAll!!.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.item_shipping_dynamic_title
                )
            )
            mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_unchecked_new)
            // Saved filters are cleared before the API call, so the request runs with no filter
            // keys.
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }

            // A failing API call is only logged. The buttons and maps above stay reset.
            try {
                callAPIClearData()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } catch (e: Exception) {
        }
    }

    interface ClearFilterListner {
        fun getUpdatedMapDataOnClear(lHashMapAllData: LinkedHashMap<String, MutableList<TvFilterFacet>>)

    }

}
