/*
 * Runs the TV filter screen: it fetches facet data from the search service, tracks the user's
 * selections in shared maps and lists, and hands them back to the calling screen as activity
 * result extras. onCreate reads the incoming selection extras, seeds mapFilterByKey and starts the
 * first request. The left and right fragments then call the listener methods, and the selection
 * handlers rebuild state through calculatePostSelectedValue followed by calculationFilterSelection
 * before appending ids. Clear All resets flags and refetches unfiltered data, while back, the
 * apply dialog and Show Products end in a result Intent with the same extra keys.
 */
@file:JvmName("FilterTvActivityMapKt")

package com.nornefen.cyvobex.dynamicfilterTv

import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import java.util.Locale
import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.searchplus.Promotions
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import retrofit2.Call
import com.nornefen.cyvobex.NLevelFilter.SomeObject
import com.nornefen.cyvobex.multilevellistview.NLevelItem
import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import retrofit2.Response
import android.view.Menu
import com.nornefen.cyvobex.toolbar.ToolbarManager
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import com.google.android.gms.analytics.GoogleAnalytics
import com.nornefen.cyvobex.application.CyvobexApplication

/**
 * Backing store for getLHashMapAllData2. As a top-level property it lives in the file class, so
 * one map is shared by every FilterTvActivity instance for as long as the process runs, not per
 * screen.
 */
private var HashMapAllData: LinkedHashMap<String?, String?>? = null

/**
 * Creates the map on the first call and returns that same instance on every later call, so callers
 * such as onCountUpdate and the Show Products handler never see null from it.
 */
fun getLHashMapAllData2(): LinkedHashMap<String?, String?> {
    if(HashMapAllData == null){
        HashMapAllData = LinkedHashMap()
    }
    // The !! holds because the branch above has just assigned a new map whenever the field was
    // still null.
    return HashMapAllData!!
}

/**
 * Implements the listener interfaces so the left and right filter fragments, the count logic and
 * the chat feedback sheet can call back into this activity. It works on shared selection state
 * such as facetPostData, facetOldState, excatKeyList, mapFilterByKey, modelPost, oldStatus and
 * dynamicFilterData, which nearly every method here clears, rebuilds or reads, so the order of
 * calls between methods matters.
 */
