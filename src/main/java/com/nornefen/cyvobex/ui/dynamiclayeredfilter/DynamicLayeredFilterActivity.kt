/*
 * Runs a product filter screen. It takes the search request and any earlier selection from the
 * launching Intent, asks the filter API for facets, and hands each reply to the fragments in
 * fragmentLeft and fragmentRight through the interfaces declared in the class. When values are
 * ticked, the fragments call back and calculatePostSelectedValue turns the ticked tree into one
 * FacetPostData per facet key in mapFilterByKey. That selection is posted again so both fragments
 * refresh. State sits in top-level properties shared by every instance for the life of the
 * process, and Apply, back and the toolbar arrow end the screen, asking first whether to apply
 * when something is selected.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.gms.analytics.GoogleAnalytics
import com.nornefen.cyvobex.NLevelFilter.SomeObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.dynamicfilterTv.TvFilterFacet
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.searchplus.Promotions
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.multilevellistview.NLevelItem
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.ResponseDynamicFilterData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.app.AlertDialog
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.nornefen.cyvobex.application.CyvobexApplication as BaseApplication
import dmax.dialog.SpotsDialog

/**
 * Latest filter reply. Every successful request replaces it, and callAPIClearData sets it to null
 * until its own reply arrives. Its facets rebuild excatKeyList, and in clearAll they also fill
 * lHashMapAllData.
 */
var dynamicFilterData: ResponseDynamicFilterData? = null
/**
 * Request body for every filter call, read from the data extra. Before each refetch its facets are
 * set to the current selection. They are set to null before it is returned as postModel, so the
 * returned selection travels only in the data extra.
 */
private var modelPost: SearchPlusGenericAPI? = null
/**
 * Read from the tagID extra. When non-empty, it becomes the only entry of
 * modelPost.storefrontTags.
 */
var tagID: String? = null

/**
 * Maps facet name to value tree. Only clearAll fills it, from the current reply with every flag
 * reset, and then hands it to the right fragment. changeShowProduct checks only whether it has
 * entries.
 */
var lHashMapAllData: LinkedHashMap<String?, List<FacetDataList>?> = LinkedHashMap()
/**
 * Maps facet name to value tree, as last pushed by getUpdatedMapData. The send methods read the
 * is_selected flags from it, so it must hold the fragment's current ticks when a result is built.
 */
var lHashMapAllData2: LinkedHashMap<String, List<FacetDataList>> = LinkedHashMap()
/**
 * Maps facet name to facet key, e.g. "Colour" to "color". It is cleared and rebuilt from
 * dynamicFilterData.facets at the start of each recompute or send. callAPIClearData empties it, so
 * lookups made while a clear request is in flight find nothing.
 */
private var excatKeyList: LinkedHashMap<String, String>? = LinkedHashMap()
/**
 * Selected facets as FacetPostData. It starts as the incoming modelPost.facets list object itself.
 * calculatePostSelectedValue and callAPIClearData empty it, and the send methods refill it by
 * inserting each facet at index 0.
 */
private var facetPostData: MutableList<FacetPostData>? = null
/**
 * Persisted selection entries. They are taken from the dataOld extra and cut down by
 * calculatePostSelectedValue to the facet being edited. The send methods rebuild it with one entry
 * per facet; while it is null, their add calls do nothing.
 */
private var facetOldState: MutableList<DataPersist>? = null
/**
 * The dataOld extra as read in onCreate. Only checkCountSizeOld reads it.
 */
private var facetOldStateMaintainence: List<DataPersist>? = null
/**
 * True when the caller passed back a previous selection with an entry that has ids. While it is
 * true, back and the toolbar arrow ask whether to apply instead of closing. The Show button also
 * keeps the checked look even without counts.
 */
var oldStatus: Boolean = false
/**
 * Set only when callAPIClearData discards a real selection. It is returned as isRefreshPLP when
 * leaving without applying, and by Apply.
 */
var isFilterClear: Boolean = false
/**
 * Maps facet key to a list holding at most one FacetPostData, the selection for that facet. It is
 * seeded from the incoming facets and rewritten one facet at a time by calculatePostSelectedValue.
 * clearAll and leaving clear it. Its insertion order gives the positions used in tracking, and the
 * first element of each non-empty list forms modelPost.facets and the data result.
 */
private lateinit var mapFilterByKey: LinkedHashMap<String, MutableList<FacetPostData>>
/**
 * Assigned only by apidata. Both send methods check isInitialized before dismissing it.
 */
private lateinit var alertDialog: Dialog
/**
 * Created in onCreate and read for the gender key and isArabicMode, so getPushGender needs
 * onCreate to have run.
 */
private var preferences: UserSharedPreferences? = null
private var mToolbar: Toolbar? = null
private var mTextviewToolbarTitle: TextView? = null
private var mImgviewToolbarBack: ImageView? = null
private var mImgviewToolbarTitle: ImageView? = null
private var mButtonClearAll: Button? = null
private var mButtonShowProducts: Button? = null
/**
 * filterName, filterPosition, filterValue and filterValuePosition are rebuilt by the send methods
 * as pipe-separated tracking strings and passed to filterTracking; the worked example sits where
 * they are built.
 */
var filterName: String? = null
var filterPosition: String? = null
var filterValue: String? = null
var filterValuePosition: String? = null
/**
 * Taken from the listPageName extra. It is passed to filterTracking and used for the screen name
 * in onResume.
 */
private var listPageName: String? = null
/**
 * Set by getPushGender from preferences on each request, or by apidata from the gender key.
 */
var pushGender: String? = null
/**
 * Declared lateinit. If its constructor throws in onCreate, the access in onResume throws as well
 * and that catch hides it.
 */
private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper
private var ll_fab: View? = null

/**
 * Hosts the two filter fragments and is the only link between them. It receives their callbacks
 * for ticks, value maps and counts, plus the chat feedback sheet's rating callbacks, and finds
 * each fragment by container id on every use instead of holding it.
 */
