package com.nornefen.cyvobex.dynamicfilterTv

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.Log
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

class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface, OnCountListner,
    OnMapUpdate, OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv {

    private var mBrnadString: StringBuilder? = null
    private var mCategoryString: StringBuilder? = null
    private var mCelebrityString: StringBuilder? = null
    /**
     * Returned to the caller as "toSelect".
     */
    var pReviousselectedFilterName: String? = null

    // Gathers the selected filter values, stores them in the shared filter state and
    // returns them to the caller.
    private fun sendDataBackPLP(di: DialogInterface?) {
        // Any exception in the rest of the method ends it silently. If that happens before
        // setResult, no result is set and the activity is not finished.
        try {
            // The shared lists and map are emptied first so this rebuild does not append to the
            // results of a previous call.
            if (facetPostData != null && facetPostData!!.isNotEmpty()) {
                facetPostData!!.clear()
            }
            if (facetOldState != null && facetOldState!!.isNotEmpty()) {
                facetOldState!!.clear()
            }
            if (excatKeyList != null && excatKeyList!!.isNotEmpty()) {
                excatKeyList!!.clear()
            }

            // Only the first entry of each group sets the name stored under the fixed key, and
            // only when its title is non-null. An empty group leaves no entry in excatKeyList.
            if (dynamicFilterData?.celebrity != null) {
                if (dynamicFilterData!!.celebrity.size > 0) {
                    dynamicFilterData!!.celebrity[0].title?.let {
                        excatKeyList?.put("Celebrity", it)
                    }
                }
            }
            if (dynamicFilterData?.category != null) {
                if (dynamicFilterData!!.category.size > 0) {
                    dynamicFilterData!!.category[0].title?.let {
                        excatKeyList?.put("Category", it)
                    }
                }
            }
            if (dynamicFilterData?.brand != null) {
                if (dynamicFilterData!!.brand.size > 0) {
                    dynamicFilterData!!.brand[0].title?.let {
                        excatKeyList?.put("Brand", it)
                    }
                }
            }


            // One pass per facet key in lHashMapAllData2. Each pass records its selected state in
            // facetOldState and, when something is selected, one FacetPostData.
            val keys = lHashMapAllData2.keys
            var ids = ""
            val list = ArrayList<String>()
            for (key in keys) {

                val innerList: List<FacetDataList>? = lHashMapAllData2[key]
                val flatList = flatListOfList(innerList)
                var selectedList: ArrayList<FacetDataList>? = null
                // selectedList is null only when flatList is null. A key with no selected values
                // still records a DataPersist, with an empty listId.
                if (flatList != null) {
                    selectedList = java.util.ArrayList()
                    for (i in flatList) {
                        if (i.is_selected) {
                            selectedList.add(i)
                        }
                    }
                }
                if (selectedList != null) {
                    var selectedIds = ""
                    for (i in selectedList) {
                        // selectedIds is built from every selected item in the flattened list, for
                        // example "5,9".
                        selectedIds = if (selectedIds.isNotEmpty()) {
                            "$selectedIds,${i.id}"
                        } else {
                            i.id.toString()
                        }

                    }
                    val dataPersist: DataPersist = DataPersist()
                    dataPersist.key = key
                    // namekey is null when the key has no entry in excatKeyList.
                    dataPersist.namekey = excatKeyList?.get(key)
                    dataPersist.listId = selectedIds
                    facetOldState?.add(
                        dataPersist

                    )
                }
                // The name sent in FacetPostData is resolved through excatKeyList rather than
                // taken from the raw key.
                val nameAS = matchNametoKey(excatKeyList, key)
                // A failure while reading one key is logged and the loop moves on to the next key.
                // The other keys are still processed.
                try {
                    // Walk up to four levels of nested values and collect the selected ids and attribute codes
                    if (innerList != null) {
                        if (innerList.size > 0) {
                            for (i in innerList.indices) {

                                if (innerList[i].children != null && innerList[i].children!!.isNotEmpty()) {
                                    for (j in innerList[i].children!!) {

                                        if (j.children != null && j.children!!.size > 0) {
                                            for (k in j.children!!) {

                                                if (k.children != null && k.children!!.size > 0) {
                                                    for (l in k.children!!) {
                                                        if (l.children != null && l.children!!.size > 0) {
                                                            // Fourth-level nodes that still have children are
                                                            // skipped, so only leaves down to four levels are
                                                            // collected. Anything nested deeper never
                                                            // contributes an id or attribute code.
                                                            continue

                                                        }
                                                        if (l.is_selected) {

                                                            // Ids are comma-joined in tree order. Selected
                                                            // leaves 12 and 40 give "12,40".
                                                            if (ids == "") {
                                                                ids += l.id
                                                            } else {
                                                                ids += ","
                                                                ids += l.id
                                                            }
                                                            if (l.attributeCode != null) {
                                                                // An attribute code holding commas is split into
                                                                // separate entries. "a,b" adds "a" and "b" to list,
                                                                // while "c" is added whole.
                                                                if (l.attributeCode!!.contains(",")) {
                                                                    val att = l.attributeCode!!.split(",")
                                                                        .toTypedArray()
                                                                    if (att.isNotEmpty()) {
                                                                        for (j in att.indices) {
                                                                            list.add(att[j])
                                                                        }
                                                                    }
                                                                } else {
                                                                    list.add(l.attributeCode.toString())
                                                                }

                                                            }
                                                        }
                                                    }
                                                    continue
                                                }

                                                if (k.is_selected) {

                                                    if (ids == "") {
                                                        ids += k.id
                                                    } else {
                                                        ids += ","
                                                        ids += k.id
                                                    }
                                                    if (k.attributeCode != null) {
                                                        if (k.attributeCode!!.contains(",")) {
                                                            val att = k.attributeCode!!.split(",")
                                                                .toTypedArray()
                                                            if (att.isNotEmpty()) {
                                                                for (j in att.indices) {
                                                                    list.add(att[j])
                                                                }
                                                            }
                                                        } else {
                                                            list.add(k.attributeCode.toString())
                                                        }

                                                    }
                                                }
                                            }
                                            continue
                                        }

                                        if (j.is_selected) {

                                            if (ids == "") {
                                                ids += j.id
                                            } else {
                                                ids += ","
                                                ids += j.id
                                            }
                                            if (j.attributeCode != null) {
                                                if (j.attributeCode!!.contains(",")) {
                                                    val att = j.attributeCode!!.split(",")
                                                        .toTypedArray()
                                                    if (att.isNotEmpty()) {
                                                        for (k in att.indices) {
                                                            list.add(att[k])
                                                        }
                                                    }
                                                } else {
                                                    list.add(j.attributeCode.toString())
                                                }

                                            }
                                        }
                                    }
                                    continue
                                }

                                if (innerList[i].is_selected) {

                                    if (ids == "") {
                                        ids += innerList[i].id
                                    } else {
                                        ids += ","
                                        ids += innerList[i].id
                                    }
                                    if (innerList[i].attributeCode != null) {
                                        if (innerList[i].attributeCode!!.contains(",")) {
                                            val att = innerList[i].attributeCode!!.split(",")
                                                .toTypedArray()
                                            if (att.isNotEmpty()) {
                                                for (j in att.indices) {
                                                    list.add(att[j])
                                                }
                                            }
                                        } else {
                                            list.add(innerList[i].attributeCode.toString())
                                        }

                                    }
                                }
                            }
                        }
                    }

                    Log.d("IDS", ids)
                    Log.d("attributeCode", "" + list.size)

                    if (list.size > 0) {
                        // Duplicates are removed across all nodes of this key. Codes "a,b" on one
                        // leaf and "b" on another give the filter string "a,b".
                        val listAll = list.distinct()
                        if (list.isEmpty()) {
                            continue
                        }
                        if (facetPostData != null) {
                            var listFilter = ""

                            for (j in listAll.indices) {
                                listFilter = if (listFilter == "") {
                                    listFilter + listAll[j]
                                } else {
                                    "$listFilter,${listAll[j]}"
                                }

                            }
                            val facetPostModal = FacetPostData(nameAS, ids,
                                listFilter)
                            // Each key's entry is inserted at index 0, so facetPostData ends up in
                            // the reverse of the key iteration order.
                            facetPostData!!.add(0, facetPostModal)
                        }
                        ids = ""
                        list.clear()
                    } else {
                        if (ids.length > 0) {
                            if (facetPostData != null) {
                                // With ids but no attribute codes, the entry is built without a
                                // filter string.
                                val facetPostModal = FacetPostData(nameAS, ids)
                                facetPostData!!.add(0, facetPostModal)
                            }
                        }
                        ids = ""
                    }


                } catch (e: Exception) {
                    Log.d(" message$e", "")
                }
            }
            var facetpostdata = facetPostData
            filterName = ""
            filterPosition = ""
            filterValue = ""
            filterValuePosition = ""
            var dataList = ArrayList<FacetPostData>()
            var filterpos = 0

            if (mapFilterByKey.size > 0) {
                val keysALL = mapFilterByKey.keys
                for (key in keysALL) {

                    val keyDummy = mapFilterByKey[key]
                    if (keyDummy != null && keyDummy.size > 0) {
                        dataList.add(keyDummy[0])
                    }

                    // Each case matches two labels for the same group, so either form of the key
                    // fills the same builder.
                    when (key) {
                        "Brand", "الماركة" -> {
                            if (keyDummy != null && keyDummy.size > 0)
                                mBrnadString = java.lang.StringBuilder(keyDummy[0].ids)
                        }
                        "Celebrity", "المشاهير" -> {
                            if (keyDummy != null && keyDummy.size > 0)
                                mCelebrityString = java.lang.StringBuilder(keyDummy[0].ids)
                        }
                        "Category", "القسم" -> {
                            if (keyDummy != null && keyDummy.size > 0)
                                mCategoryString = java.lang.StringBuilder(keyDummy[0].ids)
                        }
                    }

                    // The tracking strings are pipe-separated, one segment per key in
                    // mapFilterByKey order. Keys Brand and Color give filterName "Brand|Color" and
                    // filterPosition "1|2". filterValue then reads something like
                    // "Brand:3|Color:1", using each key's first positionRelative.
                    if (TextUtils.isEmpty(filterName))
                        filterName = key
                    else
                        filterName = "$filterName|$key"

                    // filterpos is a 1-based counter over the keys. The first key sets it to 1 and
                    // each later key pre-increments it.
                    if (TextUtils.isEmpty(filterPosition)) {
                        filterPosition = "1"
                        filterpos = 1
                    } else
                        filterPosition = "$filterPosition|${(++filterpos)}"

                    // Value segments are added only for keys with at least one entry. filterValue
                    // and filterValuePosition can therefore have fewer segments than filterName.
                    if (keyDummy != null && keyDummy.size > 0) {
                        if (TextUtils.isEmpty(filterValue))
                            filterValue = "${key}:${keyDummy[0].positionRelative}"
                        else
                            filterValue = "$filterValue|${key}:${keyDummy[0].positionRelative}"

                        if (TextUtils.isEmpty(filterValuePosition))
                            filterValuePosition = "$key:${keyDummy[0].nameSelectRight}"
                        else
                            filterValuePosition = "$filterValuePosition|${key}:${keyDummy[0].nameSelectRight}"

                        dataList.add(keyDummy[0])
                    }

                }
            }
            // Tracking is sent only when at least one key was seen in mapFilterByKey.
            if (!filterName.equals("")) {

                filterTracking(
                    filterName,
                    filterPosition,
                    filterValue,
                    filterValuePosition,
                    listPageName
                )
            }
            val emptyData = ArrayList<FacetPostData>()
            if (dataList.isEmpty()) {
                dataList = emptyData
            }
            // ls stays a new empty list when facetOldState is null or empty, so "dataOld" is
            // always an ArrayList.
            var ls = ArrayList<DataPersist>()
            if (facetOldState != null) {
                if (facetOldState?.isNotEmpty()!!) {
                    ls = facetOldState as ArrayList<DataPersist>
                }
            }
            // The returned postModel carries no facets. The selection is returned through "data"
            // and "dataOld".
            modelPost?.facets = null

            if (oldStatus) {
                val returnIntent = Intent()
                returnIntent.putParcelableArrayListExtra("data", dataList)
                returnIntent.putParcelableArrayListExtra("dataOld", ls)
                returnIntent.putExtra("postModel", modelPost)
                returnIntent.putExtra("BrandStringSelected", mBrnadString.toString())
                returnIntent.putExtra("CategoryStringSelected", mCategoryString.toString())
                returnIntent.putExtra("CelebrityStringSelected", mCelebrityString.toString())
                returnIntent.putExtra("toSelect", pReviousselectedFilterName)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            } else {
                val returnIntent = Intent()
                returnIntent.putParcelableArrayListExtra("data", dataList)
                returnIntent.putParcelableArrayListExtra("dataOld", ls)
                returnIntent.putExtra("postModel", modelPost)
                returnIntent.putExtra("BrandStringSelected", mBrnadString.toString())
                returnIntent.putExtra("CategoryStringSelected", mCategoryString.toString())
                returnIntent.putExtra("CelebrityStringSelected", mCelebrityString.toString())
                returnIntent.putExtra("toSelect", pReviousselectedFilterName)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }

            // finish() does not stop this method, so the reset below still runs. It clears
            // oldStatus, dismisses both dialogs and empties mapFilterByKey so the next opening
            // starts with no mapped selection.
            oldStatus = false
            di?.dismiss()
            alertDialog.dismiss()
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }
        } catch (e: Exception) {
        }
    }
}