class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface,
    OnCountListner,
    OnMapUpdate, OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv {
    /**
     * Comma-joined ids chosen for Brand. The three builders here are emptied by
     * calculationFilterSelection, refilled from the first FacetPostData of each key in
     * mapFilterByKey, sent as request filters by getDynamicFilterData2 and returned as the
     * BrandStringSelected, CategoryStringSelected and CelebrityStringSelected extras.
     */
    private var mBrnadString: StringBuilder? = null
    private var mCategoryString: StringBuilder? = null
    private var mCelebrityString: StringBuilder? = null
    /**
     * Locale tag for every search request, built in onCreate from the lowercased country code plus
     * _ar or _en; for example a country code of AE in Arabic mode gives ae_ar.
     */
    private var mCountryCodeAndLanguage: String? = null
    /**
     * Name of the left tab last reported through setCurrentLeftFilterName or
     * setCurrentLeftFilterNameSend; it starts empty and is never null.
     */
    var CurrentSelection = ""
    /**
     * Id taken from the mid extra. The value 0, in any letter case, makes every request leave the
     * id slot empty; any other value, including this default empty string, is sent in the fourth
     * slot of SearchPLusListingModel.
     */
    private var mid = ""

    /**
     * Filter key of the first selected item, set by calculatePostSelectedValue with the
     * non-English names mapped to Category, Celebrity and Brand. Being lateinit, a direct read
     * before any selection has set it throws, which previousFilterNameOrEmpty avoids by checking
     * isInitialized first.
     */
    lateinit var pReviousselectedFilterName: String
    /**
     * Tree of items last handed over by the right fragment; calculatePostSelectedValue flattens it
     * to find which items are selected and which filter they belong to.
     */
    private var lNLEvelFilter: MutableList<NLevelListItem> = ArrayList()

    /**
     * Gives an empty string until pReviousselectedFilterName has been assigned, so every result
     * Intent can carry a toSelect extra without throwing.
     */
    private fun previousFilterNameOrEmpty(): String =
        if (::pReviousselectedFilterName.isInitialized) pReviousselectedFilterName else ""

    // Gathers the selected filter values, stores them in the shared filter state and
    // returns them to the caller.
    private fun sendDataBackPLP(di: DialogInterface?) {
        // Called from the apply button of the dialog. The whole body sits in one try with an empty
        // catch, so an exception anywhere ends the method without a result being set and without
        // the activity finishing.
        try {
            // Read once into a local that shadows the field, so the toSelect extra below cannot
            // throw even when no selection has ever set the lateinit field.
            val pReviousselectedFilterName = previousFilterNameOrEmpty()
            // The three shared collections are emptied first so that, by the end, they hold only
            // what the loops below derive from the current tree in lHashMapAllData2.
            if (facetPostData != null && facetPostData!!.isNotEmpty()) {
                facetPostData!!.clear()
            }
            if (facetOldState != null && facetOldState!!.isNotEmpty()) {
                facetOldState!!.clear()
            }
            if (excatKeyList != null && excatKeyList!!.isNotEmpty()) {
                excatKeyList!!.clear()
            }

            // excatKeyList maps the fixed keys Celebrity, Category and Brand to the title of the
            // first group of that kind in dynamicFilterData. A null or empty group, or a null
            // title, leaves its key out, and later lookups by that key then return nothing.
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


            // Each filter key goes through two passes over the same data: the first records every
            // selected id, parents included, as a DataPersist for restoring the screen, the second
            // collects only selected childless nodes and their attribute codes for a
            // FacetPostData.
            val keys = lHashMapAllData2.keys
            // ids and list live outside the key loop and are emptied after each key's
            // FacetPostData is built, so each entry carries only its own key's values.
            var ids = ""
            val list = ArrayList<String>()
            for (key in keys) {

                val innerList: List<FacetDataList>? = lHashMapAllData2[key]
                // flatListOfList never returns null, so selectedList is always created and every
                // key adds one DataPersist, even when nothing is selected and listId is therefore
                // empty; checkCountSizeOld later treats such entries as carrying no selection.
                val flatList = flatListOfList(innerList)
                var selectedList: ArrayList<FacetDataList>? = null
                if (flatList != null) {
                    selectedList = java.util.ArrayList()
                    for (i in flatList) {
                        if (i.is_selected) {
                            selectedList.add(i)
                        }
                    }
                }
                if (selectedList != null) {
                    // Joins the selected ids in flattened order with commas; for example selected
                    // ids 7 and 12 give 7,12, and one id gives just that id.
                    var selectedIds = ""
                    for (i in selectedList) {
                        selectedIds = if (selectedIds.isNotEmpty()) {
                            "$selectedIds,${i.id}"
                        } else {
                            i.id.toString()
                        }

                    }
                    val dataPersist: DataPersist = DataPersist()
                    dataPersist.key = key
                    // namekey is the group title when key is one of Celebrity, Category or Brand,
                    // otherwise null because excatKeyList holds only those three keys.
                    dataPersist.namekey = excatKeyList?.get(key)
                    dataPersist.listId = selectedIds
                    facetOldState?.add(
                        dataPersist

                    )
                }
                // nameAS is the title stored under an exactly matching key in excatKeyList, or an
                // empty string when key is not one of the three fixed keys; it becomes the name of
                // this key's FacetPostData.
                val nameAS = matchNametoKey(excatKeyList, key)
                try {
                    // Walk up to four levels of nested values and collect the selected ids and attribute codes
                    if (innerList != null) {
                        if (innerList.size > 0) {
                            for (i in innerList.indices) {

                                // A node with children is never collected itself, even when
                                // selected; only childless nodes at depths 0 to 3 count. A node
                                // with children is expanded and then skipped by the continue that
                                // follows its loop.
                                if (innerList[i].children != null && innerList[i].children!!.isNotEmpty()) {
                                    for (j in innerList[i].children!!) {

                                        if (j.children != null && j.children!!.size > 0) {
                                            for (k in j.children!!) {

                                                if (k.children != null && k.children!!.size > 0) {
                                                    for (l in k.children!!) {
                                                        if (l.children != null && l.children!!.size > 0) {
                                                            // Fourth-level nodes that still have children are
                                                            // skipped whole, so nothing below this depth is ever
                                                            // read.
                                                            continue

                                                        }
                                                        if (l.is_selected) {

                                                            if (ids == "") {
                                                                ids += l.id
                                                            } else {
                                                                ids += ","
                                                                ids += l.id
                                                            }
                                                            if (l.attributeCode != null) {
                                                                // An attribute code may hold several codes separated
                                                                // by commas; each piece is added on its own, for
                                                                // example a,b adds a and b as two entries.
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

                                // A top-level item with no children is collected directly when it
                                // is selected, with the same comma joining and code splitting as
                                // the deeper levels.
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

                    // When attribute codes were gathered, the entry carries the distinct codes as
                    // well as the ids; for example leaves 5 and 9 with codes a,b and b give ids
                    // 5,9 and the code string a,b.
                    if (list.size > 0) {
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
                            // Inserting at index 0 puts later keys first, so facetPostData ends up
                            // in reverse order of the keys of lHashMapAllData2.
                            facetPostData!!.add(0, facetPostModal)
                        }
                        ids = ""
                        list.clear()
                    } else {
                        // Without attribute codes an entry is still posted when at least one id
                        // was collected; a key with neither codes nor ids contributes no
                        // FacetPostData.
                        if (ids.length > 0) {
                            if (facetPostData != null) {
                                val facetPostModal = FacetPostData(nameAS, ids)
                                facetPostData!!.add(0, facetPostModal)
                            }
                        }
                        ids = ""
                    }


                } catch (e: Exception) {
                    // An exception for one key is logged and the loop moves on to the next key.
                    Log.d(" message$e", "")
                }
            }
            var facetpostdata = facetPostData
            // The four tracking strings are rebuilt from mapFilterByKey: keys join with a pipe and
            // positions count from 1, so keys Brand and Category give filterName Brand|Category
            // and filterPosition 1|2.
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

                    // Each recognised key, in either language, sets its builder to the ids of that
                    // key's first FacetPostData; an empty or null list leaves the builder as it
                    // was.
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

                    if (TextUtils.isEmpty(filterName))
                        filterName = key
                    else
                        filterName = "$filterName|$key"

                    if (TextUtils.isEmpty(filterPosition)) {
                        filterPosition = "1"
                        filterpos = 1
                    } else
                        filterPosition = "$filterPosition|${(++filterpos)}"

                    // Only keys with at least one entry add to filterValue, filterValuePosition
                    // and dataList, while every key adds to filterName and filterPosition; Brand
                    // with one entry plus an empty Category give filterName Brand|Category but a
                    // filterValue with only a Brand part.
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
            // Tracking is sent only when at least one key was present in mapFilterByKey.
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
            // ls is the facetOldState list itself when it has entries, otherwise a new empty list,
            // so the dataOld extra is never null.
            var ls = ArrayList<DataPersist>()
            if (facetOldState != null) {
                if (facetOldState?.isNotEmpty()!!) {
                    ls = facetOldState as ArrayList<DataPersist>
                }
            }
            // facets on modelPost are cleared before modelPost is put into the result as
            // postModel.
            modelPost?.facets = null

            // Both branches put the same extras, set RESULT_OK and call finish.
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
                // finish only schedules the close, so the resets and dismissals after this if-else
                // still run in the same call.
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

            // oldStatus is cleared and mapFilterByKey emptied only after the result Intent has
            // been built, since the tracking loop above reads the map.
            oldStatus = false
            // Both the dialog passed in and the stored alertDialog are dismissed after the result
            // is set; either may be null.
            di?.dismiss()
            alertDialog?.dismiss()
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Used by Show Products. It rebuilds the same shared lists with the same leaf-only rule as
     * sendDataBackPLP, but empties the Brand, Celebrity and Category builders unless they belong
     * to the previously selected filter, and has no dialog parameter. Any exception is swallowed
     * and the activity stays open without a result.
     */
    private fun sendDataBackPLPNoDialog() {
        try {
            val pReviousselectedFilterName = previousFilterNameOrEmpty()

            if (facetPostData != null && facetPostData!!.isNotEmpty())
                facetPostData!!.clear()

            if (facetOldState != null && facetOldState!!.isNotEmpty())
                facetOldState!!.clear()
            if (excatKeyList != null && excatKeyList!!.isNotEmpty())
                excatKeyList!!.clear()
            // Same fixed-key mapping as in sendDataBackPLP; a missing group or title leaves its
            // key out of excatKeyList.
            if (dynamicFilterData?.celebrity != null && dynamicFilterData!!.celebrity.size > 0 && dynamicFilterData!!.celebrity[0].title != null)
                excatKeyList?.put("Celebrity", dynamicFilterData!!.celebrity[0].title!!)
            if (dynamicFilterData?.category != null && dynamicFilterData!!.category.size > 0 && dynamicFilterData!!.category[0].title != null)
                excatKeyList?.put("Category", dynamicFilterData!!.category[0].title!!)
            if (dynamicFilterData?.brand != null && dynamicFilterData!!.brand.size > 0 && dynamicFilterData!!.brand[0].title != null)
                excatKeyList?.put("Brand", dynamicFilterData!!.brand[0].title!!)
            // valueIds and cc outlive the key loop and are emptied after each key, so every
            // FacetPostData holds only one key's ids and codes.
            var valueIds = ""
            val cc: ArrayList<String> = ArrayList()
            for (key in lHashMapAllData2.keys) {
                // mergingIds joins every selected id of the flattened tree, parents included, for
                // the DataPersist restore state; a key with nothing selected still gets a
                // DataPersist with an empty listId, because the filtered list is never null.
                var mergingIds = ""

                val listAll = lHashMapAllData2.get(key)
                val listDT = flatListOfList(listAll)

                val listPC: List<FacetDataList>? = listDT?.filter { it.is_selected }

                if (listPC != null) {
                    listPC.forEach {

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
                // newKey is the title stored under this exact key, or empty; it becomes the name
                // of the FacetPostData.
                val newKey: String = matchNametoKey(excatKeyList, key) ?: ""
                try {
                    if (listAll != null && listAll.size > 0) {
                        for (map in listAll) {

                            // Same depth rule as the other send method: a node with children is
                            // never collected itself, and only childless selected nodes at depths
                            // 0 to 3 count.
                            if (map.children != null && map.children!!.isNotEmpty()) {
                                for (b in map.children!!) {
                                    if (b.children != null && b.children!!.size > 0) {
                                        for (c in b.children!!) {
                                            if (c.children != null && c.children!!.size > 0) {
                                                // deepest level: only leaf entries are collected
                                                for (d in c.children!!) {
                                                    if (d.children.isNullOrEmpty() && d.is_selected) {
                                                        // The first collected id starts the string and later
                                                        // ones are prefixed with a comma; both branches
                                                        // split attribute codes on commas, so ids 3 then 8
                                                        // give 3,8.
                                                        if (valueIds == "") {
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
                    // With attribute codes, the entry holds the ids plus the distinct codes joined
                    // by commas, for example codes x, y, x give x,y; without codes an entry is
                    // posted only when ids were collected.
                    if (cc.size > 0) {

                        var value = ""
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
                                // Inserted at index 0, so facetPostData ends up in reverse key
                                // order.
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
                    valueIds = ""
                } catch (e: Exception) {
                    Log.d(" message" + e.toString(), "")
                }
            }

            var countData = 0
            filterName = ""
            filterPosition = ""
            filterValue = ""
            filterValuePosition = ""



            val listSendBack = ArrayList<FacetPostData>()


            if (mapFilterByKey.size > 0) {


                for (key in mapFilterByKey.keys) {
                    val data = mapFilterByKey[key]
                    // For the Brand key or its escaped alternate, the builder takes the first
                    // entry's ids but is emptied again unless the previously selected filter is
                    // Brand, so only the filter touched last keeps its ids in the result;
                    // Celebrity follows the same rule.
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
                        // Category is reset only inside the non-empty check, so an empty Category
                        // list keeps whatever the builder already held.
                        if (data != null && data.isNotEmpty()) {
                            mCategoryString=  StringBuilder(data.get(0).ids)
                            if (!(pReviousselectedFilterName == "Category" || pReviousselectedFilterName == "\u0627\u0644\u0642\u0633\u0645")) {
                                mCategoryString=  StringBuilder("")
                            }
                        }
                    }




                    // filterName and filterPosition grow for every key, for example three keys
                    // give 1|2|3; countData holds the running position.
                    if (TextUtils.isEmpty(filterName)) {
                        filterName = key
                    } else {
                        filterName += "|"
                        filterName += key
                    }

                    if (TextUtils.isEmpty(filterPosition)) {
                        filterPosition = "1"
                        countData = 1
                    } else {
                        countData++
                        filterPosition += "|"
                        filterPosition += countData

                    }


                    // Only keys with entries add value strings and their first FacetPostData to
                    // listSendBack.
                    if(data!=null && data.size>0){
                        if (TextUtils.isEmpty(filterValue)) {
                            filterValue = "$key:${data[0].positionRelative}"
                        } else {
                            filterValue += "|"
                            filterValue += "$key:${data[0].positionRelative}"
                        }



                        if (TextUtils.isEmpty(filterValuePosition)) {

                            filterValuePosition = "$key:${data[0].nameSelectRight}"
                        } else {
                            filterValuePosition += "|"
                            filterValuePosition += "$key:${data[0].nameSelectRight}"
                        }


                        listSendBack.add(data[0])
                    }


                }


            }

            if (filterName != "")
                filterTracking(
                    filterName,
                    filterPosition,
                    filterValue,
                    filterValuePosition,
                    listPageName
                )
            // listSendBack2 and kk are new lists filled from the collected data, so the Intent
            // does not carry the facetOldState list object itself.
            val listSendBack2: ArrayList<FacetPostData> = ArrayList()
            if (listSendBack != null && listSendBack.isNotEmpty())
                listSendBack2.addAll(listSendBack)




            val kk: ArrayList<DataPersist> = ArrayList<DataPersist>()
            if (facetOldState != null && !facetOldState.isNullOrEmpty()) {
                kk.addAll(facetOldState!!)
            }


            modelPost?.run {

                facets = null

            }

            // Both branches put the same extras and set RESULT_OK; finish only schedules the
            // close, so the resets that follow still run.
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



            // oldStatus and mapFilterByKey are reset after the Intent is built, since the loop
            // above reads the map.
            oldStatus = false
            alertDialog?.dismiss()

            if (mapFilterByKey.isNotEmpty())
                mapFilterByKey.clear()
        } catch (e: Exception) {
        }


    }
     /**
      * Adapter for the options list; onCountUpdate reads its mFilterItems with !!, so it must be
      * assigned before counts arrive.
      */
     var mFilterCategoriesAdapter: FilterTvCategoriesAdapter? = null
     var mFilterOptionsAdapter: FilterTvOptionsAdapter? = null
    /**
     * Told by onCountUpdate of a row's count together with the category title at the same
     * position.
     */
    var mItemClickListener1: FilterTvItemClickListener? = null
    var mRecyclerviewFilterCategory: RecyclerView? = null
    var mRecyclerviewFilterOption: RecyclerView? = null
    var mFacetCategoryFilterList: ArrayList<String> = ArrayList()
    var isFromPLP: String? = ""
    var selectedCategory = ""
    var selectedBrand = ""
    var selectedCelebrity = ""
    var selectedPriceRange = ""
    /**
     * Maps a filter name to its count or selection text; setLHashMapAllData2 and onCountUpdate use
     * it with !!, so it must be assigned before either runs.
     */
    var tempExcatKeyList: MutableMap<String?, String?>? = null
    private var holdKey: String? = ""

    /**
     * Order matters: the selection extras and mapFilterByKey must be ready before
     * getDynamicFilterData, which fills the map from facetPostData and starts the first request;
     * the views and buttons are set up afterwards while that request is in flight.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter_tv_activity)
        preferences = UserSharedPreferences()
        // Arabic mode flips the whole window to right-to-left, so the layout and fragments mirror.
        if (userSharedPreferences!!.isArabicMode()) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // listPageName names the calling list page for screen tracking in onResume and for
        // filterTracking.
        listPageName= intent.getStringExtra("listPageName")
        val bundle = intent
        // oldStatus turns true only when some DataPersist in dataOld has a non-empty listId; it
        // later makes onBackPressed and toolbar back show the apply dialog.
        if (bundle != null && bundle.hasExtra("dataOld"))
        {
            facetOldStateMaintainence = bundle.getParcelableArrayListExtra<DataPersist>("dataOld") ?: ArrayList()
            if(checkCountSizeOld(facetOldStateMaintainence)){
                oldStatus = true
            }

        }


        // countryCode may be null, and string concatenation then writes null into the tag, giving
        // for example null_en.
        mCountryCodeAndLanguage = if (preferences!!.isArabicMode()) {
            preferences!!.countryCode()?.lowercase(Locale.ROOT)+"_ar"
        } else {
           preferences!!.countryCode()?.lowercase(Locale.ROOT) + "_en"
        }

        // A fresh map for this activity; getDynamicFilterData seeds it with the incoming
        // selections next.
        mapFilterByKey = LinkedHashMap()
        getDynamicFilterData()

        try {

            // These toolbar views are read later with !! in build, so a failed lookup here
            // surfaces when the options menu is created.
            mToolbar = findViewById(R.id.toolbar)

            setSupportActionBar(mToolbar)

            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)

            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)

            preferences!!.isArabicMode()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The notification bell is hidden on this screen; a missing layout only logs.
            findViewById<FrameLayout>(R.id.notification_bell_layout).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mButtonClearAll = findViewById(R.id.button_clear)
        mButtonShowProducts = findViewById(R.id.button_show)
        mButtonClearAll?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        mButtonShowProducts?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

        // Sets up the floating chat button; ll_fab is shown again in onResume.
        try {
            galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
            ll_fab = findViewById(R.id.ll_fab)
            galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, applicationContext, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }



        // Clear All resets every selection and refetches unfiltered facet data.
        mButtonClearAll?.setOnClickListener {

            clearAll()
    }

        // Show Products empties the shared collections, adds title-to-title entries to
        // excatKeyList, clears modelPost facets and hands off to sendDataBackPLPNoDialog, which
        // clears excatKeyList again and refills it with the fixed keys before building the result.
        // The title entries are added only when a category group exists, and any exception is
        // ignored.
        mButtonShowProducts?.setOnClickListener {
            try {
                oldStatus

                if (facetPostData != null && !facetPostData.isNullOrEmpty()) {
                    facetPostData!!.clear()
                }
                if (facetOldState != null && !facetOldState.isNullOrEmpty()){
                    facetOldState!!.clear()
                }
                if (excatKeyList != null && !excatKeyList.isNullOrEmpty()){
                    excatKeyList!!.clear()
                }

                oldStatus
                if(dynamicFilterData?.category!=null &&  dynamicFilterData?.category?.isNotEmpty() == true) {
                    if( dynamicFilterData?.celebrity != null  &&  dynamicFilterData!!.celebrity.size >0){
                       val celebrityKey = dynamicFilterData!!.celebrity[0].title
                       if( celebrityKey != null ){
                           val celebrityValue = dynamicFilterData!!.celebrity[0].title
                           if( celebrityValue != null)
                        excatKeyList?.put(celebrityKey, celebrityValue)
                       }
                    }
                    if( dynamicFilterData?.category != null  &&  dynamicFilterData!!.category.size >0) {
                        val categoryKey = dynamicFilterData!!.category[0].title
                        if( categoryKey != null){
                            val categoryValue = dynamicFilterData!!.category[0].title
                            if( categoryValue != null)
                                excatKeyList?.put(categoryKey, categoryValue)
                        }
                    }
                    if( dynamicFilterData?.brand != null  &&  dynamicFilterData!!.brand.size>0) {
                        val brandKey = dynamicFilterData!!.brand[0].title
                        if( brandKey != null){
                            val brandValue = dynamicFilterData!!.brand[0].title
                            if( brandValue != null)
                                excatKeyList?.put(brandKey, brandValue)
                        } }
                }
                val keys = getLHashMapAllData2().keys
                filterName = ""
                filterPosition = ""
                filterValuePosition = ""
                filterValue = ""
                val dataPersist: MutableList<DataPersist?> = ArrayList()

                if (!facetPostData.isNullOrEmpty()) {
                    val postDataList = facetPostData as ArrayList<FacetPostData>
                }
                val sendData: MutableList<DataPersist>  = ArrayList()
                if (!facetOldState.isNullOrEmpty()) {
                    val oldStateList = facetOldState as ArrayList<DataPersist>
                }

                modelPost?.facets=null
                sendDataBackPLPNoDialog()
            } catch (ex: java.lang.Exception) {
            }
        }
    }

    /**
     * Stores the list in its toString form, for example a list of a and b becomes [a, b]; a null
     * list is stored as the text null.
     */
    override fun setLHashMapAllData2(filterName: String?, selectedCatName: MutableList<String?>?) {
        tempExcatKeyList!!.put(filterName,selectedCatName.toString())

    }

    /**
     * Merges a fresh count map into tempExcatKeyList and pushes each matching count to the options
     * adapter and the item click listener, building a label for keys with non-zero counts. Any
     * exception is printed and the update stops partway.
     */
    override fun onCountUpdate(map: MutableMap<String?, String?>, countLable: String?, filterKey: String?, state: Boolean) {
        try {
            val sbb = StringBuilder("")
            var countKey = ""
            var counValue = ""
            var selectPosition = -1
            val countMapList: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
            val countMapListTemp: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
            for (entry in map.entries) {
                // Removal inside the iteration is followed at once by break, so the iterator is
                // never advanced after the change and no ConcurrentModificationException follows;
                // at most one entry per incoming key is removed, matched ignoring case.
                for (entry2 in tempExcatKeyList!!.entries) {
                    try {
                        if (entry.key.equals(entry2.key,true)) {
                            tempExcatKeyList!!.remove(entry2.key)
                            break
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // After the case-insensitive removal, putAll lets the incoming key spelling and count
            // replace the old entry, so Brand then brand leaves only brand.
            tempExcatKeyList!!.putAll(map)
            //adding categories first as we need to box fetch instant click if only one category is fetched after processing
            if (!getLHashMapAllData2()!!.isNullOrEmpty()) {

                // For the by_category entry of the shared file-level map, the incoming key equal
                // to its lowercased value ignoring case is re-put with that value as its text; a
                // value Shoes and an incoming key shoes give shoes mapped to Shoes.
                for ((key, value1) in getLHashMapAllData2()!!) {
                    if (key.equals("by_category", ignoreCase = true)) {
                        if (matchGetKeybyKeyNew(map as LinkedHashMap<String, String>?, value1!!.lowercase()) != "") {
                            tempExcatKeyList?.put(matchGetKeybyKeyNew(map, value1.lowercase()), value1)
                        }
                    }
                }
            }
            // countKey is the entry name when it is an exact key or value of the options map, else
            // empty; the row index comes from the key order of mFilterItems, which must match
            // mFilterTitles because the same index reads both.
            for ((c, b) in tempExcatKeyList!!) {
                countKey = ""
                countKey = matchNametoKeyNew(mFilterOptionsAdapter!!.mFilterItems as LinkedHashMap<String, String>?, c!!)
                if (mFilterOptionsAdapter!!.mFilterItems!!.containsKey(countKey)) {
                    selectPosition = mFilterOptionsAdapter!!.mFilterItems!!.keys.indexOf(countKey)
                    if(selectPosition !=-1){
                        FilterTvFragmnet.adpter!!.notifyItemChanged(selectPosition, b)

                        mItemClickListener1?.getSelectedFilterItemList(b, mFilterCategoriesAdapter!!.mFilterTitles!![selectPosition])
                    }
                    // A count of 0 adds nothing to the label; other counts add a bold title with
                    // the count, such as <b>Brand</b> (3), joined by commas.
                    if(b!!.equals("0",true)){


                    }else {

                        if (sbb.toString().isEmpty()) {
                            sbb.append("<b>" + Helper.getSharedHelper().toTitleCase(countKey) + "</b> (" + b + ")")
                        } else {
                            sbb.append(", " + "<b>" + Helper.getSharedHelper().toTitleCase(countKey) + "</b> (" + b + ")")
                        }
                    }
                }
            }
            // With no non-zero counts the label falls back to the title-cased filterName.
            if (sbb.toString().isEmpty()) {
                sbb.append(Helper.getSharedHelper().toTitleCase(filterName))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns the first key, in insertion order, whose non-empty value equals oldState ignoring
     * case, or an empty string; with Brand mapped to Marques, an input of marques gives Brand. A
     * null map also gives an empty string.
     */
    private fun matchGetKeybyValueNew(m: LinkedHashMap<String, String>?, oldState: String): String {
        val keys = m?.keys
        if (keys != null) {
            for (key in keys) {
                val value = m?.get(key)
                if (value != null
                    && !TextUtils.isEmpty(value)
                    && value.equals(oldState, ignoreCase = true)
                ) {
                    return key
                }
            }
        }
        return ""
    }

    /**
     * Returns the map's own spelling of the key equal to oldState ignoring case, when that key has
     * a value, or an empty string; key Brand and input BRAND give Brand.
     */
    private fun matchGetKeybyKeyNew(m: LinkedHashMap<String, String>?, oldState: String): String {
        val keys = m?.keys
        if (keys != null) {
            for (key in keys) {
                if (m?.get(key) != null
                    && !TextUtils.isEmpty(key)
                    && key.equals(oldState, ignoreCase = true)
                ) {
                    return key
                }
            }
        }
        return ""

    }

    /**
     * Case-sensitive check that returns oldState when it equals a key or a non-empty value,
     * otherwise an empty string; each entry is tested by key before value. With Brand mapped to
     * Marques, Brand and Marques come back unchanged while brand gives an empty string, so callers
     * compare the result with their input to test membership.
     */
    private fun matchNametoKeyNew(m: LinkedHashMap<String, String>?, oldState: String): String {
        val keys = m?.keys
        if (keys != null) {
            for (key in keys) {
                val value = m?.get(key)
                if (oldState.equals(key, ignoreCase = false)) {
                    return oldState
                }
                if (value != null
                    && !TextUtils.isEmpty(value)
                    && value.equals(oldState)
                ) {
                    return value
                }
            }
        }
        return ""
    }

    /**
     * Returns the value stored under a key equal to oldState, compared case-sensitively, or an
     * empty string when none matches or the map is null; Category mapped to Shoes with input
     * Category gives Shoes.
     */
    private fun matchNametoKey(m: LinkedHashMap<String, String>?, oldState: String): String? {
        val keys = m?.keys
        if (keys != null) {
            for (key in keys) {
                if (key != null
                    && !TextUtils.isEmpty(key)
                    && key.equals(oldState)
                ) {
                    return m?.get(key)
                }
            }
        }
        return ""
    }
    
    /**
     * Reads the launch extras into the shared state and starts the first facet request once the
     * token is validated; the reply is handled by DynamicFilterCallback. Only an exception outside
     * the request block reaches the outer catch, which stops the loading overlay.
     */
    private fun getDynamicFilterData() {
        try {
            startLoadingBlockUI()
            if (intent != null) {
                if (intent.hasExtra("data"))
                    // A missing value for a present key becomes an empty ArrayList, so later size
                    // checks do not hit null.
                    facetPostData = intent.getParcelableArrayListExtra<FacetPostData>("data") ?: ArrayList()
                if (intent.hasExtra("promotion_products")) {
                    val events = intent.getParcelableExtra<AddMoreItems>("promotion_products")
                    events?.apply {
                        val promotions = Promotions()
                        promotions.rowId = rowId
                        promotions.action = action
                        promotions.salesRule = salesRule
                    }
                }
                if (intent.hasExtra("dataOld"))
                    facetOldState = intent.getParcelableArrayListExtra<DataPersist>("dataOld") ?: ArrayList()
                // Only hasExtra is checked, so an extra that is present but null turns into the
                // text null through toString.
                val BrandStringSelected =
                    if (intent.hasExtra("BrandStringSelected")) intent.getStringExtra(
                        "BrandStringSelected"
                    ).toString() else ""
                val CategoryStringSelected =
                    if (intent.hasExtra("CategoryStringSelected")) intent.getStringExtra(
                        "CategoryStringSelected"
                    ).toString() else ""
                val CelebrityStringSelected =
                    if (intent.hasExtra("CelebrityStringSelected")) intent.getStringExtra(
                        "CelebrityStringSelected"
                    ).toString() else ""
                if (intent.hasExtra("mid")) mid = intent.getStringExtra("mid").toString()
                // Each builder starts from the id string passed in, or empty; they stay in effect
                // until calculationFilterSelection replaces them.
                mBrnadString = if (BrandStringSelected.isEmpty())
                    StringBuilder() else StringBuilder(
                    BrandStringSelected
                )
                mCategoryString = if (CategoryStringSelected.isEmpty())
                    StringBuilder() else StringBuilder(
                    CategoryStringSelected
                )
                mCelebrityString = if (CelebrityStringSelected.isEmpty())
                    StringBuilder() else StringBuilder(
                    CelebrityStringSelected
                )
            }

            // Each incoming FacetPostData becomes a one-item list under its key; with duplicate
            // keys the later entry wins, and a null key throws into the outer catch, which stops
            // loading.
            if (facetPostData != null && facetPostData!!.size > 0) {
                for (basePairing in facetPostData!!) {
                    val key = basePairing.key
                    val filterPostDatas: MutableList<FacetPostData> = ArrayList()
                    filterPostDatas.add(basePairing)
                    mapFilterByKey[key!!] = filterPostDatas
                }
            }
            try {
                val activity: FilterTvActivity = this
                val start = System.currentTimeMillis()
                // The request is built inside the token callback, so it goes out only after
                // validation; the two decrypted preference values are passed through to
                // validateToken unchanged.
                ApiClient.validateToken(
                    { result ->
                        try {
                            val apiService =
                                ApiClient.getSearchPlusClientTV(pushGender)
                                    .create(ApiInterface::class.java)
                            // With mid 0 the listing model leaves the id slot empty, otherwise mid
                            // is sent in the fourth position; the locale tag goes in the eleventh
                            // and no selection filters are sent.
                            val modelGetpage: Call<TvDynamicData>? =
                                if (mid.equals("0", ignoreCase = true))
                                    apiService.searchGenericDynamicTvFilter(
                                        SearchPLusListingModel(
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            mCountryCodeAndLanguage,
                                            null,
                                            null,
                                            "",
                                            null,
                                            "",
                                            ""
                                        )
                                    )
                                else
                                    apiService.searchGenericDynamicTvFilter(
                                        SearchPLusListingModel(
                                            "",
                                            "",
                                            "",
                                            mid,
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            mCountryCodeAndLanguage,
                                            null,
                                            null,
                                            "",
                                            null,
                                            "",
                                            ""
                                        )
                                    )
                            // DynamicFilterCallback receives the activity so the response can
                            // reach its fragments and shared state.
                            modelGetpage!!.enqueue(DynamicFilterCallback(activity))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    },
                    false,
                    Helper.getSharedHelper()
                        .decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
                    Helper.getSharedHelper()
                        .decryptPrefsString(Helper.ENC_KEY_2, applicationContext),
                    false,
                    this
                )
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            stopLoading()
        }
    }

    /**
     * Called with the right fragment's current tree after a selection; rebuilds the selection,
     * keeps only nameFilter's entry in mapFilterByKey and modelPost facets, and restyles the
     * buttons.
     */
    override fun OnFilterCatItemClickTv(
        filtered: List<NLevelListItem>,
        isSelected: Boolean,
        nameFilter: String
    ) {
        var nameFilter = nameFilter
        try {
            // The right fragment must implement OnFilterReceiveCallback, otherwise the cast or the
            // !! throws into the catch and nothing below runs.
            val mOnFilterReceiveCallback =
                supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback?
            mOnFilterReceiveCallback!!.onFilterSetSearch()
            lNLEvelFilter = filtered.toMutableList()

            // calculatePostSelectedValue writes mapFilterByKey and pReviousselectedFilterName from
            // the new tree, and calculationFilterSelection then empties the three id builders so
            // the loop below refills them.
            calculatePostSelectedValue(nameFilter)
            calculationFilterSelection()
            val userSharedPreferences = userSharedPreferences
            // Arabic filter names are mapped to the English keys
            if (userSharedPreferences!!.isArabicMode) {
                if (nameFilter == "\u0627\u0644\u0642\u0633\u0645") {
                    nameFilter = "Category"
                } else if (nameFilter == "Celebrity" || nameFilter == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631") {
                    nameFilter = "Celebrity"
                } else if (nameFilter == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                    nameFilter = "Brand"
                }
            }
            // Only the first entry under the key equal to nameFilter goes into selectedFacets.
            val selectedFacets: MutableList<FacetPostData> = ArrayList()
            if (mapFilterByKey != null && mapFilterByKey!!.size > 0) {
                val keys: Set<String> = mapFilterByKey!!.keys
                selectedFacets.clear()
                for (key in keys) {
                    if (key == nameFilter) {
                        val facetsDatas = mapFilterByKey!![key]
                        if (facetsDatas != null && facetsDatas!!.size > 0) selectedFacets.add(
                            facetsDatas!!.get(
                                0
                            )
                        )
                    }
                    // The builders are appended from every key before the reset below, so they
                    // still hold the ids of filters other than nameFilter.
                    if (key == "Category" || key == "\u0627\u0644\u0642\u0633\u0645") {
                        if (mapFilterByKey!![key] != null) {
                            val keyFacets = mapFilterByKey!![key]
                            if (keyFacets != null && keyFacets.size > 0) {
                                val id = mapFilterByKey!![key]!!.get(0).ids
                                mCategoryString!!.append(id)
                            }
                        }
                    } else if (key == "Celebrity" || key == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631") {
                        if (mapFilterByKey!![key] != null) {
                            val keyFacets = mapFilterByKey!![key]
                            if (keyFacets != null && keyFacets.size > 0) {
                                val id = mapFilterByKey!![key]!!.get(0).ids
                                mCelebrityString!!.append(id)
                            }
                        }
                    } else if (key == "Brand" || key == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                        if (mapFilterByKey!![key] != null) {
                            val keyFacets = mapFilterByKey!![key]
                            if (keyFacets != null && keyFacets.size > 0) {
                                val id = keyFacets.get(0).ids
                                mBrnadString!!.append(id)
                            }
                        }
                    }
                }
            }
            // Every key except nameFilter is replaced by an empty list, so only the active
            // filter's selection stays in mapFilterByKey.
            if (mapFilterByKey != null && mapFilterByKey!!.size > 0) {
                val keys: Set<String> = mapFilterByKey!!.keys
                for (key in keys) {
                    if (key != nameFilter) mapFilterByKey!![key] = ArrayList()
                }
            }

            val facetOldStatesLetest = facetOldState
            var nameFilter1 =
                matchGetKeybyValueNew(excatKeyList, pReviousselectedFilterName)
            if (nameFilter1 == null || nameFilter1.length == 0) nameFilter1 =
                matchGetKeybyKeyNew(excatKeyList, pReviousselectedFilterName)
            if (modelPost != null) {
                modelPost!!.facets = selectedFacets
            }
            // A non-empty selection styles Show Products as checked and Clear All in black;
            // otherwise both take the inactive look.
            if (!selectedFacets.isEmpty()) {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                mButtonClearAll!!.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black_color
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
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * currentSelection must not be null; the !! throws otherwise.
     */
    fun setCurrentLeftFilterName(currentSelection: String?) {
        CurrentSelection = currentSelection!!
    }

    /**
     * Called when a left-hand filter tab is chosen: pulls the right fragment's tree, recomputes
     * the selection and id builders, then asks getDynamicFilterData2 to refresh both panes for the
     * key matching checkedItem.
     */
    override fun onFilterSenderItemSelected(checkedItem: String?, selectedName: String?, id: Int) {
        try {
            currentLeftFilterName = checkedItem
            val f = supportFragmentManager.findFragmentById(R.id.fragmentRightTv)
            (f as OnFilterReceiveCallback?)!!.onFilterSetSearch()
            lNLEvelFilter = (f!! as OnFilterReceiveCallback).funNlevelFilterList().toMutableList()
            calculatePostSelectedValue(checkedItem!!)
            calculationFilterSelection()

            var mFacetPostData: MutableList<FacetPostData> = ArrayList()
            if (mapFilterByKey.size > 0) {
                val itr: Iterator<String> = (mapFilterByKey.keys).iterator()
                while (itr.hasNext()) {
                    val key = itr.next()
                    if (mapFilterByKey[key] != null && mapFilterByKey[key]!!
                            .size > 0
                    ) mFacetPostData.add(
                        mapFilterByKey[key]!![0]
                    )
                    // Builders are appended per key after calculationFilterSelection has emptied
                    // them, so each holds the ids of its key's first entry.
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
            // The tab name is matched first against excatKeyList values, such as a group title,
            // then against its keys ignoring case; no match sends an empty key.
            val key = matchGetKeybyValueNew(
                excatKeyList,
                checkedItem
            )
            if (key != null && !key.isEmpty()) {
                leftSendKey = key
            } else {
                leftSendKey = matchGetKeybyKeyNew(excatKeyList, checkedItem)
            }
            getDynamicFilterData2(leftSendKey, selectedName ?: "", id)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Replaces the three builders with empty ones; callers then append ids from mapFilterByKey, so
     * without this step ids from an earlier pass would be appended twice.
     */
    private fun calculationFilterSelection() {
        mCelebrityString = StringBuilder()
        mCategoryString = StringBuilder()
        mBrnadString = StringBuilder()
    }

    /**
     * Clears facetPostData and facetOldState and rebuilds excatKeyList, then reads the selected
     * items of lNLEvelFilter to record one DataPersist and one FacetPostData under the selected
     * filter's key in mapFilterByKey. It never adds to facetPostData, so that list is empty
     * afterwards whenever it exists.
     */
    private fun calculatePostSelectedValue(checkedItem: String) {

        if (facetPostData != null && facetPostData!!.size > 0) facetPostData!!.clear()
        if (facetOldState != null && facetOldState!!.size > 0) facetOldState!!.clear()
        if (excatKeyList != null && !excatKeyList.isNullOrEmpty()) excatKeyList!!.clear()
        if (dynamicFilterData?.celebrity != null && !dynamicFilterData!!.celebrity!!.isEmpty()) {
            if ((dynamicFilterData!!.celebrity!![0].title)
                != null
            ) excatKeyList?.put("Celebrity", dynamicFilterData!!.celebrity!![0].title!!)
        }
        if (dynamicFilterData?.category != null && !dynamicFilterData!!.category!!.isEmpty()) {
            if ((dynamicFilterData!!.category!![0].title)
                != null
            ) excatKeyList?.put("Category", dynamicFilterData!!.category!![0].title!!)
        }
        if (dynamicFilterData?.brand != null && !dynamicFilterData!!.brand!!.isEmpty()) {
            if ((dynamicFilterData!!.brand!![0].title)
                != null
            ) excatKeyList?.put("Brand", dynamicFilterData!!.brand!![0].title!!)
        }


        // The tracking strings are reset here; the send methods rebuild them from mapFilterByKey.
        filterName = ""
        filterPosition = ""
        filterValue = ""
        filterValuePosition = ""
        var selectedItems: List<NLevelItem> = ArrayList()
        // flatListOfListNLevel returns only selected items, so with nothing selected the list is
        // empty, nothing below runs and pReviousselectedFilterName keeps its earlier value.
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
                    // matchNametoKeyNew returns its input only when it is an exact key or value of
                    // excatKeyList, so this tests membership; Brand passes once excatKeyList has a
                    // Brand key.
                    if (pReviousselectedFilterName.equals(matchNametoKeyNew(excatKeyList,
                            pReviousselectedFilterName!!)) && matchNametoKeyNew(excatKeyList,
                            pReviousselectedFilterName!!) != null
                    ) {
                        selectedItems = flatNLevelList.filter { it.isSelected }

                        var strValue = ""
                        var strName = ""
                        var strPosition = ""
                        // For each selected item, ids, names and flat-list positions are joined
                        // with commas; items with category_id 12 and 40 at positions 0 and 1 give
                        // strName 12,40 and strPosition 0,1.
                        if (selectedItems.size > 0) {
                            for (item in selectedItems) {
                                val i = flatNLevelList.indexOf(item)
                                val obj: SomeObject = item.wrappedObject as SomeObject
                                strName = if (strName.isNotEmpty()) strName + "," + item.category_id
                                else item.category_id.toString()
                                strValue = if (strValue.isNotEmpty()) strValue + "," + obj.name
                                else obj.name.toString()
                                strPosition = if (strPosition.isNotEmpty()) strPosition + "," + i
                                else i.toString()
                            }

                            // The DataPersist records the filter key as both key and namekey, with
                            // the joined ids as listId.
                            val data = DataPersist()
                            data.key = pReviousselectedFilterName
                            excatKeyList?.get(pReviousselectedFilterName!!)
                            data.namekey = pReviousselectedFilterName
                            data.listId = strName
                            facetOldState?.add(data)

                            // The FacetPostData takes the key, the ids, the key again, the
                            // positions and the names, in that argument order.
                            mFacetPostDataSub.add(FacetPostData(pReviousselectedFilterName, strName,
                                pReviousselectedFilterName, strPosition, strValue))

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

    /**
     * Implemented by the left fragment; clearAll calls onResponseAPIData with the current lists
     * and facet data before resetting them.
     */
    interface OnResponseAPIData {
        fun onResponseAPIData(
            facetMainList: List<FacetPostData>?,
            facetPredata: List<DataPersist>?,
            dynamicPostData: TvDynamicData
        )

        fun onResponseAPIDataClear(
            facetMainList: List<FacetPostData>?,
            facetPredata: List<DataPersist>?,
            dynamicPostData: TvDynamicData,
            isResetData: Boolean,
            selectedType: String?
        )
    }

    /**
     * Passes counts on to the left fragment, then styles the buttons from the count stored for
     * clickedKey in filterCountMap: 1 or more means active, below 1 keeps Show Products checked
     * only when oldStatus is set, and a missing count changes nothing.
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
        // True when any entry has ids; a null or empty list gives false.
        return if (tempfacetOldData != null && tempfacetOldData.size > 0) {
            // For example listIds of an empty string and 4 give true, because the second entry
            // counts.
            tempfacetOldData.any { !TextUtils.isEmpty(it.listId) }
        } else {
            false
        }
    }


    /**
     * Builds the apply-or-discard dialog and keeps it in alertDialog so the send methods can
     * dismiss it; touching outside does not cancel it.
     */
    fun showApplyFilterDialog(context: Context) {

        try {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.apply_filters)
            builder.setMessage(R.string.apply_filters_msg)

            // The positive button, labelled with btn_no, discards: clearAll resets everything and
            // onBackPressed then finds facetPostData empty and oldStatus false, so it finishes
            // without showing this dialog again.
            builder.setPositiveButton(R.string.btn_no) { dialog, which ->
                dialog.dismiss()
                clearAll()
                onBackPressed()
                alertDialog?.dismiss()
            }

            // The negative button, labelled with btn_coupon_apply, applies the selection through
            // sendDataBackPLP, which dismisses the dialog it is given.
            builder.setNegativeButton(R.string.btn_coupon_apply) { dialog, which ->

                alertDialog?.dismiss()
                sendDataBackPLP(dialog)


            }

            alertDialog = builder.create()
            alertDialog!!.setCanceledOnTouchOutside(false)
            alertDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Flattens two levels of children and keeps one entry per id
    private fun flatListOfList(list: List<FacetDataList>?): MutableList<FacetDataList> {
        val newList: MutableList<FacetDataList> = mutableListOf()
        try {
            // First pass: each item followed by its direct children. The second pass expands each
            // of those again, so grandchildren join and depth-one items appear twice until
            // distinctBy drops the later copy.
            val flatId = list?.flatMap { item ->
                val tempList = mutableListOf<FacetDataList>(item)
                item.children?.let { tempList.addAll(it) }
                tempList
            }

            val flatSecondID = flatId?.flatMap { it ->
                val tempList = mutableListOf<FacetDataList>(it)
                it.children?.let { tempList.addAll(it) }
                tempList
            }
            if (flatSecondID != null) {
                newList.addAll(flatSecondID)
                // distinctBy keeps the first item per id; A(1) with child B(2) and grandchild C(3)
                // gives A,B,B,C and then A,B,C.
                return newList.distinctBy { it.id } as MutableList<FacetDataList>
            }
        } catch (e: Exception) {

        }


        // A null input or an exception returns the empty list, so callers never receive null.
        return newList
    }

    /**
     * Stores the fragment's latest tree of facet data; both send methods read it as
     * lHashMapAllData2.
     */
    override fun getUpdatedMapData(mappedData: LinkedHashMap<String, List<FacetDataList>>) {
        lHashMapAllData2 = mappedData
    }

    /**
     * Stores the TV facet map; clearAll resets its selected flags and hands it back to the right
     * fragment.
     */
    override fun getUpdatedMapDataTV(mappedData: LinkedHashMap<String, List<TvFilterFacet>>) {
        lHashMapAllDataTv = mappedData
    }

    /**
     * Order: the left fragment is told first with the current data, then excatKeyList is refilled,
     * flags are reset, the right fragment receives the reset map, the buttons go inactive,
     * mapFilterByKey is emptied and callAPIClearData refetches. The left fragment must implement
     * OnResponseAPIData and the right one ClearFilterListner, or the cast throws into the empty
     * catch and the rest is skipped.
     */
    private fun clearAll() {

        try {
            if (dynamicFilterData != null) {
                var facetData =
                    (supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as FilterTvActivity.OnResponseAPIData)
                facetData.onResponseAPIData(facetPostData, facetOldState, dynamicFilterData!!)
            }
            // With oldStatus cleared, a later back press no longer asks whether to apply.
            oldStatus = false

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

            // Resets selected on items at depths 0, 1 and 2; both branches of each check clear the
            // flag, and children of depth-2 items are not visited.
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

                // Putting a value under an existing key does not change the key set of the
                // LinkedHashMap, so it is allowed while iterating its keys.
                lHashMapAllDataTv[arrayData] = facetDataList

            }
            mButtonShowProducts?.text = getString(R.string.apply)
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
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }

            try {
                callAPIClearData()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Implemented by the right fragment to receive the facet map after clearAll has reset its
     * flags.
     */
    interface ClearFilterListner {
        fun getUpdatedMapDataOnClear(lHashMapAllData: LinkedHashMap<String, List<TvFilterFacet>>)

    }

    /**
     * Empties the shared lists, drops dynamicFilterData and facets, then requests the facets again
     * with no selection and passes them to both fragments with an empty filter name and position
     * -1.
     */
    private fun callAPIClearData() {
        try {
            startLoadingBlockUI()
            if (facetOldState != null) {
                if (facetOldState?.size!! > 0) {
                    facetOldState?.clear()
                }
            }
            if (facetPostData != null) {
                if (facetPostData?.size!! > 0) {
                    facetPostData?.clear()
                }
            }
            if (excatKeyList != null) {
                if (excatKeyList?.size!! > 0) {
                    excatKeyList?.clear()
                }
            }
            // With dynamicFilterData null, the next getDynamicFilterData2 call fetches instead of
            // reusing cached data.
            dynamicFilterData = null
            if (modelPost != null) {
                modelPost!!.facets = null
            }
            try {
                val currentTimeMillis = System.currentTimeMillis()
                ApiClient.validateToken({
                    try {
                        val searchGenericDynamicFilter: Call<TvDynamicData?>?
                        val apiInterface =
                            ApiClient.getSearchPlusClientTV(getPushGender())
                                .create(
                                    ApiInterface::class.java
                                )
                        if (mid.equals("0", ignoreCase = true)) {
                            searchGenericDynamicFilter = apiInterface.searchGenericDynamicTvFilter(
                                SearchPLusListingModel(
                                    "", "", "", "", "", "", "",
                                    "", "", "", mCountryCodeAndLanguage, null, null, "",
                                    null, "", ""
                                )
                            )
                        } else {
                            searchGenericDynamicFilter = apiInterface.searchGenericDynamicTvFilter(
                                SearchPLusListingModel(
                                    "", "", "", mid, "", "", "",
                                    "", "", "", mCountryCodeAndLanguage, null, null, "",
                                    null, "", ""
                                )
                            )
                        }
                        searchGenericDynamicFilter!!.enqueue(object :
                            retrofit2.Callback<TvDynamicData?> {
                            override fun onResponse(
                                call: Call<TvDynamicData?>,
                                response: Response<TvDynamicData?>
                            ) {
                                try {
                                    stopLoading()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                try {
                                    // A successful body replaces dynamicFilterData before both
                                    // fragments are told; the !! on facetPostData and
                                    // facetOldState throws into the local catch if either was
                                    // never created.
                                    if (response.isSuccessful && response.body() != null) {
                                        dynamicFilterData = response.body()
                                        try {
                                            val onResponseAPIHowRUFragment: OnResponseAPICrossFilterData =
                                                supportFragmentManager.findFragmentById(
                                                    R.id.fragmentLeftTv
                                                ) as OnResponseAPICrossFilterData
                                            onResponseAPIHowRUFragment.onResponseCrossAPIData(
                                                dynamicFilterData!!, facetPostData!!, facetOldState!!, ""
                                            )
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            val onFilterReceiveCallback: OnFilterReceiveCallback =
                                                supportFragmentManager
                                                    .findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback
                                            onFilterReceiveCallback.onFilterReceiveItemSelectedTv(
                                                "",
                                                "", -1, dynamicFilterData!!, facetPostData!!,
                                                facetOldState!!, mapFilterByKey
                                            )
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                        }
                                    } else if (response.code() == 401) {
                                        refreshTokenTV(
                                            this@FilterTvActivity,
                                            "onResponse",
                                            response,
                                            false
                                        )
                                    } else {
                                        stopLoading()
                                        Toast.makeText(
                                            applicationContext,
                                            rs(R.string.network_error),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (ex: java.lang.Exception) {
                                    stopLoading()
                                }
                            }

                            // Transport failures stop the overlay and show the same network error
                            // toast.
                            override fun onFailure(call: Call<TvDynamicData?>, t: Throwable) {
                                try {
                                    stopLoading()
                                    Toast.makeText(
                                        applicationContext,
                                        rs(R.string.network_error),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } catch (ex: java.lang.Exception) {
                                    stopLoading()
                                }
                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, false,
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext), false, this
                )
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            stopLoading()
        }
    }

    // Stores the user's gender key and returns it for the search client
    fun getPushGender(): String? {
        // preferences is assigned in onCreate, so calling this earlier makes the !! throw.
        val userSharedPreferences = preferences
        pushGender = userSharedPreferences!!.getKeyGenderKey()
        return pushGender
    }

    /**
     * Shows facets for the chosen left tab: with no cached dynamicFilterData it fetches them using
     * the three id builders as filters, otherwise it passes the cached data straight to both
     * fragments without a request. textFilter goes to both fragments, nameFilter and
     * selectedClickPosition only to the right one.
     */
    private fun getDynamicFilterData2(
        textFilter: String,
        nameFilter: String,
        selectedClickPosition: Int
    ) {
        try {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                if (dynamicFilterData == null) {
                    startLoadingBlockUI()
                    try {
                        ApiClient.validateToken({
                            try {
                                val loginCall: Call<TvDynamicData?>?
                                val apiInterface =
                                    ApiClient.getSearchPlusClientTV(getPushGender())
                                        .create(
                                            ApiInterface::class.java
                                        )
                                // The celebrity ids travel in the sixth slot, brand ids in the
                                // eighth and category ids in the sixteenth, so a brand builder
                                // holding 4,9 sends 4,9 as the brand filter.
                                if (mid.equals("0", ignoreCase = true)) {
                                    loginCall = apiInterface.searchGenericDynamicTvFilter(
                                        SearchPLusListingModel(
                                            "", "", "", "", "",
                                            mCelebrityString.toString(), "",
                                            mBrnadString.toString(), "", "",
                                            mCountryCodeAndLanguage, null, null, "", null,
                                            mCategoryString.toString(), ""
                                        )
                                    )
                                } else {
                                    loginCall = apiInterface.searchGenericDynamicTvFilter(
                                        SearchPLusListingModel(
                                            "", "", "", mid, "", mCelebrityString.toString(), "",
                                            mBrnadString.toString(), "", "",
                                            mCountryCodeAndLanguage, null, null, "", null,
                                            mCategoryString.toString(), ""
                                        )
                                    )
                                }
                                loginCall!!.enqueue(object : retrofit2.Callback<TvDynamicData?> {
                                    override fun onResponse(
                                        call: Call<TvDynamicData?>,
                                        response: Response<TvDynamicData?>
                                    ) {
                                        try {
                                            try {
                                                stopLoading()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            try {
                                                // The new body is cached in dynamicFilterData, so
                                                // later tab changes take the cached branch until
                                                // callAPIClearData clears it.
                                                if (response.isSuccessful && response.body() != null) {
                                                    dynamicFilterData = response.body()
                                                    try {
                                                        val onResponseAPIHowRUFragment: OnResponseAPICrossFilterData =
                                                            supportFragmentManager.findFragmentById(
                                                                R.id.fragmentLeftTv
                                                            ) as OnResponseAPICrossFilterData
                                                        onResponseAPIHowRUFragment.onResponseCrossAPIData(
                                                            dynamicFilterData!!, facetPostData!!, facetOldState!!,
                                                            textFilter
                                                        )
                                                    } catch (e: java.lang.Exception) {
                                                        e.printStackTrace()
                                                    }
                                                    try {
                                                        val onFilterReceiveCallback: OnFilterReceiveCallback =
                                                            supportFragmentManager
                                                                .findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback
                                                        onFilterReceiveCallback.onFilterReceiveItemSelectedTv(
                                                            textFilter, nameFilter,
                                                            selectedClickPosition, dynamicFilterData!!, facetPostData!!,
                                                            facetOldState!!, mapFilterByKey
                                                        )
                                                    } catch (e: java.lang.Exception) {
                                                        e.printStackTrace()
                                                    }
                                                } else if (response.code() == 401) {
                                                    refreshTokenTV(
                                                        this@FilterTvActivity,
                                                        "onResponse",
                                                        response,
                                                        false
                                                    )
                                                } else {
                                                    stopLoading()
                                                    Toast.makeText(
                                                        applicationContext,
                                                        rs(R.string.network_error),
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            } catch (ex: java.lang.Exception) {
                                                stopLoading()
                                            }
                                        } catch (ex: java.lang.Exception) {
                                            stopLoading()
                                        }
                                    }

                                    override fun onFailure(call: Call<TvDynamicData?>, t: Throwable) {
                                        try {
                                            stopLoading()
                                            Toast.makeText(
                                                applicationContext,
                                                rs(R.string.network_error),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } catch (ex: java.lang.Exception) {
                                            stopLoading()
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, false,
                            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
                            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext),
                            false, this
                        )
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Cached path: no loading overlay is started, and both fragments get the same
                    // arguments as after a fetch.
                    try {
                        val onResponseAPIHowRUFragment: OnResponseAPICrossFilterData =
                            supportFragmentManager.findFragmentById(R.id.fragmentLeftTv) as OnResponseAPICrossFilterData
                        onResponseAPIHowRUFragment.onResponseCrossAPIData(
                            dynamicFilterData!!,
                            facetPostData, facetOldState, textFilter
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val onFilterReceiveCallback: OnFilterReceiveCallback =
                            supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback
                        onFilterReceiveCallback.onFilterReceiveItemSelectedTv(
                            textFilter,
                            nameFilter, selectedClickPosition, dynamicFilterData, facetPostData,
                            facetOldState, mapFilterByKey
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            stopLoading()
            Toast.makeText(this, rs(R.string.network_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Implemented by the left fragment; receives fresh or cached facet data with the current lists
     * and the active filter key.
     */
    interface OnResponseAPICrossFilterData {
        fun onResponseCrossAPIData(
            responseDynamicFilterData: TvDynamicData,
            facetPostData: List<FacetPostData>?,
            facetOldState: List<DataPersist>?,
            aFilterName: String?
        )
    }

    /**
     * Walks four levels, the item, its children, grandchildren and great-grandchildren, and
     * returns the selected ones in depth-first order; unselected A with selected child B whose
     * child C is selected gives B, C. Children of the fourth level are not read, and the indexes
     * in this list are the positions calculatePostSelectedValue records.
     */
    private fun flatListOfListNLevel(list: List<NLevelListItem>?): MutableList<NLevelItem> {
        val finalList: MutableList<NLevelItem> = ArrayList()
        val itemList = list as MutableList<NLevelItem>
        if (itemList.size > 0) {
            for (o in itemList) {
                val mainParent = o
                val mainParentId = mainParent.category_id
                val selectedMain = mainParent.isSelected
                val mainChildren = mainParent.children
                if (selectedMain) {
                    finalList.add(mainParent)
                }
                if (mainChildren != null && mainChildren.isNotEmpty()) {
                    for (o1 in mainChildren) {
                        val firstParent = o1
                        val firstParentId = firstParent.category_id
                        val selectedFirst = firstParent.isSelected
                        val firstChildren = firstParent.children
                        if (selectedFirst) {
                            finalList.add(firstParent)
                        }
                        if (firstChildren != null && firstChildren.isNotEmpty()) {
                            for (o2 in firstChildren) {
                                val secondParent = o2
                                val secondParentId = secondParent.category_id
                                val selectedSecond = secondParent.isSelected
                                val secondChildren = secondParent.children
                                if (selectedSecond) {
                                    finalList.add(secondParent)
                                }
                                if (secondChildren != null && secondChildren.isNotEmpty()) {
                                    for (o3 in secondChildren) {
                                        val thirdParent = o3
                                        val thirdParentId = thirdParent.category_id
                                        val selectedThird = thirdParent.isSelected
                                        val lastChildren = thirdParent.children
                                        if (selectedThird) {
                                            finalList.add(thirdParent)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return finalList
    }

    /**
     * Only the back icon and the filter title are shown; bag, search, wishlist, share and logo are
     * hidden.
     */
    override fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(rs(R.string.filter_title), View.VISIBLE, false)
    }

    /**
     * Toolbar back mirrors onBackPressed: it rebuilds the selection and shows the apply dialog
     * when any key in mapFilterByKey has an entry or oldStatus is set; otherwise it clears
     * everything and goes back.
     */
    override fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener { v ->
            calculatePostSelectedValue("nameFilter")
            calculationFilterSelection()
            val tempFacetPostData: MutableList<FacetPostData?> = ArrayList()
            if (mapFilterByKey.size > 0) {
                val keys: MutableSet<String> = mapFilterByKey.keys
                for (keyString in keys) {
                    val tempFacetPostData2 = mapFilterByKey[keyString]
                    if (tempFacetPostData2 != null) {
                        if (tempFacetPostData2.size > 0) {
                            tempFacetPostData.add(tempFacetPostData2[0])
                        }
                    }
                    if (keyString.equals("Category") || keyString.equals(
                            "القسم"
                        )
                    ) {
                        if (mapFilterByKey.get(keyString) != null) {
                            val ids = mapFilterByKey[keyString]
                            if (ids != null) {
                                if (ids.size > 0) {
                                    mCategoryString!!.append(ids[0].ids)
                                }
                            }
                        }
                    } else if (keyString.equals("Celebrity") || keyString.equals(
                            "المشاهير"
                        )
                    ) {
                        if (mapFilterByKey.get(keyString) != null) {
                            val ids = mapFilterByKey[keyString]
                            if (ids != null) {
                                if (ids.size > 0) {
                                    mCelebrityString!!.append(ids[0].ids)
                                }
                            }
                        }
                    } else if (keyString.equals("Brand") || keyString.equals(
                            "الماركة"
                        )
                    ) {
                        if (mapFilterByKey.get(keyString) != null) {
                            val ids = mapFilterByKey[keyString]
                            if (ids != null) {
                                if (ids.size > 0) {
                                    mBrnadString!!.append(ids[0].ids)
                                }
                            }
                        }
                    }
                }
            }
            if (tempFacetPostData.isNotEmpty()) {
                showApplyFilterDialog(this)
            } else {
                if (oldStatus) {
                    showApplyFilterDialog(this@FilterTvActivity)
                } else {
                    clearAll()
                    onBackPressed()
                }
            }
        }
    }




    /**
     * Recomputes the selection and id builders, then either shows the apply dialog or clears
     * everything and finishes with RESULT_OK and null lists.
     */
    override fun onBackPressed() {
        //calculate   selected Name
        calculatePostSelectedValue("nameFilter")
        calculationFilterSelection()
        val tempFacetData = ArrayList<Any>()
        var itemFacetsString = ""
        if (mapFilterByKey.size > 0) {
            for (keyCheck in mapFilterByKey.keys) {
                val checkArray = mapFilterByKey[keyCheck]
                if (checkArray != null && checkArray.size > 0) {
                    tempFacetData.add(checkArray[0])
                }

                // Facet keys come in English or Arabic
                if (keyCheck == "Category" || keyCheck == "\u0627\u0644\u0642\u0633\u0645") {

                    if (mapFilterByKey[keyCheck] != null) {
                        var arrayCategoryList =
                            mapFilterByKey[keyCheck]
                        if (arrayCategoryList != null && arrayCategoryList.size > 0) {
                            itemFacetsString = (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                            mCategoryString!!.append(itemFacetsString)
                        }
                    }
                }
                if (keyCheck == "Celebrity" || keyCheck == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631") {
                    if (mapFilterByKey[keyCheck] != null) {
                        var arrayCelebrityList =
                            mapFilterByKey[keyCheck]
                        if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                            itemFacetsString = (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                            mCelebrityString!!.append(itemFacetsString)
                        }
                    }
                }
                if (keyCheck == "Brand" || keyCheck == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                    if (mapFilterByKey[keyCheck] != null) {
                        var arrayCelebrityList =
                            mapFilterByKey[keyCheck]
                        if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                            itemFacetsString = arrayCelebrityList[0].ids
                            mBrnadString!!.append(itemFacetsString)
                        }
                    }
                }
            }
        }
        // calculatePostSelectedValue has just emptied facetPostData and adds nothing to it, so
        // oldStatus decides whether the dialog appears.
        if (facetPostData != null && !facetPostData!!.isEmpty() || oldStatus) {
            showApplyFilterDialog(this)
        } else {

            clearAll()
            // The result carries null data and dataOld lists together with modelPost, the id
            // builders and toSelect.
            val intent = Intent()
            intent.putParcelableArrayListExtra("data", null)
            intent.putParcelableArrayListExtra("dataOld", null)
            intent.putExtra("postModel", modelPost)
            intent.putExtra("BrandStringSelected", mBrnadString.toString())
            intent.putExtra("CategoryStringSelected", mCategoryString.toString())
            intent.putExtra("CelebrityStringSelected", mCelebrityString.toString())
            intent.putExtra("toSelect", previousFilterNameOrEmpty())
            setResult(Activity.RESULT_OK, intent)
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }
            // mapFilterByKey is cleared before super.onBackPressed closes the screen.
            super.onBackPressed()
            finish()
        }

    }

    override fun requestData(resultCode: Int) {
    }






    /**
     * Wires the menu items and the toolbar views found in onCreate into a FragmentToolbar; a
     * missing view makes the !! throw.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
                .setMenuShare(menu.findItem(R.id.menu_share))
                .setMenuWishList(menu.findItem(R.id.menu_wishlist))
                .setMenuBag(menu.findItem(R.id.menu_cart))
                .setMenuSearch(menu.findItem(R.id.menu_search))
                .setToolBar(mToolbar!!)
                .setToolBarTitle(mTextviewToolbarTitle!!)
                .setToolBarBack(mImgviewToolbarBack!!)
                .setToolBarLogo(mImgviewToolbarTitle!!)
                .build()
    }

    /**
     * Prepares the menu, builds the toolbar and applies updateToolbar and the back listener;
     * returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.let {
            ToolbarManager.prepareToolBar(it, menu)
        };
        toolbar = build(menu)
        this.toolbar?.let {
            updateToolbar(it)
            backIconItemListner(it)
        }

        return true

    }


    /**
     * Called with a filter key and a list of selection names; rebuilds the selection, sets every
     * key's first entry as modelPost facets and starts getDynamicFilterData3 for the matching
     * excatKeyList key. modelPost must be set, or the !! throws into the empty catch.
     */
    override fun OnFilterCatItemClick(
        mKeyName: String?,
        selectionName: ArrayList<String>,
        mClickFlag: Boolean?,
        searchData: String
    ) {
        try {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentRight)
            calculatePostSelectedValue(mKeyName!!)
            calculationFilterSelection()
            val tempFacetData = java.util.ArrayList<Any>()
            var itemFacetsString = ""
            if (mapFilterByKey.size > 0) {
                for (keyCheck in mapFilterByKey.keys) {
                    val checkArray = mapFilterByKey[keyCheck]
                    if (checkArray != null && checkArray.size > 0) {
                        tempFacetData.add(checkArray[0])
                    }

                    if (keyCheck == "Category" || keyCheck == "\u0627\u0644\u0642\u0633\u0645") {

                        if (mapFilterByKey[keyCheck] != null) {
                            var arrayCategoryList =
                                mapFilterByKey[keyCheck]
                            if (arrayCategoryList != null && arrayCategoryList.size > 0) {
                                itemFacetsString =
                                    (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                                mCategoryString!!.append(itemFacetsString)
                            }
                        }
                    }
                    if (keyCheck == "Celebrity" || keyCheck == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631") {
                        if (mapFilterByKey[keyCheck] != null) {
                            var arrayCelebrityList =
                                mapFilterByKey[keyCheck]
                            if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                                itemFacetsString =
                                    (mapFilterByKey[keyCheck] as List<FacetPostData>)[0].ids
                                mCelebrityString!!.append(itemFacetsString)
                            }
                        }
                    }
                    if (keyCheck == "Brand" || keyCheck == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                        if (mapFilterByKey[keyCheck] != null) {
                            var arrayCelebrityList =
                                mapFilterByKey[keyCheck]
                            if (arrayCelebrityList != null && arrayCelebrityList.size > 0) {
                                itemFacetsString = arrayCelebrityList[0].ids
                                mBrnadString!!.append(itemFacetsString)
                            }
                        }
                    }


                }
            }

            modelPost!!.facets = tempFacetData
            // Look the key up by value first, then fall back to a lookup by key
            var key1 = matchGetKeybyValueNew(excatKeyList, mKeyName)
            if (key1 != null && key1.length == 0 || key1 == null) {
                key1 = matchGetKeybyKeyNew(excatKeyList, mKeyName)
            }
            // searchData is passed on as previousFilterName and selectionName as mapPreviousData
            // for DynamicFilterData3Callback.
            getDynamicFilterData3(
                key1,
                "typeView",
                1,
                selectionName as ArrayList<String?>,
                mClickFlag,
                searchData
            )
        } catch (e: Exception) {

        }
    }




    /**
     * Variant with only the tree; an empty list does nothing. It keeps the entry under
     * pReviousselectedFilterName, which calculatePostSelectedValue has just set when anything is
     * selected; with nothing ever selected and keys present, reading the lateinit field throws.
     */
    override fun OnFilterCatItemClick(filtered: List<NLevelListItem>) {
        if (filtered.size > 0) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback?
            fragment!!.onFilterSetSearch()

            lNLEvelFilter = filtered.toMutableList()
            calculatePostSelectedValue("")
            calculationFilterSelection()


            val modifiedSet: MutableList<Any> = java.util.ArrayList()
            if (mapFilterByKey.size > 0) {
                val keys: Set<String> = mapFilterByKey.keys
                for (s in keys) {
                    if (s == pReviousselectedFilterName) {
                        val searchPl = mapFilterByKey[s]
                        if (searchPl != null && searchPl.size > 0) {
                            modifiedSet.add(searchPl[0])
                        }
                    }
                    when (s) {
                        "Category", "القسم" -> {
                            if (mapFilterByKey[s] != null) {
                                val listPl = mapFilterByKey[s]
                                if (listPl != null && listPl.size > 0) {
                                    val ids = mapFilterByKey[s]!![0].ids
                                    mCategoryString!!.append(
                                        ids)
                                }
                            }
                        }
                        "Celebrity", "المشاهير" -> {
                            if (mapFilterByKey[s] != null) {
                                val list1 = mapFilterByKey[s]
                                if (list1 != null && list1.size > 0) {
                                    val ids = mapFilterByKey[s]!![0].ids
                                    mCelebrityString!!.append(
                                        ids)
                                }
                            }
                        }
                        "Brand", "الماركة" -> {
                            if (mapFilterByKey[s] != null) {
                                val listPl = mapFilterByKey[s]
                                if (listPl != null && listPl.size > 0) {
                                    val ids = listPl[0].ids
                                    mBrnadString!!.append(
                                            ids)
                                }
                            }
                        }
                    }
                }
            }

            // Keep only the previously selected filter, reset every other one
            if (mapFilterByKey.size > 0) {
                for (s in mapFilterByKey.keys) {
                    if (s != pReviousselectedFilterName) {
                        mapFilterByKey[s] = java.util.ArrayList()
                    }
                }
            }
            val oldStateCurrentKey = facetOldState
            var currentKey: String?= ""
             currentKey = matchGetKeybyValueNew(excatKeyList, pReviousselectedFilterName)
            if (currentKey.isNullOrEmpty()) {
                currentKey = matchGetKeybyKeyNew(excatKeyList, pReviousselectedFilterName)
            }


            if (modelPost != null) {
                modelPost?.facets = modifiedSet
            }

            // Button styling follows whether the kept filter has an entry.
            if (!modifiedSet.isEmpty()) {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                mButtonClearAll!!.setTextColor(ContextCompat.getColor(this, R.color.black_color))
            } else {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_unchecked_new)
                mButtonClearAll!!.setTextColor(ContextCompat.getColor(this, R.color.item_shipping_dynamic_title))
            }


        }
    }

    /**
     * Implemented by the left fragment to receive menu key presses forwarded by onKeyDown.
     */
    interface onKeyEVentListner {
        fun myOnKeyDown(keyCode: Int)
    }


    /**
     * Requests facets with no selection filters and hands the reply, with SELECTED_LEVEL, the
     * previous names, the click flag and previousFilterName, to DynamicFilterData3Callback. It
     * reads the pushGender field as it stands, without refreshing it through getPushGender.
     */
    private fun getDynamicFilterData3(SELECTED_LEVEL: String?, pTempChecked: Any?, pTempName: Any?, mapPreviousData:
    ArrayList<String?>, bIsSelectedClicked: Boolean?, previousFilterName: String) {
        try {
            startLoadingBlockUI()

            try {
                System.currentTimeMillis()
                // The filter request is sent once the token has been validated
                ApiClient.validateToken(object : ApiClient.OnCalledToken {
                    override fun OnCalledTokenResponse(isRquiredApiCall: Boolean) {
                        try {
                            val apiService = ApiClient.getSearchPlusClientTV(pushGender).create(ApiInterface::class.java)
                            var call:Call<TvDynamicData>?=null

                            if(mid.equals("0", ignoreCase = true)){
                                call =
                                    apiService.searchGenericDynamicTvFilter(
                                            SearchPLusListingModel("", "", "", "", "", "", "", "",
                                                    "", "", mCountryCodeAndLanguage,
                                                    null, null, "", null, "", "")
                                    )
                            }else{
                                call =
                                        apiService.searchGenericDynamicTvFilter(
                                                SearchPLusListingModel("", "", "", mid, "", "", "", "", "",
                                                "", mCountryCodeAndLanguage, null, null, "", null, "", "")
                                        )
                            }

                            call.enqueue(DynamicFilterData3Callback(this@FilterTvActivity,SELECTED_LEVEL,
                                mapPreviousData,
                                bIsSelectedClicked, previousFilterName))

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, false,
                        Helper.getSharedHelper()
                                .decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
                        Helper.getSharedHelper()
                                .decryptPrefsString(Helper.ENC_KEY_2, applicationContext),false, this)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            stopLoading()
            Toast.makeText(this, rs(R.string.network_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Frees the application's tracker and replaces it with one configured from the screen_tracker
     * XML before the activity is torn down.
     */
    override fun onDestroy() {
        val googleAnalytics = GoogleAnalytics.getInstance(this)
        (application as CyvobexApplication).freeTracker()
        val tracker = googleAnalytics.newTracker(R.xml.screen_tracker)
        (application as CyvobexApplication).resetTracker(tracker)
        Log.d("Tracking Auto", "auto")
        super.onDestroy()
    }

    /**
     * On each start the application tracker is replaced by one created from a fixed id string,
     * before super.onStart runs; onDestroy swaps back to the XML-configured tracker.
     */
    override fun onStart() {
        val googleAnalytics = GoogleAnalytics.getInstance(this)
        (application as CyvobexApplication).freeTracker()
        val tracker = googleAnalytics.newTracker("UA-00000000-0")
        (application as CyvobexApplication).resetTracker(tracker)
        Log.d("Tracking manual", "manual")
        super.onStart()
    }

    /**
     * The screen name is Filter [page] when listPageName is set, so Sale gives Filter [Sale], and
     * plain Filter otherwise; an exception still posts Filter.
     */
    override fun onResume() {
        super.onResume()
        try {
            var CurrentPageName: String? ="Filter"
            CurrentPageName = if (!TextUtils.isEmpty(listPageName)) listPageName else "Filter"

            if (CurrentPageName != null && !CurrentPageName.isEmpty()) {
                postScreenNameToAnalytics("Filter [$CurrentPageName]")
            } else {
                postScreenNameToAnalytics("Filter")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            postScreenNameToAnalytics("Filter")
        }

        // Shows the chat button again; if the helper or ll_fab was not set up in onCreate the !!
        // throws and is ignored.
        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {

        }
    }


    /**
     * The three rating callbacks from the chat feedback sheet bracket the send with the blocking
     * loading overlay: started here, stopped on success or failure.
     */
    override fun sendingRate() {
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg: String) {
        stopLoading()
    }

    override fun sendingRateFailed() {
        stopLoading()
    }

    /**
     * The left fragment must implement onKeyEVentListner, or the cast throws; the key still goes
     * to super, so default handling runs as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 82 is KeyEvent.KEYCODE_MENU
        if (keyCode == 82) {
            val fragmentManager: FragmentManager = supportFragmentManager
            var frag=fragmentManager.findFragmentById(R.id.fragmentLeftTv) as onKeyEVentListner

            frag.myOnKeyDown(keyCode)

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setCurrentLeftFilterNameSend(tabSelected: String?) {

        // A null tab name is stored as an empty string.
        CurrentSelection = tabSelected ?: "";
    }

    override fun OnFilterCatItemClick(filtered: List<NLevelListItem>, selected:Boolean) {

    }
}
