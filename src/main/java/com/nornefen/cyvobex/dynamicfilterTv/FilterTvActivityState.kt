/*
 * Holds the TV filter screen's state as top-level properties, compiled into the class
 * FilterTvActivityKt so Java code can reach them by that name. The response callbacks overwrite
 * dynamicFilterData and read facetPostData, facetOldState and mapFilterByKey. These values
 * therefore last across requests and are shared by everything in the process.
 */
@file:JvmName("FilterTvActivityKt")

package com.nornefen.cyvobex.dynamicfilterTv

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData

var dynamicFilterData: TvDynamicData? = null
var oldStatus: Boolean = false
var pushGender: String? = null
internal var alertDialog: AlertDialog? = null
internal var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
/**
 * Private, so visible only in this file, unlike the public Tv and 2 maps.
 */
private var lHashMapAllData = LinkedHashMap<String, List<FacetDataList>>()
var lHashMapAllDataTv = LinkedHashMap<String, List<TvFilterFacet>>()
var lHashMapAllData2 = LinkedHashMap<String, List<FacetDataList>>()
var lHashMapAllData2Tv = LinkedHashMap<String, List<TvFilterFacet>>()
internal var facetPostData = mutableListOf<FacetPostData>()
internal var facetOldState = mutableListOf<DataPersist>()
internal var facetOldStateMaintainence = ArrayList<DataPersist>()
/**
 * Being lateinit, reading it before the first assignment throws
 * UninitializedPropertyAccessException, which DynamicFilterData2Callback's catch swallows.
 */
internal lateinit var mapFilterByKey: LinkedHashMap<String, List<FacetPostData>>
internal var excatKeyList = LinkedHashMap<String, String>()
internal var mToolbar: Toolbar? = null
internal var mTextviewToolbarTitle: TextView? = null
internal var mImgviewToolbarBack: ImageView? = null
internal var mImgviewToolbarTitle: ImageView? = null
internal var modelPost: SearchPlusGenericAPI? = null
internal var mButtonClearAll: Button? = null
internal var mButtonShowProducts: Button? = null
internal var listPageName: String? = null
internal var ll_fab: View? = null
internal var preferences: UserSharedPreferences? = null
/**
 * These start as empty strings, not null, though they are typed nullable.
 */
var filterName: String? = ""
var filterPosition: String? = ""
var filterValue: String? = ""
var filterValuePosition: String? = ""