class DynamicLayeredFilterActivity : BaseActivity(), FilterSenderCallbacksInterface,
    OnCountListner, OnMapUpdate, OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener {
    /**
     * attributeCode of the first item of the last ticked list, set by calculatePostSelectedValue.
     * The click callbacks turn it into the facet key sent with a refetch.
     */
    private var pReviousselectedFilterName: String? = null
    /**
     * Ticked tree last received from the right fragment or a category click.
     * calculatePostSelectedValue reads it and clearAll empties it.
     */
    private var lNLEvelFilter: MutableList<NLevelListItem>? = ArrayList()

    // Collects the selected values of every facet and returns them to the listing page
    private fun sendDataBackPLP(dialogInterface: DialogInterface?) {
        // Any exception that escapes the per-facet try ends the method silently; if that happens
        // before setResult, the screen stays open with no result.
        try {
            // facetPostData, facetOldState and excatKeyList are emptied so the loop below rebuilds
            // them from scratch.
            if (facetPostData != null) {
                if (!facetPostData.isNullOrEmpty()) {
                    facetPostData?.clear()
                }
            }
            if (facetOldState != null) {
                if (!facetOldState.isNullOrEmpty()) {
                    facetOldState?.clear()
                }
            }
            if (excatKeyList != null) {
                if (!excatKeyList.isNullOrEmpty()) {
                    excatKeyList?.clear()
                }
            }
            // excatKeyList is rebuilt from the latest reply as facet name to facet key. When
            // dynamicFilterData is null it stays empty, and every facet then gets an empty
            // mainKey.
            if (dynamicFilterData?.facets != null) {
                if (!dynamicFilterData?.facets.isNullOrEmpty()) {
                    for (model in dynamicFilterData?.facets!!) {
                        excatKeyList?.put(
                            model.name.toString(),
                            model.key.toString()
                        )
                    }
                }
            }
            // Keys of lHashMapAllData2 are facet names. Each one yields a DataPersist entry and,
            // when something is selected, a FacetPostData.
            val matchedFilters = lHashMapAllData2.keys
            // attributeCodes and selectedIds live across facets. selectedIds is reset after every
            // facet, and attributeCodes after any facet that had codes.
            val attributeCodes = ArrayList<String>()
            var selectedIds = ""
            for (filterKey in matchedFilters) {
                val filterValues = lHashMapAllData2[filterKey]
                // flatListOfList never returns null, so every facet gets a DataPersist entry; with
                // nothing ticked, its listId is "".
                val selectedValues = flatListOfList(filterValues)?.filter { it.is_selected }
                if (selectedValues != null) {
                    var listId = ""
                    for (item in selectedValues) {
                        val id = item.id
                        // Comma-joined ids of the selected nodes; ids 4 and 9 give "4,9".
                        listId = if (listId.length > 0) "$listId,$id" else id.toString()
                    }
                    val dataPersist = DataPersist()
                    dataPersist.key = filterKey
                    // namekey is the facet key for this name, or null when the reply has no facet
                    // of that name.
                    dataPersist.namekey = excatKeyList?.get(filterKey)
                    dataPersist.listId = listId
                    facetOldState?.add(dataPersist)
                }
                // Facet key for this name via excatKeyList, or "" when the name is unknown.
                val mainKey = matchNametoKey(excatKeyList, filterKey)
                // A failure inside one facet is logged, and the loop moves on to the next facet.
                try {
                    if (filterValues != null && filterValues.size > 0) {
                        // Walks four levels and counts only nodes without children, at whatever
                        // depth they sit, so a ticked parent adds nothing by itself. For example,
                        // top "Clothing" with its childless child "Shirts" ticked adds only the id
                        // of Shirts.
                        for (i in filterValues.indices) {
                            if (filterValues[i].children != null && filterValues[i].children!!.isNotEmpty()) {
                                for (child in filterValues[i].children!!) {
                                    if (child.children != null && child.children?.size!! > 0) {
                                        for (grandChild in child.children!!) {
                                            if (grandChild.children != null && grandChild.children?.size!! > 0) {
                                                for (leaf in grandChild.children!!) {
                                                    // a leaf that has its own children is skipped
                                                    if (leaf.children != null && leaf.children?.size!! > 0) {
                                                        continue
                                                    }
                                                    if (leaf.is_selected) {
                                                        // The first id is written bare, later ones after a
                                                        // comma.
                                                        if (selectedIds == "") {
                                                            selectedIds = selectedIds + leaf.id
                                                        } else {
                                                            selectedIds = selectedIds + ","
                                                            selectedIds = selectedIds + leaf.id
                                                        }
                                                        // attributeCode may list several codes separated by
                                                        // commas, and each is added on its own: "x,y" adds x
                                                        // and then y.
                                                        if (leaf.attributeCode != null) {
                                                            if (leaf.attributeCode!!.contains(",")) {
                                                                val codes = leaf.attributeCode!!.split(",").toTypedArray()
                                                                if (codes.size > 0) {
                                                                    for (j in codes.indices) {
                                                                        attributeCodes.add(codes[j])
                                                                    }
                                                                }
                                                            } else {
                                                                attributeCodes.add(leaf.attributeCode.toString())
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (grandChild.is_selected) {
                                                if (selectedIds == "") {
                                                    selectedIds = selectedIds + grandChild.id
                                                } else {
                                                    selectedIds = selectedIds + ","
                                                    selectedIds = selectedIds + grandChild.id
                                                }
                                                if (grandChild.attributeCode != null) {
                                                    if (grandChild.attributeCode!!.contains(",")) {
                                                        val codes = grandChild.attributeCode!!.split(",").toTypedArray()
                                                        if (codes.size > 0) {
                                                            for (j in codes.indices) {
                                                                attributeCodes.add(codes[j])
                                                            }
                                                        }
                                                    } else {
                                                        attributeCodes.add(grandChild.attributeCode.toString())
                                                    }
                                                }
                                            }
                                        }
                                    } else if (child.is_selected) {
                                        if (selectedIds == "") {
                                            selectedIds = selectedIds + child.id
                                        } else {
                                            selectedIds = selectedIds + ","
                                            selectedIds = selectedIds + child.id
                                        }
                                        if (child.attributeCode != null) {
                                            if (child.attributeCode!!.contains(",")) {
                                                val codes = child.attributeCode!!.split(",").toTypedArray()
                                                if (codes.size > 0) {
                                                    for (j in codes.indices) {
                                                        attributeCodes.add(codes[j])
                                                    }
                                                }
                                            } else {
                                                attributeCodes.add(child.attributeCode.toString())
                                            }
                                        }
                                    }
                                }
                            } else if (filterValues[i].is_selected) {
                                if (selectedIds == "") {
                                    selectedIds = selectedIds + filterValues[i].id
                                } else {
                                    selectedIds = selectedIds + ","
                                    selectedIds = selectedIds + filterValues[i].id
                                }
                                if (filterValues[i].attributeCode != null) {
                                    if (filterValues[i].attributeCode!!.contains(",")) {
                                        val codes = filterValues[i].attributeCode!!.split(",").toTypedArray()
                                        if (codes.size > 0) {
                                            for (j in codes.indices) {
                                                attributeCodes.add(codes[j])
                                            }
                                        }
                                    } else {
                                        attributeCodes.add(filterValues[i].attributeCode.toString())
                                    }
                                }
                            }
                        }
                    }
                    Log.d("IDS", selectedIds)
                    Log.d("attributeCode", attributeCodes.size.toString())
                    // With codes, the facet is posted with its ids and its distinct codes joined
                    // by commas, so [x, y, x] gives "x,y". Without codes it is posted with ids
                    // only, and a facet with no ids is skipped.
                    if (attributeCodes.size > 0) {
                        val distinctCodes = attributeCodes.distinct()
                        if (attributeCodes.isEmpty()) {
                            continue
                        }
                        if (facetPostData != null) {
                            var joinedCodes = ""
                            for (j in distinctCodes.indices) {
                                if (joinedCodes == "") {
                                    joinedCodes = joinedCodes + distinctCodes[j]
                                } else {
                                    val separated = joinedCodes + ","
                                    joinedCodes = separated + distinctCodes[j]
                                }
                            }
                            // Inserting at index 0 reverses the facet order: names A then B leave
                            // B first in facetPostData.
                            facetPostData!!.add(0, FacetPostData(mainKey, selectedIds, joinedCodes))
                        }
                        selectedIds = ""
                        attributeCodes.clear()
                    } else {
                        if (selectedIds.isNullOrEmpty()) {
                            continue
                        }
                        if (facetPostData != null) {
                            facetPostData!!.add(0, FacetPostData(mainKey, selectedIds))
                        }
                    }
                    selectedIds = ""
                } catch (e: Exception) {
                    Log.d(" message$e", "")
                }
            }

            // The tracking strings and the data result come from mapFilterByKey, not from the
            // lists rebuilt above.
            var allfilters = facetPostData
            filterName = ""
            filterPosition = ""
            filterValue = ""
            filterValuePosition = ""
            // filters becomes the data result: the first FacetPostData of each non-empty facet
            // list, in mapFilterByKey order.
            var filters: java.util.ArrayList<FacetPostData> = java.util.ArrayList()
            // Worked example: mapFilterByKey {color: [ids 3,5 at positions 0,2 named Red,Blue],
            // size: []}. This gives filterName "color|size", filterPosition "1|2", filterValue
            // "color:0,2" and filterValuePosition "color:Red,Blue", and filters holds only the
            // color entry.
            if (mapFilterByKey.size > 0) {
                var position = 0
                for (keyValue in mapFilterByKey.keys) {
                    if (TextUtils.isEmpty(filterName)) {
                        filterName = keyValue
                    } else {
                        filterName = filterName + "|" + keyValue
                    }
                    if (TextUtils.isEmpty(filterPosition)) {
                        filterPosition = "1"
                        position = 1
                    } else {
                        position++
                        filterPosition = filterPosition + "|" + position
                    }
                    val facetPost = mapFilterByKey[keyValue]
                    if (facetPost != null && facetPost.size > 0) {
                        if (TextUtils.isEmpty(filterValue)) {
                            filterValue = keyValue + ":" + facetPost[0].positionRelative
                        } else {
                            filterValue = filterValue + "|" + keyValue + ":" + facetPost[0].positionRelative
                        }
                        if (TextUtils.isEmpty(filterValuePosition)) {
                            filterValuePosition = keyValue + ":" + facetPost[0].nameSelectRight
                        } else {
                            filterValuePosition = filterValuePosition + "|" + keyValue + ":" + facetPost[0].nameSelectRight
                        }
                        // Empty lists are skipped here; calculatePostSelectedValue leaves one when
                        // a facet loses all its ticks.
                        filters.add(facetPost[0])
                    }
                }
            }
            val emptyFilters: java.util.ArrayList<FacetPostData> = java.util.ArrayList()
            // Tracking is sent only when mapFilterByKey had at least one key.
            if (!filterName.equals("")) {
                filterTracking(filterName, filterPosition, filterValue, filterValuePosition, listPageName)
            }
            if (filters.isEmpty()) {
                filters = emptyFilters
            }
            // dataOld is facetOldState itself when it has entries, not a copy.
            var filtersPersist: java.util.ArrayList<DataPersist> = java.util.ArrayList()
            if (facetOldState != null) {
                if (facetOldState?.isNotEmpty()!!) {
                    filtersPersist = facetOldState as java.util.ArrayList<DataPersist>
                }
            }
            // Facets are removed from postModel, so the receiver gets the selection from data.
            modelPost?.facets = null
            if (oldStatus) {
                val intent = Intent()
                // data and dataOld are the same extra names that onCreate and getDynamicFilterData
                // read on launch.
                intent.putParcelableArrayListExtra("data", filters)
                intent.putParcelableArrayListExtra("dataOld", filtersPersist)
                intent.putExtra("postModel", modelPost)
                setResult(RESULT_OK, intent)
                // finish only schedules closing, so the resets below still run.
                finish()
            } else {
                val intent = Intent()
                intent.putParcelableArrayListExtra("data", filters)
                intent.putParcelableArrayListExtra("dataOld", filtersPersist)
                intent.putExtra("postModel", modelPost)
                setResult(RESULT_OK, intent)
                finish()
            }
            // oldStatus is top-level, so lowering it here keeps it from reaching a later launch in
            // the same process.
            oldStatus = false
            dialogInterface?.dismiss()
            // alertDialog is set only by apidata; the check avoids the lateinit exception when
            // apidata never ran.
            if (::alertDialog.isInitialized) {
                alertDialog.dismiss()
            }
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Used by the Show button. It builds the same data, dataOld and tracking strings as
     * sendDataBackPLP, with three differences: there is no dialog argument, the isFilterClear
     * check below can empty dataOld, and outside the oldStatus branch the result also carries
     * isRefreshPLP.
     */
    private fun sendDataBackPLPNoDialog() {
        try {
            // Same reset of facetPostData, facetOldState and excatKeyList as in sendDataBackPLP.
            if (facetPostData != null) {
                if (!facetPostData.isNullOrEmpty()) {
                    facetPostData?.clear()
                }
            }
            if (facetOldState != null) {
                if (!facetOldState.isNullOrEmpty()) {
                    facetOldState?.clear()
                }
            }
            if (excatKeyList != null) {
                if (!excatKeyList.isNullOrEmpty()) {
                    excatKeyList?.clear()
                }
            }
            // excatKeyList is rebuilt from the latest reply; while dynamicFilterData is null every
            // mainKey is "".
            if (dynamicFilterData?.facets != null) {
                if (!dynamicFilterData?.facets.isNullOrEmpty()) {
                    for (model in dynamicFilterData?.facets!!) {
                        excatKeyList?.put(
                            model.name.toString(),
                            model.key.toString()
                        )
                    }
                }
            }
            val matchedFilters = lHashMapAllData2.keys
            val attributeCodes = ArrayList<String>()
            var selectedIds = ""
            for (filterKey in matchedFilters) {
                val filterValues = lHashMapAllData2[filterKey]
                // As in sendDataBackPLP, every facet leaves a DataPersist entry, with listId ""
                // when nothing is ticked.
                val selectedValues = flatListOfList(filterValues)?.filter { it.is_selected }
                if (selectedValues != null) {
                    var listId = ""
                    for (item in selectedValues) {
                        val id = item.id
                        listId = if (listId.length > 0) "$listId,$id" else id.toString()
                    }
                    val dataPersist = DataPersist()
                    dataPersist.key = filterKey
                    dataPersist.namekey = excatKeyList?.get(filterKey)
                    dataPersist.listId = listId
                    facetOldState?.add(dataPersist)
                }
                val mainKey = matchNametoKey(excatKeyList, filterKey)
                try {
                    // Same walk as in sendDataBackPLP: only nodes without children count, down to
                    // the fourth level.
                    if (filterValues != null && filterValues.size > 0) {
                        for (i in filterValues.indices) {
                            if (filterValues[i].children != null && filterValues[i].children!!.isNotEmpty()) {
                                for (child in filterValues[i].children!!) {
                                    if (child.children != null && child.children?.size!! > 0) {
                                        for (grandChild in child.children!!) {
                                            if (grandChild.children != null && grandChild.children?.size!! > 0) {
                                                for (leaf in grandChild.children!!) {
                                                    // a leaf that has its own children is skipped
                                                    if (leaf.children != null && leaf.children?.size!! > 0) {
                                                        continue
                                                    }
                                                    if (leaf.is_selected) {
                                                        if (selectedIds == "") {
                                                            selectedIds = selectedIds + leaf.id
                                                        } else {
                                                            selectedIds = selectedIds + ","
                                                            selectedIds = selectedIds + leaf.id
                                                        }
                                                        if (leaf.attributeCode != null) {
                                                            if (leaf.attributeCode!!.contains(",")) {
                                                                val codes = leaf.attributeCode!!.split(",").toTypedArray()
                                                                if (codes.size > 0) {
                                                                    for (j in codes.indices) {
                                                                        attributeCodes.add(codes[j])
                                                                    }
                                                                }
                                                            } else {
                                                                attributeCodes.add(leaf.attributeCode.toString())
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (grandChild.is_selected) {
                                                if (selectedIds == "") {
                                                    selectedIds = selectedIds + grandChild.id
                                                } else {
                                                    selectedIds = selectedIds + ","
                                                    selectedIds = selectedIds + grandChild.id
                                                }
                                                if (grandChild.attributeCode != null) {
                                                    if (grandChild.attributeCode!!.contains(",")) {
                                                        val codes = grandChild.attributeCode!!.split(",").toTypedArray()
                                                        if (codes.size > 0) {
                                                            for (j in codes.indices) {
                                                                attributeCodes.add(codes[j])
                                                            }
                                                        }
                                                    } else {
                                                        attributeCodes.add(grandChild.attributeCode.toString())
                                                    }
                                                }
                                            }
                                        }
                                    } else if (child.is_selected) {
                                        if (selectedIds == "") {
                                            selectedIds = selectedIds + child.id
                                        } else {
                                            selectedIds = selectedIds + ","
                                            selectedIds = selectedIds + child.id
                                        }
                                        if (child.attributeCode != null) {
                                            if (child.attributeCode!!.contains(",")) {
                                                val codes = child.attributeCode!!.split(",").toTypedArray()
                                                if (codes.size > 0) {
                                                    for (j in codes.indices) {
                                                        attributeCodes.add(codes[j])
                                                    }
                                                }
                                            } else {
                                                attributeCodes.add(child.attributeCode.toString())
                                            }
                                        }
                                    }
                                }
                            } else if (filterValues[i].is_selected) {
                                if (selectedIds == "") {
                                    selectedIds = selectedIds + filterValues[i].id
                                } else {
                                    selectedIds = selectedIds + ","
                                    selectedIds = selectedIds + filterValues[i].id
                                }
                                if (filterValues[i].attributeCode != null) {
                                    if (filterValues[i].attributeCode!!.contains(",")) {
                                        val codes = filterValues[i].attributeCode!!.split(",").toTypedArray()
                                        if (codes.size > 0) {
                                            for (j in codes.indices) {
                                                attributeCodes.add(codes[j])
                                            }
                                        }
                                    } else {
                                        attributeCodes.add(filterValues[i].attributeCode.toString())
                                    }
                                }
                            }
                        }
                    }
                    Log.d("IDS", selectedIds)
                    Log.d("attributeCode", attributeCodes.size.toString())
                    // Codes present gives ids plus distinct joined codes; no codes gives ids only;
                    // no ids means the facet is skipped.
                    if (attributeCodes.size > 0) {
                        val distinctCodes = attributeCodes.distinct()
                        if (attributeCodes.isEmpty()) {
                            continue
                        }
                        if (facetPostData != null) {
                            var joinedCodes = ""
                            for (j in distinctCodes.indices) {
                                if (joinedCodes == "") {
                                    joinedCodes = joinedCodes + distinctCodes[j]
                                } else {
                                    val separated = joinedCodes + ","
                                    joinedCodes = separated + distinctCodes[j]
                                }
                            }
                            facetPostData!!.add(0, FacetPostData(mainKey, selectedIds, joinedCodes))
                        }
                        selectedIds = ""
                        attributeCodes.clear()
                    } else {
                        if (selectedIds.isNullOrEmpty()) {
                            continue
                        }
                        if (facetPostData != null) {
                            facetPostData!!.add(0, FacetPostData(mainKey, selectedIds))
                        }
                    }
                    selectedIds = ""
                } catch (e: Exception) {
                    Log.d(" message$e", "")
                }
            }

            // The tracking strings and filters come from mapFilterByKey in insertion order, as in
            // sendDataBackPLP.
            var allfilters = facetPostData
            filterName = ""
            filterPosition = ""
            filterValue = ""
            filterValuePosition = ""
            var filters: java.util.ArrayList<FacetPostData> = java.util.ArrayList()
            if (mapFilterByKey.size > 0) {
                var position = 0
                for (keyValue in mapFilterByKey.keys) {
                    if (TextUtils.isEmpty(filterName)) {
                        filterName = keyValue
                    } else {
                        filterName = filterName + "|" + keyValue
                    }
                    if (TextUtils.isEmpty(filterPosition)) {
                        filterPosition = "1"
                        position = 1
                    } else {
                        position++
                        filterPosition = filterPosition + "|" + position
                    }
                    val facetPost = mapFilterByKey[keyValue]
                    if (facetPost != null && facetPost.size > 0) {
                        if (TextUtils.isEmpty(filterValue)) {
                            filterValue = keyValue + ":" + facetPost[0].positionRelative
                        } else {
                            filterValue = filterValue + "|" + keyValue + ":" + facetPost[0].positionRelative
                        }
                        if (TextUtils.isEmpty(filterValuePosition)) {
                            filterValuePosition = keyValue + ":" + facetPost[0].nameSelectRight
                        } else {
                            filterValuePosition = filterValuePosition + "|" + keyValue + ":" + facetPost[0].nameSelectRight
                        }
                        filters.add(facetPost[0])
                    }
                }
            }
            val emptyFilters: java.util.ArrayList<FacetPostData> = java.util.ArrayList()
            if (filters.isEmpty()) {
                filters = emptyFilters
            }
            var filtersPersist: java.util.ArrayList<DataPersist> = java.util.ArrayList()
            if (facetOldState != null) {
                if (facetOldState?.isNotEmpty()!!) {
                    filtersPersist = facetOldState as java.util.ArrayList<DataPersist>
                }
            }
            // After CLEAR ALL with nothing ticked since, Apply hands back what back does then: no
            // selection (the facets' empty entries included) and isRefreshPLP, so the list reloads whole.
            if (isFilterClear && filters.isEmpty()) filtersPersist = java.util.ArrayList()
            if (!filterName.equals("")) {
                filterTracking(filterName, filterPosition, filterValue, filterValuePosition, listPageName)
            }
            // Facets are stripped from postModel; the selection is returned only through data.
            modelPost?.facets = null
            if (oldStatus) {
                val intent = Intent()
                intent.putParcelableArrayListExtra("data", filters)
                intent.putParcelableArrayListExtra("dataOld", filtersPersist)
                intent.putExtra("postModel", modelPost)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                val intent = Intent()
                intent.putParcelableArrayListExtra("data", filters)
                intent.putParcelableArrayListExtra("dataOld", filtersPersist)
                intent.putExtra("isRefreshPLP", isFilterClear)
                intent.putExtra("postModel", modelPost)
                setResult(RESULT_OK, intent)
                finish()
            }
            oldStatus = false
            // Only the apidata progress dialog is dismissed on this path.
            if (::alertDialog.isInitialized) {
                alertDialog.dismiss()
            }
            if (mapFilterByKey.size > 0) {
                mapFilterByKey.clear()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reads the launch extras, starts the first filter request, then finds the toolbar and
     * buttons. The reply is handled asynchronously after onCreate returns, so the views exist by
     * then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter_activity_layered)
        // Top-level, so it is reset on each launch; callAPIClearData is the only place that raises
        // it.
        isFilterClear = false
        preferences = UserSharedPreferences()
        listPageName = intent.getStringExtra("listPageName")
        if (intent != null) {
            // dataOld is the selection this screen returned last time; oldStatus is set when any
            // of its entries has ids.
            if (intent.hasExtra("dataOld")) {
                facetOldStateMaintainence =
                    intent.getParcelableArrayListExtra<DataPersist>("dataOld")
                // It is only raised here; clearAll and the send methods lower it.
                if (checkCountSizeOld(facetOldStateMaintainence)) {
                    oldStatus = true
                }
            }
        }
        // Must exist before getDynamicFilterData, which seeds it from the incoming facets. Without
        // it the lateinit access throws, the catch there stops the loader, and no request is sent.
        mapFilterByKey = LinkedHashMap()
        getDynamicFilterData()
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
        mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
        mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
        var isEnable = preferences!!.isArabicMode
        // The notification bell is hidden; a missing view or one of another type is caught and
        // printed.
        try {
            var mFrameLayoutNotificationBell =
                findViewById<View>(R.id.notification_bell_layout) as FrameLayout
                mFrameLayoutNotificationBell.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mButtonClearAll = findViewById(R.id.button_clear)
        mButtonShowProducts = findViewById(R.id.button_show)
        mButtonClearAll?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        mButtonShowProducts?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

        // Chat button setup failures are printed, and the screen carries on without the button.
        try {
            galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
            ll_fab = findViewById(R.id.ll_fab)
            galnotraFloatingChatHelper.setupChatFloatingButton(
                ll_fab,
                applicationContext,
                this
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mButtonClearAll?.setOnClickListener(View.OnClickListener {
            clearAll()
        })
        // Show products. The clearing and rebuilding here are done again inside
        // sendDataBackPLPNoDialog, which sets the result and finishes. Any exception leaves the
        // screen open.
        mButtonShowProducts?.setOnClickListener(View.OnClickListener {
            try {
                if (facetPostData != null) {
                    if (!facetPostData.isNullOrEmpty() && facetPostData?.size!! > 0) {
                        facetPostData?.clear()
                    }
                }
                if (facetOldState != null) {
                    if (!facetOldState.isNullOrEmpty() && facetOldState?.size!! > 0) {
                        facetOldState?.clear()
                    }
                }
                if (excatKeyList != null) {
                    if (!excatKeyList.isNullOrEmpty()) {
                        excatKeyList?.clear()
                    }
                }
                if (oldStatus) {

                }
                if (dynamicFilterData?.facets != null) {
                    if (!dynamicFilterData?.facets.isNullOrEmpty()) {
                        for (model in dynamicFilterData?.facets!!) {
                            excatKeyList?.put(
                                model.name.toString(),
                                model.key.toString()
                            )
                        }
                    }
                }
                var matchedFilters = lHashMapAllData2.keys
                var filtersMainArray: java.util.ArrayList<FacetPostData> = java.util.ArrayList()

                filterName = ""
                filterPosition = ""
                filterValue = ""
                filterValuePosition = ""
                var allfilters = facetPostData
                var filters: java.util.ArrayList<FacetPostData> = java.util.ArrayList()
                if (facetPostData != null) {
                    if (!facetPostData.isNullOrEmpty()) {
                        filters = facetPostData as java.util.ArrayList<FacetPostData>
                    }
                }
                var filtersPersist: java.util.ArrayList<DataPersist> = java.util.ArrayList()
                if (facetOldState != null) {
                    if (!facetOldState.isNullOrEmpty()) {
                        filtersPersist = facetOldState as java.util.ArrayList<DataPersist>
                    }
                }
                modelPost?.facets = null

                checkCountSizeOld(facetOldStateMaintainence)
                sendDataBackPLPNoDialog()

            } catch (e: Exception) {

            }
        })
    }

    /**
     * Reverse lookup that returns the facet name whose key equals filterKey, ignoring case: with
     * {"Colour": "color"}, "COLOR" gives "Colour". Returns "" when nothing matches or the map is
     * null.
     */
    private fun matchGetKeybyValueNew(mapData: LinkedHashMap<String, String>?, filterKey: String?): String {
        val mapKeys = mapData?.keys
        if (mapKeys != null) {
            for (model in mapKeys) {
                val value = mapData[model]
                if (value != null && !TextUtils.isEmpty(value)) {
                    if (value.equals(filterKey, ignoreCase = true)) {
                        return model
                    }
                }
            }
        }
        return ""
    }
    /**
     * Returns the map's own spelling of a facet name equal to filterKey ignoring case, so "colour"
     * gives "Colour", else "". Callers use it when the reverse lookup finds nothing.
     */
    private fun matchGetKeybyKeyNew(mapData: LinkedHashMap<String, String>?, filterKey: String?): String {
        val mapKeys = mapData?.keys
        if (mapKeys != null) {
            for (model in mapKeys) {
                val value = mapData[model]
                if (value != null && !TextUtils.isEmpty(model)) {
                    if (model.equals(filterKey, ignoreCase = true)) {
                        return model
                    }
                }
            }
        }
        return ""
    }

    /**
     * Case-sensitive membership test on facet keys that returns key itself when some value equals
     * it, else "". With {"Colour": "color"}, "color" gives "color" and "Color" gives "".
     */
    private fun matchNametoKeyNew(mapData: LinkedHashMap<String, String>?, key: String?): String {
        val mapKeys = mapData?.keys
        if (mapKeys != null) {
            for (model in mapKeys) {
                val value = mapData[model]
                if (value != null && !TextUtils.isEmpty(value) && value == key) {
                    return value
                }
            }
        }
        return ""
    }


    /**
     * Exact name-to-key lookup: with {"Colour": "color"}, "Colour" gives "color", while an unknown
     * or empty name gives "".
     */
    private fun matchNametoKey(mapData: LinkedHashMap<String, String>?, key: String?): String? {
        val mapKeys = mapData?.keys
        if (mapKeys != null) {
            for (model in mapKeys) {
                val value = mapData[model]
                if (!TextUtils.isEmpty(model) && model == key) {
                    return mapData[model]
                }
            }
        }
        return ""
    }
    /**
     * First load. Builds modelPost from the extras, seeds facetPostData, facetOldState and
     * mapFilterByKey, posts modelPost and hands the reply to both fragments. The loader started
     * here is stopped on failure, on any reply and in the outer catch.
     */
    private fun getDynamicFilterData() {
        try {
            startLoadingBlockUI()
            if (intent != null) {
                if (intent != null) {
                    modelPost = intent.getParcelableExtra<SearchPlusGenericAPI>("data")
                    tagID =
                        intent.getStringExtra("tagID")
                    // A non-empty tagID replaces storefrontTags with a single-entry list; with
                    // modelPost null, the assignment is skipped.
                    if (!TextUtils.isEmpty(tagID) && tagID?.length!! > 0) {
                        var storefrontTagsList :MutableList<String> = mutableListOf()
                        storefrontTagsList.add(tagID!!)
                        modelPost?.storefrontTags = storefrontTagsList
                    }
                    // A promotion extra becomes modelPost.promotion, copying its rowId, action and
                    // salesRule.
                    if(intent.hasExtra("promotion_products")){
                        var addMoreItems = intent.getParcelableExtra<AddMoreItems>("promotion_products")
                        if(addMoreItems != null){
                            var searchPlusPromotions = Promotions()
                            searchPlusPromotions.rowId = addMoreItems.rowId
                            searchPlusPromotions.action = addMoreItems.action
                            searchPlusPromotions.salesRule = addMoreItems.salesRule

                            modelPost?.promotion = searchPlusPromotions
                        }
                    }
                    // The earlier selection seeds facetOldState, and both fragments receive it
                    // with the first reply.
                    if (intent.hasExtra("dataOld")) {
                        facetOldState = intent.getParcelableArrayListExtra<DataPersist>("dataOld")
                    }
                }
            }

            // facetPostData becomes the incoming facets list itself, so clearing one clears the
            // other until modelPost.facets is reassigned.
            if (modelPost != null) {
                if (modelPost!!.facets != null) {
                    if (!modelPost!!.facets.isNullOrEmpty()) {
                        facetPostData = modelPost!!.facets as MutableList<FacetPostData>?
                    }
                }
            }
            // Each incoming facet becomes a one-entry list under its key, and a later facet with
            // the same key replaces the earlier one. A null key throws into the outer catch before
            // any request is sent.
            if(facetPostData != null &&(facetPostData?.isNotEmpty()!!) && facetPostData?.size!! > 0){
                for(model in facetPostData!!){
                    var key = model.key
                    var listFacetPost : MutableList<FacetPostData> = mutableListOf()
                    listFacetPost.add(model)
                    mapFilterByKey.put(key!!, listFacetPost)
                }
            }

            ApiClient.getV2Client(
                mCountryCode,
                getPushGender(),true
            ).create(ApiInterface::class.java).getDynamicFilterData(modelPost).enqueue(object:
                Callback<ResponseDynamicFilterData> {
                // No message is shown on failure here, and dynamicFilterData keeps its previous
                // value.
                override fun onFailure(call: Call<ResponseDynamicFilterData>, t: Throwable) {
                    stopLoading()
                }

                override fun onResponse(
                    call: Call<ResponseDynamicFilterData>,
                    response: Response<ResponseDynamicFilterData>
                ) {
                    stopLoading()
                    if (response != null) {
                        // A null body leaves dynamicFilterData unchanged and both fragments
                        // untouched.
                        if (response?.body() != null) {
                            try {
                                dynamicFilterData = response.body()
                                if (dynamicFilterData != null) {
                                    // Each fragment is cast to OnResponseAPIData. A fragment that
                                    // is missing or of another type throws into the silent catch;
                                    // if the left one fails, the right one is not updated either.
                                    var leftFragment =
                                        supportFragmentManager?.findFragmentById(R.id.fragmentLeft) as DynamicLayeredFilterActivity.OnResponseAPIData
                                    leftFragment?.onResponseAPIData(
                                        dynamicFilterData!!,
                                        facetPostData.orEmpty(),
                                        facetOldState.orEmpty()
                                    )
                                    var rightFragment =
                                        supportFragmentManager?.findFragmentById(R.id.fragmentRight) as DynamicLayeredFilterActivity.OnResponseAPIData
                                    rightFragment?.onResponseAPIData(
                                        dynamicFilterData!!,
                                        facetPostData.orEmpty(),
                                        facetOldState.orEmpty()
                                    )
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            })

        } catch (e: Exception) {

            stopLoading()
        }
    }

    /**
     * Full refresh of a fragment with the reply plus the current posted facets and persisted
     * entries. It is sent to both fragments on the first load and after a clear, and to the left
     * one at the start of clearAll.
     */
    interface OnResponseAPIData {
        fun onResponseAPIData(
            responseDynamicFilterData: ResponseDynamicFilterData,
            mListPostFilterData: List<FacetPostData>,
            oldStateFacet: List<DataPersist>,
        )
    }

    /**
     * Refresh after a selection change, sent to the left fragment; abandonedNode carries the key
     * resolved for the facet being edited.
     */
    interface OnResponseAPICrossFilterData {
        fun onResponseCrossAPIData(
            responseDynamicFilterData: ResponseDynamicFilterData,
            mListPostFilterData: List<FacetPostData>,
            oldStateFacet: List<DataPersist>, abandonedNode: String,
        )
    }

    /**
     * Sent to the right fragment by clearAll, with every facet's value tree after its flags have
     * been reset.
     */
    interface ClearFilterListner {
        fun getUpdatedMapDataOnClear(mapData: LinkedHashMap<String, List<FacetDataList>>)

    }

    /**
     * Called with the ticked tree of a category. Stores the tree and recomputes mapFilterByKey.
     * Posts the first entry of each facet as modelPost.facets and refetches with typeView
     * "typeView" and position 0 under the resolved facet key.
     */
    override fun OnFilterCatItemClick(filtered: List<NLevelListItem>) {
        try {
            var rightFragment =
                supportFragmentManager?.findFragmentById(R.id.fragmentRight) as OnFilterReceiveCallback
            // onFilterSetSearch reaches the right fragment before anything else. If that fragment
            // is not an OnFilterReceiveCallback, the cast throws and the catch drops the click.
            rightFragment.onFilterSetSearch()
            lNLEvelFilter = filtered.toMutableList()
            calculatePostSelectedValue()
            var finalProduct : MutableList<FacetPostData> =  mutableListOf()
            if(mapFilterByKey?.size!! > 0){
                for(keyValue in mapFilterByKey?.keys!!){
                    var facetPost = mapFilterByKey!![keyValue]
                    if(facetPost != null && facetPost.size > 0){
                        finalProduct.add(facetPost[0])
                    }
                }
            }

            var mainkey : String? = ""
            // pReviousselectedFilterName was just set from the tree. It is resolved first through
            // the key-to-name lookup, then by name, giving "" when neither matches.
            val key : String = matchGetKeybyValueNew(excatKeyList, pReviousselectedFilterName) ?: ""
            if (key.isEmpty()) {
                mainkey = matchGetKeybyKeyNew(
                    excatKeyList,
                    pReviousselectedFilterName
                )
            } else
                mainkey = key
            // modelPost.facets now holds the first entry of every facet in mapFilterByKey order,
            // which getDynamicFilterData2 posts.
            modelPost?.facets = finalProduct

            getDynamicFilterData2(mainkey, "typeView", 0)
        } catch (e: Exception) {

        }
    }

    /**
     * Same recompute as the other overload, but no request is sent. It only stores the selection
     * in modelPost.facets and sets the buttons: checked Show with dark CLEAR text when any facet
     * has an entry, unchecked and grey otherwise.
     */
    override fun OnFilterCatItemClick(filtered: List<NLevelListItem>, b: Boolean) {
        try {
            var rightFragment =
                supportFragmentManager?.findFragmentById(R.id.fragmentRight) as OnFilterReceiveCallback
            rightFragment.onFilterSetSearch()
            lNLEvelFilter = filtered.toMutableList()
            calculatePostSelectedValue()
            var finalProduct : MutableList<FacetPostData> =  mutableListOf()
            if(mapFilterByKey?.size!! > 0){
                for(keyValue in mapFilterByKey?.keys!!){
                    var facetPost = mapFilterByKey!![keyValue]
                    if(facetPost != null && facetPost.size > 0){
                        finalProduct.add(facetPost[0])
                    }

                }
            }

            val key : String = matchGetKeybyValueNew(excatKeyList,pReviousselectedFilterName) ?: ""
            var mainkey = ""
            if (key.isEmpty()) {
                mainkey = matchGetKeybyKeyNew(
                    excatKeyList,
                    pReviousselectedFilterName
                )
            } else
                mainkey = key
            modelPost?.facets = finalProduct
            if (finalProduct.isNotEmpty())  {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                mButtonClearAll!!.setTextColor(ContextCompat.getColor(this,R.color.black_color))
            } else {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_unchecked_new)
                mButtonClearAll!!.setTextColor(ContextCompat.getColor(this,R.color.item_shipping_dynamic_title))
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Called when a value is picked in the right fragment. The ticked tree is read back from that
     * fragment, the selection is recomputed and stored, and key, value and position go to
     * getDynamicFilterData2. A null modelPost throws here and the pick is dropped.
     */
    override fun onFilterSenderItemSelected(key: String?, value: String?, position: Int) {
        try {
            var rightFragment =
                supportFragmentManager?.findFragmentById(R.id.fragmentRight) as OnFilterReceiveCallback
            rightFragment.onFilterSetSearch()
            lNLEvelFilter = rightFragment.funNlevelFilterList().toMutableList()
            calculatePostSelectedValue()
            var finalProduct : MutableList<FacetPostData> =  mutableListOf()
            if(mapFilterByKey?.size!! > 0){
                for(keyValue in mapFilterByKey?.keys!!){
                    var facetPost = mapFilterByKey!![keyValue]
                    if(facetPost != null && facetPost.size > 0){
                        finalProduct.add(facetPost[0])
                    }
                }
            }

            // key is resolved as in the other callbacks: through the key-to-name lookup first,
            // then by name, else "".
            val matchedKey : String = matchGetKeybyValueNew(excatKeyList,key) ?: ""
            val mainkey = if (matchedKey.isEmpty()) {
                matchGetKeybyKeyNew(
                    excatKeyList,
                    key
                )
            }else
                matchedKey
            modelPost!!.facets = finalProduct
            getDynamicFilterData2(mainkey,value,position)
        } catch (e: Exception) {

        }
    }

    /**
     * Turns lNLEvelFilter into the selection for one facet and stores it in mapFilterByKey; other
     * facets' entries stay. It leaves facetPostData empty and facetOldState with at most this
     * facet's entry, and those are what the refetch callbacks then pass to the fragments.
     */
    private fun calculatePostSelectedValue() {
        if (facetPostData != null) {
            if (!facetPostData.isNullOrEmpty() && facetPostData?.size!! > 0) {
                facetPostData?.clear()
            }
        }
        if (facetOldState != null) {
            if (!facetOldState.isNullOrEmpty() && facetOldState?.size!! > 0) {
                facetOldState?.clear()
            }
        }
        if (excatKeyList != null) {
            if (!excatKeyList.isNullOrEmpty()) {
                excatKeyList?.clear()
            }
        }
        // excatKeyList is rebuilt from the latest reply. Between callAPIClearData and its reply,
        // dynamicFilterData is null and the map stays empty.
        if (dynamicFilterData?.facets != null) {
            if (!dynamicFilterData?.facets.isNullOrEmpty()) {
                for (model in dynamicFilterData?.facets!!) {
                    excatKeyList?.put(
                        model.name.toString(),
                        model.key.toString()
                    )
                }
            }
        }
        var matchedFilters = lHashMapAllData2.keys
        var filtersMainArray: java.util.ArrayList<FacetPostData> = java.util.ArrayList()
        filterName = ""
        filterPosition = ""
        filterValue = ""
        filterValuePosition = ""
        var filters: java.util.ArrayList<FacetPostData> = java.util.ArrayList()

        // mapFilterByKey changes only when lNLEvelFilter has items and flattens to a non-empty
        // list.
        if (lNLEvelFilter != null) {
            val filterItems = lNLEvelFilter as MutableList<NLevelItem>
            if (filterItems.size > 0) {
                val flatList = flatListOfListNLevel(lNLEvelFilter)
                if (flatList.isNotEmpty()) {
                    // The whole list is treated as one facet, named by the attributeCode of its
                    // first top-level item.
                    pReviousselectedFilterName = filterItems[0]?.attributeCode
                    var key = ""

                    var listFacetPost : MutableList<FacetPostData> = mutableListOf()
                    if (pReviousselectedFilterName != null) {
                        // key equals that attributeCode only when it is one of the reply's facet
                        // keys. Otherwise it is "" and the facet's entry is left as it was.
                        key = matchNametoKeyNew(
                            excatKeyList,
                            pReviousselectedFilterName
                        )
                        if (pReviousselectedFilterName.equals(key) && key != null) {
                            var selectedCheckBox = java.util.ArrayList<NLevelItem>()
                            // flatList spans three levels, so a ticked parent counts here as well
                            // as its ticked children, unlike in the send methods.
                            for (s in flatList) {
                                if (s.isSelected) {
                                    selectedCheckBox.add(s)
                                }
                            }
                            if (selectedCheckBox.size > 0) {
                                var value = ""
                                var valueIndex = ""
                                var nameSelectRightfinal = ""
                                // Worked example: flat list [A, A1, A2, B] with A2 (id 7, named
                                // Red) and B (id 9, named Blue) ticked gives value "7,9",
                                // valueIndex "2,3" and nameSelectRightfinal "Red,Blue".
                                val itr = selectedCheckBox.iterator()
                                while (itr.hasNext()) {
                                    val filItem = itr.next()
                                    val posIndex = filItem.getIndex()
                                    val positionRelative = flatList.indexOf(filItem)
                                    val filterId = filItem.category_id
                                    // Every item's wrappedObject must be a SomeObject; otherwise
                                    // the cast throws out of this method to the caller.
                                    val page_filter_name = (filItem.wrappedObject as SomeObject).name
                                    if (value.isEmpty())
                                        value = filterId.toString()
                                    else
                                        value = "$value,$filterId"

                                    if (nameSelectRightfinal.isEmpty())
                                        nameSelectRightfinal = page_filter_name.toString()
                                    else
                                        nameSelectRightfinal = "$nameSelectRightfinal,$page_filter_name"


                                    if (valueIndex.isEmpty())
                                        valueIndex = positionRelative.toString()
                                    else
                                        valueIndex = "$valueIndex,$positionRelative"


                                }
                                // key and namekey are both the facet key here, whereas the send
                                // methods put the facet name in key.
                                var dataPersist = DataPersist()
                                dataPersist.key = pReviousselectedFilterName
                                var namekeyData = excatKeyList?.get(pReviousselectedFilterName)
                                dataPersist.namekey = pReviousselectedFilterName
                                dataPersist.listId = value
                                dataPersist.positionRelative = valueIndex
                                dataPersist.nameSelectRight = nameSelectRightfinal
                                facetOldState?.add(dataPersist)
                                var selectedFilterName = pReviousselectedFilterName
                                // Built from the key, the ids, the key again, the positions and
                                // the names. The send methods later read positionRelative and
                                // nameSelectRight from these entries for tracking.
                                listFacetPost.add(
                                    FacetPostData(
                                        selectedFilterName,
                                        value,
                                        selectedFilterName,
                                        valueIndex,
                                        nameSelectRightfinal
                                    )
                                )
                                var tempValue = filterItems[0].attributeCode
                                val key2 : String = matchNametoKeyNew(excatKeyList,tempValue)
                                if(tempValue==key && key2 != null){
                                    // put on an existing key keeps that key's place in the
                                    // LinkedHashMap, so facets keep the order in which they were
                                    // first selected.
                                    mapFilterByKey?.put(key2,listFacetPost)
                                }


                            } else {
                                // With no ticks left, the facet keeps its key with an empty list,
                                // so it still counts in filterPosition but posts nothing.
                                var listFacetPost : MutableList<FacetPostData> = mutableListOf()
                                mapFilterByKey?.put(pReviousselectedFilterName!!,listFacetPost)

                            }
                        } else {
                            var keyData = excatKeyList?.get(pReviousselectedFilterName)
                        }
                    }


                }
            }
        }


        var final = facetPostData

    }

    /**
     * Forwards the counts to the left fragment, then sets the buttons. Any count above zero gives
     * the checked Show button and dark CLEAR text. With none, Show stays checked only while
     * oldStatus holds, and CLEAR text turns grey.
     */
    override fun onCountCallBack(
        name: LinkedHashMap<String, Int>,
        filterCount: LinkedHashMap<String, Int>,
        key: String?
    ) {
        try {
            // as OnCountListner? still throws for a fragment of another type, and the catch then
            // skips the button update too.
            var leftFragment =
                supportFragmentManager?.findFragmentById(R.id.fragmentLeft) as OnCountListner?
            leftFragment?.let { it1 -> leftFragment?.onCountCallBack(name, filterCount, key) }
            var isOK = checkCountSize(filterCount)
            var count = filterCount[key]
            if (!isOK) {
                if (oldStatus) {
                    mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                    mButtonClearAll!!.setTextColor(ContextCompat.getColor(this,R.color.item_shipping_dynamic_title))
                } else {
                    mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_unchecked_new)
                    mButtonClearAll!!.setTextColor(ContextCompat.getColor(this,R.color.item_shipping_dynamic_title))
                }
            } else {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                mButtonClearAll!!.setTextColor(ContextCompat.getColor(this,R.color.black_color))

            }
        } catch (e: Exception) {

        }
    }

    // True when any persisted entry has ids
    private fun checkCountSizeOld(countList: List<DataPersist>?): Boolean {
        var countisOK = false
        var countNoZero = false
        if (countList != null && countList.isNotEmpty() && countList.isNotEmpty() && countList.isNotEmpty()) {
            // Example: entries with listId "" then "4" give true; an entry without ids does not
            // stop the loop.
            for (s in countList) {
                val objList = s.listId
                if (!TextUtils.isEmpty(objList)) {
                    countNoZero = true
                    break
                } else {
                    countNoZero = false
                }
            }
        } else {
            countisOK = false
        }
        if (countNoZero) {
            countisOK = true
        }
        return countisOK
    }

    /**
     * True when any count is above zero; null counts are skipped. {color: 0, size: 3} gives true,
     * and an empty map gives false.
     */
    private fun checkCountSize(countList: LinkedHashMap<String, Int>): Boolean {
        var countisOK = false
        val keys = countList.keys
        var countNoZero = false
        if (!keys.isNullOrEmpty()) {
            for (s in keys) {
                val objList = countList[s]
                if (objList != null && objList > 0) {
                    countNoZero = true
                    break
                }
            }
        } else {
            countisOK = false
        }
        if (countNoZero) {
            countisOK = true
        }
        return countisOK
    }

    /**
     * Asks whether to apply. Yes returns the selection through sendDataBackPLP. No runs clearAll
     * and then onBackPressed; once clearAll has completed, onBackPressed finds no selection and
     * oldStatus lowered, and closes with the cleared result.
     */
    fun showApplyFilterDialog(context: Context?) {
        try {
            showDialogWithYesNoBtnInfo(
                "",
                getString(R.string.apply_filters_msg),
                getString(R.string.btn_coupon_apply),
                getString(R.string.btn_no),
                object : DialogCallback {
                    override fun clickedYes() {
                        sendDataBackPLP(null)
                    }

                    override fun clickedNo() {
                        clearAll()
                        onBackPressed()
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Flattens two levels of children into one list without duplicate ids
    private fun flatListOfList(listItems: List<FacetDataList>?) : List<FacetDataList>? {
        // Covers three levels: items, their children and their grandchildren. Null input gives an
        // empty list, never null. The first node per id is kept, so ids [1, 2, 1] keep the first
        // 1.
        val listFinalAll = ArrayList<FacetDataList>()
        var listFinalChildren: List<FacetDataList>? = null
        try {
            val listFinal = listItems?.flatMap { item ->
                val objectListData = mutableListOf(item)
                if (item.children != null && item.children?.size!! > 0) {
                    objectListData.addAll(item.children!!)
                }
                objectListData
            } as MutableList<FacetDataList>?
            if (listFinal != null) {
                listFinalChildren = listFinal.flatMap { item ->
                    val objectListData = mutableListOf(item)
                    if (item.children != null && item.children?.size!! > 0) {
                        objectListData.addAll(item.children!!)
                    }
                    objectListData
                }
            }
            val uniqueSource = listFinalChildren as MutableList<FacetDataList>?
            if (uniqueSource != null) {
                listFinalAll.addAll(uniqueSource)
                return listFinalAll.distinctBy { it.id } as MutableList<FacetDataList>
            }
        } catch (e: Exception) {

        }
        return listFinalAll
    }

    // Flattens two levels of children into one list without duplicate category ids
    private fun flatListOfListNLevel(listItems:  MutableList<NLevelListItem>?) : List<NLevelItem> {
        // listItems must not be null, because the cast throws on null, so callers check first.
        // Same three levels and first-occurrence rule as flatListOfList, keyed by category_id.
        val listFinalAll: ArrayList<NLevelItem> = ArrayList<NLevelItem>()
        val listFinal = (listItems as MutableList<NLevelItem>).flatMap { item ->
            val objectListData = mutableListOf(item)
            if (item.children != null && item.children?.size!! > 0) {
                objectListData.addAll(item.children!!)
            }
            objectListData
        } as MutableList<NLevelItem>?
        var listFinalChildren: List<NLevelItem>? = null
        if (listFinal != null) {
            listFinalChildren = listFinal.flatMap { item ->
                val objectListData = mutableListOf(item)
                if (item.children != null && item.children?.size!! > 0) {
                    objectListData.addAll(item.children!!)
                }
                objectListData
            }
        }
        val uniqueSource = listFinalChildren as MutableList<NLevelItem>?
        if (uniqueSource != null) {
            listFinalAll.addAll(uniqueSource)
            return listFinalAll.distinctBy { it.category_id } as MutableList<NLevelItem>
        }
        return listFinalAll
   }

    /**
     * Keeps a reference to the passed map; no copy is made here.
     */
    override fun getUpdatedMapData(mappedData: LinkedHashMap<String, List<FacetDataList>>) {
        lHashMapAllData2 = mappedData
    }

    /**
     * Hides bag, search, wish list and share, shows the back icon and the filter title, and hides
     * the logo.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar?.run {
            bagVisibility(false)
            searchVisibility(false)
            wishListVisibility(false)
            shareVisibility(false)
            backIconVisibility(View.VISIBLE)
            logoVisibility(View.GONE)
            toolbarTitle(rs(R.string.filter_title),View.VISIBLE,false)
        }


    }

    /**
     * Toolbar arrow, with the same check as onBackPressed. With a selection or oldStatus it asks
     * whether to apply. Otherwise clearAll runs and onBackPressed builds the empty result and
     * closes.
     */
    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener {
            calculatePostSelectedValue()
            var finalProduct : MutableList<FacetPostData> =  mutableListOf()
            if(mapFilterByKey?.size!! > 0){
                for(keyValue in mapFilterByKey?.keys!!){
                    var facetPost = mapFilterByKey!![keyValue]
                    if(facetPost != null && facetPost.size > 0){
                        finalProduct.add(facetPost[0])
                    }
                }
            }
            if (finalProduct.isNotEmpty()) {
                showApplyFilterDialog(this)
            } else {
                if (oldStatus) {
                    showApplyFilterDialog(this)
                } else {
                    clearAll()
                    onBackPressed()

                }

            }

        }

    }

    /**
     * CLEAR ALL. Redraws the left fragment from the current reply and lowers oldStatus. Resets
     * every is_selected and show_partial flag, sends the trees to the right fragment, greys the
     * buttons, empties mapFilterByKey and requests facets with no filter. Needs dynamicFilterData:
     * without it the facet loop throws and the catch skips every later step.
     */
    private fun clearAll() {
        try {
            if (dynamicFilterData != null) {
                var leftFragment =
                    supportFragmentManager?.findFragmentById(R.id.fragmentLeft) as DynamicLayeredFilterActivity.OnResponseAPIData
                // facetPostData and facetOldState still hold the old selection at this point;
                // callAPIClearData empties them later.
                leftFragment?.onResponseAPIData(dynamicFilterData!!, facetPostData.orEmpty(), facetOldState.orEmpty())
            }

            oldStatus = false
            // The ticked items read by calculatePostSelectedValue go too, so a back press after
            // this closes the screen instead of asking to apply them again.
            lNLEvelFilter?.clear()
            var data: List<FacetDataList>? = null
            // lHashMapAllData is keyed by facet name and holds the lists taken from the current
            // reply.
            for (model in dynamicFilterData?.facets!!) {
                data = model.data
                lHashMapAllData[model.name] = data
            }
            val mapKeys = lHashMapAllData.keys
            for (filterKey in mapKeys) {
                val filterValues = lHashMapAllData[filterKey]
                if (!filterValues.isNullOrEmpty()) {
                    // Flags are reset on three levels, and a fourth level keeps its flags: with
                    // Clothing > Tops > Shirts all three are cleared, but a node under Shirts is
                    // untouched.
                    for (i in filterValues.indices) {
                        if (filterValues[i].children != null && filterValues[i].children?.size!! > 0) {
                            filterValues[i].is_selected = false
                            filterValues[i].show_partial = false
                            val children = filterValues[i].children
                            for (j in children?.indices!!) {
                                if (children[j].children != null && children[j].children?.size!! > 0) {
                                    children[j].is_selected = false
                                    children[j].show_partial = false
                                    val grandChildren = children[j].children
                                    for (k in grandChildren?.indices!!) {
                                        if (grandChildren[k].children != null && grandChildren[k].children?.size!! > 0) {
                                            grandChildren[k].is_selected = false
                                            grandChildren[k].show_partial = false
                                        } else {
                                            grandChildren[k].is_selected = false
                                            grandChildren[k].show_partial = false
                                        }
                                    }
                                } else {
                                    children[j].is_selected = false
                                    children[j].show_partial = false
                                }
                            }
                        } else {
                            filterValues[i].is_selected = false
                            filterValues[i].show_partial = false
                        }
                    }
                }

                lHashMapAllData[filterKey] = filterValues
            }
            mButtonShowProducts?.text = getString(R.string.apply)
            var rightFragment =
                supportFragmentManager?.findFragmentById(R.id.fragmentRight) as ClearFilterListner
            // The right fragment must be a ClearFilterListner. If it is not, the cast throws, the
            // catch ends clearAll, mapFilterByKey stays filled and no clear request is sent.
            rightFragment.getUpdatedMapDataOnClear(lHashMapAllData as LinkedHashMap<String, List<FacetDataList>>)
            mButtonShowProducts?.text = getString(R.string.apply)
            mButtonClearAll!!.setTextColor(ContextCompat.getColor(this,R.color.item_shipping_dynamic_title))
            // Both buttons keep this grey look until onCountCallBack or a category click sets them
            // again.
            mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_unchecked_new)

            // Emptied before the clear request so back and Apply find no selection.
            if (mapFilterByKey?.size!! > 0) {
                mapFilterByKey?.clear()
            }
            callAPIClearData()
        } catch (e: Exception) {

        }
    }

    /**
     * Drops the posted and persisted selection and clears excatKeyList and dynamicFilterData. Then
     * it sends modelPost with no facets and hands the unfiltered reply to both fragments.
     */
    private fun callAPIClearData() {

        try {
            startLoadingBlockUI()
            // isFilterClear is raised only if something was actually dropped: entries in
            // facetOldState or facetPostData, or facets on modelPost. Clearing a screen that never
            // had a selection leaves it false.
            if (facetOldState != null) {
                if (!facetOldState.isNullOrEmpty()) {
                    facetOldState?.clear()
                    isFilterClear = true
                }
            }
            if (facetPostData != null) {
                if (!facetPostData.isNullOrEmpty()) {
                    facetPostData?.clear()
                    isFilterClear = true
                }
            }
            if (excatKeyList != null) {
                if (!excatKeyList.isNullOrEmpty()) {
                    excatKeyList?.clear()
                }
            }
            // Until the reply arrives, dynamicFilterData stays null: calculatePostSelectedValue
            // then builds an empty excatKeyList, and clearAll stops at its facet loop.
            dynamicFilterData = null
            if (!modelPost?.facets.isNullOrEmpty()) {
                isFilterClear = true
            }
            // A null modelPost throws here, and the catch stops the loader without sending a
            // request.
            modelPost!!.facets = null

            ApiClient.getV2Client(
                mCountryCode,
                getPushGender(),true
            ).create(ApiInterface::class.java).getDynamicFilterData(modelPost).enqueue(object:
                Callback<ResponseDynamicFilterData> {
                // On failure dynamicFilterData stays null and no message is shown.
                override fun onFailure(call: Call<ResponseDynamicFilterData>, t: Throwable) {
                    stopLoading()
                }

                override fun onResponse(
                    call: Call<ResponseDynamicFilterData>,
                    response: Response<ResponseDynamicFilterData>
                ) {
                    stopLoading()
                    if (response != null) {
                        if (response?.body() != null) {
                            try {
                                // Both fragments now receive the emptied facetPostData and
                                // facetOldState together with the unfiltered reply.
                                dynamicFilterData = response.body()
                                if (dynamicFilterData != null) {
                                    var leftFragment =
                                        supportFragmentManager?.findFragmentById(R.id.fragmentLeft) as DynamicLayeredFilterActivity.OnResponseAPIData
                                    leftFragment?.onResponseAPIData(
                                        dynamicFilterData!!,
                                        facetPostData.orEmpty(),
                                        facetOldState.orEmpty()
                                    )
                                    var rightFragment =
                                        supportFragmentManager?.findFragmentById(R.id.fragmentRight) as DynamicLayeredFilterActivity.OnResponseAPIData
                                    rightFragment?.onResponseAPIData(
                                        dynamicFilterData!!,
                                        facetPostData.orEmpty(),
                                        facetOldState.orEmpty()
                                    )
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            })

        } catch (e: Exception) {
            stopLoading()
        }


    }

    /**
     * Needs the toolbar and its title, back and logo views found in onCreate; if any is null, its
     * !! throws.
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
     * The toolbar title and the back-arrow handler are wired here, so the arrow is handled only
     * after the menu has been created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        toolbar = build(menu)
        val ft = toolbar
        if(ft!=null) {

            ft.run {
                updateToolbar(ft)
                backIconItemListner(ft)
            }
        }

        return true
    }

    /**
     * Reads the gender key on every call and also stores it in pushGender. It is passed with
     * mCountryCode to the client of each filter request.
     */
    fun getPushGender(): String? {
        pushGender = preferences!!.getKeyGenderKey()
        return pushGender
    }
    /**
     * Implemented by the left fragment to receive key codes from onKeyDown.
     */
    interface onKeyEVentListner{
        fun myOnKeyDown(i: Int)
    }
    /**
     * Refetch after a pick, posting modelPost with the selection the caller already set. On a
     * reply with facets, the right fragment gets key, typeView, position, both lists and
     * mapFilterByKey, and the left one gets the key. A failure or null body shows the network
     * error toast, and a reply without facets only replaces dynamicFilterData.
     */
    private fun getDynamicFilterData2(key: String, typeView: String?, position: Int) {
        try {
            startLoadingBlockUI()

            ApiClient.getV2Client(
                mCountryCode,
                getPushGender(),true
            ).create(ApiInterface::class.java).getDynamicFilterData(modelPost).enqueue(object:
                Callback<ResponseDynamicFilterData> {
                override fun onFailure(call: Call<ResponseDynamicFilterData>, t: Throwable) {
                    stopLoading()
                    Toast.makeText(this@DynamicLayeredFilterActivity, rs(R.string.network_error), Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onResponse(
                    call: Call<ResponseDynamicFilterData>,
                    response: Response<ResponseDynamicFilterData>
                ) {
                    stopLoading()
                    if (response != null) {
                        if (response?.body() != null) {
                            dynamicFilterData = response.body()
                            if (dynamicFilterData != null) {
                                if(dynamicFilterData?.facets != null && !dynamicFilterData?.facets.isNullOrEmpty()){
                                    if (facetOldState != null) {
                                        var tempValueSize = facetOldState!!.size
                                    }
                                    var rightFragment =
                                        supportFragmentManager?.findFragmentById(R.id.fragmentRight) as OnFilterReceiveCallback
                                    rightFragment?.onFilterReceiveItemSelected(
                                        key,
                                        typeView!!,
                                        position,
                                        dynamicFilterData!!,
                                        facetPostData.orEmpty(),
                                        facetOldState.orEmpty(),
                                        mapFilterByKey as LinkedHashMap<String, List<FacetPostData>>
                                    )
                                    var leftFragment =
                                        supportFragmentManager?.findFragmentById(R.id.fragmentLeft) as OnResponseAPICrossFilterData

                                    // key goes in as abandonedNode.
                                    leftFragment?.onResponseCrossAPIData(
                                        dynamicFilterData!!,
                                        facetPostData.orEmpty(),
                                        facetOldState.orEmpty(),
                                        key
                                    )
                                }
                            }
                        } else {
                            Toast.makeText(this@DynamicLayeredFilterActivity, rs(R.string.network_error), Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        Toast.makeText(this@DynamicLayeredFilterActivity, rs(R.string.network_error), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })

        } catch (e: Exception) {
            stopLoading()
            Toast.makeText(this, rs(R.string.network_error), Toast.LENGTH_SHORT).show()

        }
    }


    /**
     * Releases the application's tracker and installs one built from R.xml.screen_tracker before
     * super.onDestroy.
     */
    override fun onDestroy() {
        var googleAnalytics = GoogleAnalytics.getInstance(this)
        (this.application as CyvobexApplication).freeTracker()
        var tracker = googleAnalytics!!.newTracker(R.xml.screen_tracker)
        (this@DynamicLayeredFilterActivity.application as CyvobexApplication).resetTracker(
            tracker
        )
        Log.d("Tracking Auto", "auto")
        super.onDestroy()
    }

    /**
     * Replaces the application's tracker with one created from a tracking id before super.onStart;
     * onDestroy swaps it again.
     */
    override fun onStart() {
        var googleAnalytics = GoogleAnalytics.getInstance(this)
        (this.application as CyvobexApplication).freeTracker()
        var tracker = googleAnalytics!!.newTracker("UA-00000000-0")
        (this@DynamicLayeredFilterActivity.application as CyvobexApplication).resetTracker(tracker)
        Log.d("Tracking manual", "manual")

        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Google Analytics
        try {
            var name: String? = null

            // A name containing a bracket yields the text after the first '[' with ']' removed:
            // "Shoes [Men]" gives "Men" and the screen name "Filter [Men]". Other names are used
            // whole, and an empty name gives "Filter".
            if (!TextUtils.isEmpty(listPageName) && listPageName!!.contains("[")) {
                name = listPageName?.split("[")?.get(1)?.replace("]", "")
            } else {
                name = listPageName
            }
            if (name != null && !TextUtils.isEmpty(name)) {
                postScreenNameToAnalytics("Filter [$name]")
            } else
                postScreenNameToAnalytics("Filter")

        } catch (e: Exception) {
            e.printStackTrace()
            postScreenNameToAnalytics("Filter")
        }
        // Failures here are ignored, including a chat helper that was never created.
        try {
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
        }
    }

    /**
     * Chat feedback sheet callbacks: the screen is blocked while a rating is sent and released on
     * success or failure; the success message is not shown.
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

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Menu
            82 -> {
                // The left fragment must implement onKeyEVentListner; this cast has no catch.
                var leftFragment =
                    supportFragmentManager?.findFragmentById(R.id.fragmentLeft) as onKeyEVentListner
                leftFragment.myOnKeyDown(keyCode)
            }
        }

        // The key also goes on to the default handling.
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Back recomputes the selection first, and with any facet entry or oldStatus it asks whether
     * to apply. Otherwise it clears everything and returns null data and dataOld, isRefreshPLP
     * from isFilterClear, and the request model. Opening with no incoming facets and closing
     * without ticking returns isRefreshPLP false.
     */
    override fun onBackPressed() {
        calculatePostSelectedValue()
        var finalProduct : MutableList<FacetPostData> =  mutableListOf()
        if(mapFilterByKey?.size!! > 0){
            for(keyValue in mapFilterByKey?.keys!!){
                var facetPost = mapFilterByKey!![keyValue]
                if(facetPost != null && facetPost.size > 0){
                   finalProduct.add(facetPost[0])
                }
            }
        }
        if (finalProduct.isNotEmpty()) {
            showApplyFilterDialog(this)
        } else {
            if (oldStatus) {
                showApplyFilterDialog(this)
            } else {
                clearAll()
                val intent = Intent()
                intent.putParcelableArrayListExtra("data", null)
                intent.putParcelableArrayListExtra("dataOld", null)
                intent.putExtra("isRefreshPLP", isFilterClear)
                intent.putExtra("postModel", modelPost)
                setResult(RESULT_OK, intent)
                if(mapFilterByKey?.size!! > 0){
                    mapFilterByKey?.clear()
                }
                // The result is set before super.onBackPressed, so it is delivered when the screen
                // closes.
                super.onBackPressed()
                finish();
            }

        }

    }

    /**
     * Category click carrying a facet name. Recomputes from the last stored tree, stores the
     * selection in modelPost.facets, and calls getDynamicFilterData3 with the resolved key plus
     * selectionName, applybttn and searchData.
     */
    override fun OnFilterCatItemClick(selectedFacet: String?, selectionName: ArrayList<String>, applybttn: Boolean?,searchData :String) {
        try {
            supportFragmentManager?.findFragmentById(R.id.fragmentRight)
            calculatePostSelectedValue()
            var finalProduct : MutableList<FacetPostData> =  mutableListOf()
            if(mapFilterByKey?.size!! > 0){
                for(keyValue in mapFilterByKey?.keys!!){
                    var facetPost = mapFilterByKey!![keyValue]
                    if(facetPost != null && facetPost.size > 0){
                        finalProduct.add(facetPost[0])
                    }

                }
            }
            modelPost?.facets = finalProduct
            val key : String = matchGetKeybyValueNew(excatKeyList,selectedFacet) ?: ""
            var mainkey = ""
            if (key.isEmpty()) {
                mainkey = matchGetKeybyKeyNew(
                    excatKeyList,
                    selectedFacet
                )
            } else
                mainkey = key
            getDynamicFilterData3(mainkey, "typeView", 1,selectionName,applybttn,searchData)
        } catch (e: Exception) {

        }
    }

    /**
     * On a reply with facets, the right fragment gets onFilterReceiveItemForCatSelected in
     * "multiselect" mode at position 0 with the selection names, apply flag and search text. The
     * left fragment gets the key as abandonedNode. A failure or null body shows the network error
     * toast.
     */
    private fun getDynamicFilterData3(key: String?, position: Any?, typeView: Any?,selectionName: ArrayList<String>,applybttn: Boolean?,searchData :String) {
        try {
            startLoadingBlockUI()
            ApiClient.getV2Client(
                mCountryCode,
                getPushGender(),true
            ).create(ApiInterface::class.java).getDynamicFilterData(modelPost).enqueue(object:
                Callback<ResponseDynamicFilterData> {
                override fun onFailure(call: Call<ResponseDynamicFilterData>, t: Throwable) {
                    stopLoading()
                    Toast.makeText(this@DynamicLayeredFilterActivity, rs(R.string.network_error), Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onResponse(
                    call: Call<ResponseDynamicFilterData>,
                    response: Response<ResponseDynamicFilterData>
                ) {
                    stopLoading()
                    if (response != null) {
                        if (response?.body() != null) {
                            dynamicFilterData = response.body()
                            if (dynamicFilterData != null) {
                                if(dynamicFilterData?.facets != null && !dynamicFilterData?.facets.isNullOrEmpty()){
                                        var rightFragment =
                                            supportFragmentManager?.findFragmentById(R.id.fragmentRight) as OnFilterReceiveCallback
                                        rightFragment?.onFilterReceiveItemForCatSelected(
                                            key!!,
                                            "multiselect",
                                            0,
                                            dynamicFilterData!!,
                                            facetPostData.orEmpty(),
                                            facetOldState.orEmpty(),
                                            selectionName,
                                            applybttn,
                                            searchData
                                        )
                                        var leftFragment =
                                            supportFragmentManager?.findFragmentById(R.id.fragmentLeft) as OnResponseAPICrossFilterData

                                        leftFragment?.onResponseCrossAPIData(
                                            dynamicFilterData!!,
                                            facetPostData.orEmpty(),
                                            facetOldState.orEmpty(),
                                            key!!
                                        )
                                }
                            }
                        } else {
                            Toast.makeText(this@DynamicLayeredFilterActivity, rs(R.string.network_error), Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        Toast.makeText(this@DynamicLayeredFilterActivity, rs(R.string.network_error), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })

        } catch (e: Exception) {
            stopLoading()
            Toast.makeText(this, rs(R.string.network_error), Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * The TV variants of the callbacks have no effect on this screen.
     */
    override fun OnFilterCatItemClickTv(filtered: List<NLevelListItem>, b: Boolean,nameFilter :String) {

    }

    override fun getUpdatedMapDataTV(mappedData: LinkedHashMap<String, List<TvFilterFacet>>) {

    }

    private lateinit var fragment: FragmentFilterList

    /**
     * Once clearAll has filled lHashMapAllData, both buttons are enabled with the yellow
     * background; otherwise both are disabled with the disabled background.
     */
    fun changeShowProduct() {
        if (lHashMapAllData.size > 0) {
            mButtonClearAll!!.isEnabled = true
            mButtonClearAll!!.setBackgroundResource(R.drawable.background_rect_yellow)
            mButtonShowProducts!!.isEnabled = true
            mButtonShowProducts!!.setBackgroundResource(R.drawable.background_rect_yellow)
        } else {
            mButtonClearAll!!.isEnabled = false
            mButtonClearAll!!.setBackgroundResource(R.drawable.container_background_disabled)
            mButtonShowProducts!!.isEnabled = false
            mButtonShowProducts!!.setBackgroundResource(R.drawable.container_background_disabled)
        }
    }

    /**
     * Puts the language's logo at the left of the title text and hides the image title. Arabic
     * aligns the title right, any other mode left.
     */
    private fun updateLayoutWithArabicOrEnglish() {
        if (preferences!!.isArabicMode) {
            mTextviewToolbarTitle!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cyvobex_white_logo_horizontal_menu_ar,
                0,
                0,
                0
            )
            mImgviewToolbarTitle!!.visibility = View.GONE
            mTextviewToolbarTitle!!.visibility = View.VISIBLE
            mTextviewToolbarTitle!!.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {

            mTextviewToolbarTitle!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_cyvobex_white_logo_horizontal_menu,
                0,
                0,
                0
            )
            mImgviewToolbarTitle!!.visibility = View.GONE
            mTextviewToolbarTitle!!.visibility = View.VISIBLE
            mTextviewToolbarTitle!!.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }


    /**
     * Looks the toolbar views up by ids that differ from the ones onCreate uses, and makes the
     * back image call onBackPressed.
     */
    private fun initialize() {
        mToolbar = findViewById(R.id.toolbar)
        mImgviewToolbarTitle = mToolbar!!.findViewById(R.id.img_toolbar_title)
        mTextviewToolbarTitle = mToolbar!!.findViewById(R.id.txt_toolbar_title)
        mImgviewToolbarBack = mToolbar!!.findViewById(R.id.img_toolbar_back)
        setSupportActionBar(mToolbar)
        mImgviewToolbarBack!!.setOnClickListener { onBackPressed() }
    }

    /**
     * Shows a cancelable progress dialog, the one the send methods dismiss, and builds modelPost
     * from the search_request and tag_id extras. It needs extras on the intent: without
     * search_request, modelPost is null and the gender assignment throws.
     */
    fun apidata() {
        alertDialog = SpotsDialog.Builder().setContext(this)
            .setTheme(R.style.CustomProgressBarTheme).setCancelable(true).build()
        alertDialog!!.show()
        var model: SearchPlusGenericAPI? = null
        modelPost = SearchPlusGenericAPI()
        val intent = intent
        val bundle = intent.extras
        if (bundle!!.containsKey("search_request")) {
            model =
                intent.getSerializableExtra("search_request") as SearchPlusGenericAPI?
        }
        if (bundle!!.containsKey("tag_id")) {
            tagID = bundle.getString("tag_id")!!
        }
        modelPost = model as SearchPlusGenericAPI?
        if (preferences!!.keyGenderKey == "1") {
            pushGender = "men"
        } else if (preferences!!.keyGenderKey == "0") {
            pushGender = "women"
        }
        // Gender key "1" gives "men" and "0" gives "women". Any other key leaves pushGender as it
        // was, and if that is null the request gets "0".
        if (pushGender != null) {
            modelPost!!.gender = pushGender
        } else {
            modelPost!!.gender = "0"
        }
    }

}
