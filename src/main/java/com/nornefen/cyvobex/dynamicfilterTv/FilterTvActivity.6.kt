package com.nornefen.cyvobex.dynamicfilterTv

import com.nornefen.cyvobex.NLevelFilter.SomeObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.multilevellistview.NLevelItem
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData

class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface, OnCountListner, OnMapUpdate,
    OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv{
    private var mCelebrityString: StringBuilder? = null
    private var mCategoryString: StringBuilder? = null
    private var mBrnadString: StringBuilder? = null
    var pReviousselectedFilterName: String? = null
    private var lNLEvelFilter: MutableList<NLevelListItem>? = ArrayList()

    /**
     * Order matters: the right pane's current list is read first, then the previous filter's
     * selections are saved into mapFilterByKey, and only then are the id builders reset and
     * refilled. Any exception is printed and getDynamicFilterData2 is not called.
     */
    override fun onFilterSenderItemSelected(checkedItem: String?, selectedName: String?, id: Int) {
        try {
            currentLeftFilterName = checkedItem
            val f = supportFragmentManager.findFragmentById(R.id.fragmentRightTv)
            (f as OnFilterReceiveCallback?)!!.onFilterSetSearch()
            lNLEvelFilter = (f!! as OnFilterReceiveCallback).funNlevelFilterList().toMutableList()
            calculatePostSelectedValue(checkedItem!!)
            // Recreated on every call, so the builders hold only ids from this pass and nothing
            // carries over from earlier selections.
            calculationFilterSelection()

            var mFacetPostData: MutableList<FacetPostData> = ArrayList()
            if (mapFilterByKey.size > 0) {
                val itr: Iterator<String> = (mapFilterByKey.keys).iterator()
                while (itr.hasNext()) {
                    val key = itr.next()
                    // Only the first FacetPostData per key is posted. calculatePostSelectedValue
                    // stores one element per key, with its values already comma-joined.
                    if (mapFilterByKey[key] != null && mapFilterByKey[key]!!
                            .size > 0
                    ) mFacetPostData.add(
                        mapFilterByKey[key]!![0]
                    )
                    // Keys may be English or Arabic filter titles, so both spellings are checked.
                    if (key == "Category" || key == "القسم") {
                        if (mapFilterByKey[key] != null && mapFilterByKey[key]!!
                                .size > 0
                        ) mCategoryString!!.append(
                            mapFilterByKey[key]!![0].ids
                        )
                    } else if (key == "Celebrity" || key == "المشاهير") {
                        if (mapFilterByKey[key] != null && mapFilterByKey[key]!!
                                .size > 0
                        ) mCelebrityString!!.append(mapFilterByKey[key]!![0].ids)
                    } else if (key == "Brand" || key == "الماركة") {
                        if (mapFilterByKey[key] != null && mapFilterByKey[key]!!
                                .size > 0
                        ) mBrnadString!!.append(
                            mapFilterByKey[key]!![0].ids
                        )
                    }
                }
            }

            val oldSelectionsPostData = facetOldState

            var leftSendKey: String? = ""
            val key = matchGetKeybyValueNew(
                excatKeyList,
                checkedItem
            )
            // An empty or null result from the value lookup falls back to matchGetKeybyKeyNew with
            // the same checkedItem.
            if (key != null && !key.isEmpty()) {
                leftSendKey = key
            } else {
                leftSendKey = matchGetKeybyKeyNew(excatKeyList, checkedItem)
            }
            getDynamicFilterData2(leftSendKey, selectedName, id)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()

        }
    }

    private fun calculationFilterSelection() {
        mCelebrityString = StringBuilder()
        mCategoryString = StringBuilder()
        mBrnadString = StringBuilder()
    }

    /**
     * Clears facetPostData, facetOldState and excatKeyList, then rebuilds excatKeyList from the
     * first entry's title of celebrity, category and brand. A section that is missing, empty or
     * has a null first title gets no entry.
     */
    private fun calculatePostSelectedValue(checkedItem: String) {

        if (facetPostData != null && facetPostData!!.size > 0) facetPostData!!.clear()
        if (facetOldState != null && facetOldState!!.size > 0) facetOldState!!.clear()
        if (excatKeyList != null && !excatKeyList.isNullOrEmpty()) excatKeyList!!.clear()
        if (getDynamicFilterData()?.celebrity != null && !getDynamicFilterData()!!.celebrity!!.isEmpty()) {
            if ((getDynamicFilterData()!!.celebrity!![0].title)
                != null
            ) excatKeyList?.put("Celebrity", getDynamicFilterData()!!.celebrity!![0].title!!)
        }
        if (getDynamicFilterData()?.category != null && !getDynamicFilterData()!!.category!!.isEmpty()) {
            if ((getDynamicFilterData()!!.category!![0].title)
                != null
            ) excatKeyList?.put("Category", getDynamicFilterData()!!.category!![0].title!!)
        }
        if (getDynamicFilterData()?.brand != null && !getDynamicFilterData()!!.brand!!.isEmpty()) {
            if ((getDynamicFilterData()!!.brand!![0].title)
                != null
            ) excatKeyList?.put("Brand", getDynamicFilterData()!!.brand!![0].title!!)
        }


        // Name, position and value are reset to empty before the selection is recomputed.
        setFilterName("")
        setFilterPosition("")
        setFilterValue("")
        setFilterValuePosition("")
        var selectedItems: List<NLevelItem> = ArrayList()
        if (lNLEvelFilter != null && lNLEvelFilter!!.size > 0) {
            val flatNLevelList: List<NLevelItem> = flatListOfListNLevel(
                lNLEvelFilter!!
            )
            if (flatNLevelList != null && flatNLevelList.isNotEmpty()) {
                // map Arabic filter names to their English keys
                pReviousselectedFilterName = flatNLevelList[0].attributeCode
                if (pReviousselectedFilterName.equals("المشاهير")) {
                    pReviousselectedFilterName = "Celebrity"
                } else if (pReviousselectedFilterName.equals("القسم")) {
                    pReviousselectedFilterName = "Category"
                } else if (pReviousselectedFilterName.equals("الماركة")) {
                    pReviousselectedFilterName = "Brand"
                }

                val mFacetPostDataSub: MutableList<FacetPostData> = ArrayList()

                if (pReviousselectedFilterName != null) {
                    // Selections are saved only when matchNametoKeyNew returns non-null and equals
                    // the normalized attribute code.
                    if (pReviousselectedFilterName.equals(matchNametoKeyNew(excatKeyList,
                            pReviousselectedFilterName!!)) && matchNametoKeyNew(excatKeyList,
                            pReviousselectedFilterName!!) != null
                    ) {
                        // filter keeps flat-list order, so the joined strings below follow
                        // on-screen order.
                        selectedItems = flatNLevelList.filter { it.isSelected }

                        var strValue = ""
                        var strName = ""
                        var strPosition = ""
                        if (selectedItems.size > 0) {
                            for (item in selectedItems) {
                                // indexOf returns the first equal item, so equal items share a
                                // position.
                                val i = flatNLevelList.indexOf(item)
                                val obj: SomeObject = item.wrappedObject as SomeObject
                                // Example: selected items with category_id 12 and 40, names A and
                                // B, at positions 3 and 7 give strName "12,40", strValue "A,B" and
                                // strPosition "3,7".
                                strName = if (strName.isNotEmpty()) strName + "," + item.category_id
                                else item.category_id.toString()
                                strValue = if (strValue.isNotEmpty()) strValue + "," + obj.name
                                else obj.name.toString()
                                strPosition = if (strPosition.isNotEmpty()) strPosition + "," + i
                                else i.toString()
                            }

                            val data = DataPersist()
                            data.key = pReviousselectedFilterName
                            excatKeyList?.get(pReviousselectedFilterName!!)
                            data.namekey = pReviousselectedFilterName
                            data.listId = strName
                            facetOldState?.add(data)

                            mFacetPostDataSub.add(FacetPostData(pReviousselectedFilterName, strName,
                                pReviousselectedFilterName, strPosition, strValue))

                            // Normalized from the same attributeCode as
                            // pReviousselectedFilterName, so it holds the same English key.
                            var longKeyValue = flatNLevelList[0].attributeCode
                            if (longKeyValue.equals("المشاهير")) {
                                longKeyValue = "Celebrity"
                            } else if (longKeyValue.equals("القسم")) {
                                longKeyValue = "Category"
                            } else if (longKeyValue.equals("الماركة")) {
                                longKeyValue = "Brand"
                            }
                            val keyValue = matchNametoKeyNew(excatKeyList, longKeyValue)
                            if (longKeyValue.equals(matchNametoKeyNew(excatKeyList,
                                    pReviousselectedFilterName!!)) && keyValue != null
                            ) {
                                // store the selected values under the matched filter key
                                mapFilterByKey[keyValue] = mFacetPostDataSub
                            }
                        } else {
                            // With nothing selected the key maps to an empty list, so
                            // onFilterSenderItemSelected posts nothing for it.
                            mapFilterByKey[pReviousselectedFilterName!!] = ArrayList()
                        }
                    } else {
                        excatKeyList?.get(pReviousselectedFilterName!!)
                    }
                }
            }
        }

        facetPostData

    }


}
