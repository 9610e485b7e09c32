package com.nornefen.cyvobex.dynamicfilterTv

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

class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface, OnCountListner, OnMapUpdate, OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv {

    private var mBrnadString: StringBuilder? = null
    private var mCategoryString:StringBuilder?=null
    private var mCelebrityString:StringBuilder?=null
    var pReviousselectedFilterName: String? = null

    /**
     * Rebuilds facetPostData and facetOldState from the current selection, builds the tracking
     * strings, returns them as the activity result and finishes. Any exception is swallowed, so a
     * failure part way through can leave no result set.
     */
    private fun sendDataBackPLPNoDialog() {
        try {

            // Cleared first so the lists reflect only this pass and not earlier calls.
            if (facetPostData != null && facetPostData!!.isNotEmpty())
                facetPostData!!.clear()

            if (facetOldState != null && facetOldState!!.isNotEmpty())
                facetOldState!!.clear()
            if (excatKeyList != null && excatKeyList!!.isNotEmpty())
                excatKeyList!!.clear()
            if (getDynamicFilterData()?.celebrity != null && getDynamicFilterData()!!.celebrity.size > 0 && getDynamicFilterData()!!.celebrity[0].title != null)
                // Maps the fixed key to the first title from the dynamic filter data. This mapping
                // feeds DataPersist.namekey and matchNametoKey below.
                excatKeyList?.put("Celebrity", getDynamicFilterData()!!.celebrity[0].title!!)
            if (getDynamicFilterData()?.category != null && getDynamicFilterData()!!.category.size > 0 && getDynamicFilterData()!!.category[0].title != null)
                excatKeyList?.put("Category", getDynamicFilterData()!!.category[0].title!!)
            if (getDynamicFilterData()?.brand != null && getDynamicFilterData()!!.brand.size > 0 && getDynamicFilterData()!!.brand[0].title != null)
                excatKeyList?.put("Brand", getDynamicFilterData()!!.brand[0].title!!)
            var valueIds = ""
            val cc: ArrayList<String> = ArrayList()
            // For each key this builds two things: a DataPersist from the flattened list, and a
            // FacetPostData from the tree walk below.
            for (key in getLHashMapAllData2().keys) {
                var mergingIds = ""

                val listAll = getLHashMapAllData2().get(key)
                val listDT = flatListOfList(listAll)

                // listPC is non-null whenever listDT is, even if nothing is selected, so a
                // DataPersist with an empty listId is still stored for that key.
                val listPC: List<FacetDataList>? = listDT?.filter { it.is_selected }

                if (listPC != null) {
                    listPC.forEach {

                        // Comma-joins the selected ids, e.g. ids 3 and 7 give "3,7".
                        if (mergingIds.isNotEmpty()) {
                            mergingIds += ","
                            mergingIds += it.id

                        } else {
                            mergingIds += it.id
                        }

                    }

                    val data = DataPersist()
                    data.key = key
                    data.namekey = excatKeyList?.get(key)
                    data.listId = mergingIds
                    facetOldState?.add(data)
                }
                // The posted entry uses the key resolved through excatKeyList rather than the raw
                // map key.
                val newKey: String = matchNametoKey(excatKeyList, key)
                try {
                    if (listAll != null && listAll.size > 0) {
                        // Walks up to four levels. A node that has children is never collected
                        // itself, only its descendants. At the fourth level only childless
                        // selected entries count, and deeper children are not walked.
                        for (map in listAll) {

                            if (map.children != null && map.children!!.isNotEmpty()) {
                                for (b in map.children!!) {
                                    if (b.children != null && b.children!!.size > 0) {
                                        for (c in b.children!!) {
                                            if (c.children != null && c.children!!.size > 0) {
                                                // deepest level: only leaf entries are collected
                                                for (d in c.children!!) {
                                                    if (d.children.isNullOrEmpty() && d.is_selected) {
                                                        // The first id is written without a leading comma;
                                                        // every later one gets ",id".
                                                        if (valueIds == "") {
                                                            valueIds += d.id
                                                            if (d.attributeCode != null) {
                                                                // A comma-joined code is split into separate
                                                                // entries, e.g. "a,b" adds "a" and "b". Duplicates
                                                                // across nodes are removed later by distinct().
                                                                if (d.attributeCode!!.contains(",")) {
                                                                    val strings: Array<String> =
                                                                        d.attributeCode!!.split(",").toTypedArray()
                                                                    if (strings.isNotEmpty())
                                                                        for (i in strings.indices) {

                                                                            cc.add(strings[i])
                                                                        }
                                                                } else {
                                                                    cc.add(d.attributeCode.toString())
                                                                }


                                                            }
                                                        } else {
                                                            valueIds += ","
                                                            valueIds += d.id
                                                            if (d.attributeCode != null) {
                                                                if (d.attributeCode!!.contains(",")) {
                                                                    val strings: Array<String> =
                                                                        d.attributeCode!!.split(",").toTypedArray()
                                                                    if (strings.isNotEmpty())
                                                                        for (i in strings.indices) {

                                                                            cc.add(strings[i])
                                                                        }
                                                                } else {
                                                                    cc.add(d.attributeCode.toString())
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (c.is_selected) {
                                                if (valueIds == "") {
                                                    valueIds += c.id
                                                    if (c.attributeCode != null) {
                                                        if (c.attributeCode!!.contains(",")) {
                                                            val strings: Array<String> =
                                                                c.attributeCode!!.split(",").toTypedArray()
                                                            if (strings.isNotEmpty())
                                                                for (i in strings.indices) {

                                                                    cc.add(strings[i])
                                                                }
                                                        } else {
                                                            cc.add(c.attributeCode.toString())
                                                        }


                                                    }
                                                } else {
                                                    valueIds += ","
                                                    valueIds += c.id
                                                    if (c.attributeCode != null) {
                                                        if (c.attributeCode!!.contains(",")) {
                                                            val strings: Array<String> =
                                                                c.attributeCode!!.split(",").toTypedArray()
                                                            if (strings.isNotEmpty())
                                                                for (i in strings.indices) {

                                                                    cc.add(strings[i])
                                                                }
                                                        } else {
                                                            cc.add(c.attributeCode.toString())
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    } else if (b.is_selected) {
                                        if (valueIds == "") {
                                            valueIds += b.id
                                            if (b.attributeCode != null) {
                                                if (b.attributeCode!!.contains(",")) {
                                                    val strings: Array<String> =
                                                        b.attributeCode!!.split(",").toTypedArray()
                                                    if (strings.isNotEmpty())
                                                        for (i in strings.indices) {

                                                            cc.add(strings[i])
                                                        }
                                                } else {
                                                    cc.add(b.attributeCode.toString())
                                                }


                                            }
                                        } else {
                                            valueIds += ","
                                            valueIds += b.id
                                            if (b.attributeCode != null) {
                                                if (b.attributeCode!!.contains(",")) {
                                                    val strings: Array<String> =
                                                        b.attributeCode!!.split(",").toTypedArray()
                                                    if (strings.isNotEmpty())
                                                        for (i in strings.indices) {

                                                            cc.add(strings[i])
                                                        }
                                                } else {
                                                    cc.add(b.attributeCode.toString())
                                                }
                                            }

                                        }


                                    }

                                }
                            } else if (map.is_selected) {
                                if (valueIds == "") {
                                    valueIds += map.id
                                    if (map.attributeCode != null) {
                                        if (map.attributeCode!!.contains(",")) {
                                            val strings: Array<String> =
                                                map.attributeCode!!.split(",").toTypedArray()
                                            if (strings.isNotEmpty())
                                                for (i in strings.indices) {

                                                    cc.add(strings[i])
                                                }
                                        } else {
                                            cc.add(map.attributeCode.toString())
                                        }


                                    }
                                } else {
                                    valueIds += ","
                                    valueIds += map.id
                                    if (map.attributeCode != null) {
                                        if (map.attributeCode!!.contains(",")) {
                                            val strings: Array<String> =
                                                map.attributeCode!!.split(",").toTypedArray()
                                            if (strings.isNotEmpty())
                                                for (i in strings.indices) {

                                                    cc.add(strings[i])
                                                }
                                        } else {
                                            cc.add(map.attributeCode.toString())
                                        }
                                    }

                                }


                            }


                        }
                    }
                    Log.d("IDS", valueIds)
                    Log.d("attributeCode", cc.size.toString())
                    // With attribute codes the entry carries both ids and codes; with only ids it
                    // carries ids alone. A key with neither adds nothing.
                    if (cc.size > 0) {

                        var value = ""
                        // distinct() keeps first-seen order, e.g. cc ["a","b","a"] gives value
                        // "a,b".
                        val nn: List<String> = cc.distinct()
                        for (i in nn.indices) {
                            if (value == "") {
                                value += nn[i]
                            } else {
                                value += ","
                                value += nn[i]
                            }
                        }
                        if (cc.isNotEmpty()) {

                            if (facetPostData != null) {
                                val data2 = FacetPostData(newKey, valueIds, value)
                                // Inserted at index 0, so the entry for a later key ends up ahead
                                // of earlier ones.
                                facetPostData!!.add(0, data2)

                            }
                            valueIds = ""
                            cc.clear()
                        }
                        valueIds = ""
                    } else if (valueIds.isNotEmpty()) {
                        if (facetPostData != null) {
                            val data2 = FacetPostData(newKey, valueIds)
                            facetPostData!!.add(0, data2)
                        }
                    }
                    // Reset for every key so ids from one key never leak into the next key's
                    // entry.
                    valueIds = ""
                } catch (e: Exception) {
                    Log.d(" message" + e.toString(), "")
                }
            }

            var countData = 0
            // Tracking strings are rebuilt from scratch from mapFilterByKey on every call.
            filterName = ""
            filterPosition = ""
            filterValue = ""
            filterValuePosition = ""



            val ff = facetPostData
            val listSendBack = ArrayList<FacetPostData>()


            if (mapFilterByKey.size > 0) {


                for (key in mapFilterByKey.keys) {
                    val data = mapFilterByKey[key]
                    // The key is matched against both the plain label and its escaped alternative.
                    // The first entry's ids are kept, then blanked unless
                    // pReviousselectedFilterName names this same filter, so only the previously
                    // selected filter's ids survive.
                    if (key == "Brand" || key == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                        if (data != null && data.isNotEmpty()) {
                           mBrnadString= StringBuilder(data.get(0).ids)
                        }
                        if (!(pReviousselectedFilterName == "Brand" || pReviousselectedFilterName == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629")) {
                            mBrnadString= StringBuilder("")
                        }
                    }else if(key == "Celebrity" || key == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631"){
                        if (data != null && data.isNotEmpty()) {
                            mCelebrityString=   StringBuilder(data.get(0).ids)
                        }
                        if (!(pReviousselectedFilterName == "Celebrity" || pReviousselectedFilterName == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631")) {
                            mCelebrityString=   StringBuilder("")
                        }
                    }else if(key == "Category" || key == "\u0627\u0644\u0642\u0633\u0645"){
                        // Unlike Brand and Celebrity, the blanking here only runs when data is
                        // non-empty.
                        if (data != null && data.isNotEmpty()) {
                            mCategoryString=  StringBuilder(data.get(0).ids)
                            if (!(pReviousselectedFilterName == "Category" || pReviousselectedFilterName == "\u0627\u0644\u0642\u0633\u0645")) {
                                mCategoryString=  StringBuilder("")
                            }
                        }
                    }




                    // Pipe-joined keys, e.g. Brand then Price gives "Brand|Price".
                    if (TextUtils.isEmpty(filterName)) {
                        filterName = key
                    } else {
                        filterName += "|"
                        filterName += key
                    }

                    // Positions are 1-based and follow iteration order, e.g. three keys give
                    // "1|2|3".
                    if (TextUtils.isEmpty(filterPosition)) {
                        filterPosition = "1"
                        countData = 1
                    } else {
                        countData++
                        filterPosition += "|"
                        filterPosition += countData

                    }


                    // Only keys with at least one entry add to filterValue, filterValuePosition
                    // and the result list, so these can have fewer segments than filterName.
                    if(data!=null && data.size>0){
                        if (TextUtils.isEmpty(filterValue)) {
                            // Format is "key:positionRelative", e.g. "Brand:2|Price:1".
                            filterValue = "$key:${data[0].positionRelative}"
                        } else {
                            filterValue += "|"
                            filterValue += "$key:${data[0].positionRelative}"
                        }



                        if (TextUtils.isEmpty(filterValuePosition)) {

                            // Same shape as filterValue but with nameSelectRight, e.g.
                            // "Brand:name".
                            filterValuePosition = "$key:${data[0].nameSelectRight}"
                        } else {
                            filterValuePosition += "|"
                            filterValuePosition += "$key:${data[0].nameSelectRight}"
                        }


                        // Only the first entry per key is sent back.
                        listSendBack.add(data[0])
                    }


                }


            }

            // Tracking is sent only when at least one key was present in mapFilterByKey.
            if (filterName != "")
                filterTracking(
                    filterName,
                    filterPosition,
                    filterValue,
                    filterValuePosition,
                    listPageName
                )
            val listSendBack2: ArrayList<FacetPostData> = ArrayList()
            // Copied into a separate list so the intent holds its own ArrayList.
            if (listSendBack != null && listSendBack.isNotEmpty())
                listSendBack2.addAll(listSendBack)




            val kk: ArrayList<DataPersist> = ArrayList<DataPersist>()
            // Copies the persisted state so it can be returned as "dataOld".
            if (facetOldState != null && !facetOldState.isNullOrEmpty()) {
                kk.addAll(facetOldState!!)
            }


            // facets is nulled on modelPost before modelPost is put into the result intent.
            modelPost?.run {

                facets = null

            }

            // Both branches put the same extras into the intent and finish with RESULT_OK. Only
            // the reset of oldStatus afterwards depends on it.
            if (oldStatus) {
                val intent = Intent()
                intent.putParcelableArrayListExtra("data", listSendBack2)
                intent.putParcelableArrayListExtra("dataOld", kk)
                intent.putExtra("postModel", modelPost)
                intent.putExtra("BrandStringSelected",mBrnadString.toString())
                intent.putExtra("CategoryStringSelected",mCategoryString.toString())
                intent.putExtra("CelebrityStringSelected",mCelebrityString.toString())
                intent.putExtra("toSelect",pReviousselectedFilterName)
                setResult(RESULT_OK, intent)

                finish()


            } else {
                val intent = Intent()
                intent.putParcelableArrayListExtra("data", listSendBack2)
                intent.putParcelableArrayListExtra("dataOld", kk)
                intent.putExtra("postModel", modelPost)
                intent.putExtra("BrandStringSelected",mBrnadString.toString())
                intent.putExtra("CategoryStringSelected",mCategoryString.toString())
                intent.putExtra("CelebrityStringSelected",mCelebrityString.toString())
                intent.putExtra("toSelect",pReviousselectedFilterName)
                setResult(RESULT_OK, intent)

                finish()


            }



            // finish() does not stop this method, so this reset, the dialog dismissal and the map
            // clearing still run after the result has been set.
            oldStatus = false
            alertDialog.dismiss()

            // Cleared last because the tracking and send-back loop above reads it.
            if (mapFilterByKey.isNotEmpty())
                mapFilterByKey.clear()
        } catch (e: Exception) {
        }


    }
}
