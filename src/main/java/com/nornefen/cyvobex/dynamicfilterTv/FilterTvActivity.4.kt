package com.nornefen.cyvobex.dynamicfilterTv

import android.os.Bundle
import android.text.TextUtils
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
import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import java.util.Locale

/**
 * These file-level properties outlive any one FilterTvActivity and are shared by every instance,
 * so a new activity starts with whatever the previous one left here unless onCreate reassigns it.
 */
private var preferences: UserSharedPreferences? = null
private var facetPostData: MutableList<FacetPostData>? = null
private var facetOldStateMaintainence: List<DataPersist>? = ArrayList()
private var facetOldState: MutableList<DataPersist>? = null
var filterName = ""
var filterValue =""
var filterPosition =""
var filterValuePosition =""
private var mTextviewToolbarTitle: TextView? = null
private var mImgviewToolbarTitle: ImageView? = null
private var mImgviewToolbarBack: ImageView? = null
private var mToolbar: Toolbar? = null
private var mButtonClearAll: Button? = null
private var mButtonShowProducts: Button? = null
private var modelPost: SearchPlusGenericAPI? = null
private var listPageName: String? = ""
private var mapFilterByKey: MutableMap<String?, String?>? = null
private var excatKeyList: LinkedHashMap<String?, String?>? = null
private var HashMapAllData: LinkedHashMap<String?, String?>? = null
private lateinit var galnotraFloatingChatHelper: GalnotraFloatingChatHelper
private var ll_fab: View? = null

/**
 * Lazily creates the shared map and never returns null. Every caller in this file sees the same
 * map, in insertion order.
 */
fun getLHashMapAllData2(): LinkedHashMap<String?, String?> {
    if(HashMapAllData == null){
        HashMapAllData = LinkedHashMap()
    }
    return HashMapAllData!!
}

class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface, OnCountListner, OnMapUpdate,OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener,onTabSelectionTv {
     var mFilterCategoriesAdapter: FilterTvCategoriesAdapter? = null
     var mFilterOptionsAdapter: FilterTvOptionsAdapter? = null
    var mItemClickListener1: FilterTvItemClickListener? = null
    var mRecyclerviewFilterCategory: RecyclerView? = null
    var mRecyclerviewFilterOption: RecyclerView? = null
    var mFacetCategoryFilterList: ArrayList<String> = ArrayList()
    var isFromPLP: String? = ""
    var selectedCategory = ""
    var selectedBrand = ""
    var selectedCelebrity = ""
    var selectedPriceRange = ""
    var tempExcatKeyList: MutableMap<String?, String?>? = null
    private var mCountryCodeAndLanguage: String? = null
    private var holdKey: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter_tv_activity)
        preferences = UserSharedPreferences()
        // Sets the direction on the decor view, so it applies to the whole window before the
        // toolbar and buttons are looked up.
        if (userSharedPreferences!!.isArabicMode()) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        listPageName= intent.getStringExtra("listPageName")
        val bundle = intent
        if (bundle != null && bundle.hasExtra("dataOld"))
        {
            // Replaces the default empty list and is read only when the extra is present.
            facetOldStateMaintainence = bundle.getParcelableArrayListExtra("dataOld")
            if(checkCountSizeOld(facetOldStateMaintainence)){
                setOldStatus(true)
            }

        }


        // Builds a lowercase country code with a language suffix, e.g. "AB" gives "ab_en". If
        // countryCode() returns null, string concatenation yields "null_en" or "null_ar".
        mCountryCodeAndLanguage = if (preferences!!.isArabicMode()) {
            preferences!!.countryCode()?.lowercase(Locale.ROOT)+"_ar"
        } else {
           preferences!!.countryCode()?.lowercase(Locale.ROOT) + "_en"
        }

        mapFilterByKey = LinkedHashMap()
        getDynamicFilterData()

        try {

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
            findViewById<FrameLayout>(R.id.notification_bell_layout).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mButtonClearAll = findViewById(R.id.button_clear)
        mButtonShowProducts = findViewById(R.id.button_show)
        mButtonClearAll?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        mButtonShowProducts?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

        try {
            galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
            ll_fab = findViewById(R.id.ll_fab)
            galnotraFloatingChatHelper.setupChatFloatingButton(ll_fab, applicationContext, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }



        mButtonClearAll?.setOnClickListener {

            clearAll()
    }

        mButtonShowProducts?.setOnClickListener {
            // Any exception in this handler is swallowed, and then nothing is sent back.
            try {
                getOldStatus()

                if (facetPostData != null && !facetPostData.isNullOrEmpty()) {
                    facetPostData!!.clear()
                }
                if (facetOldState != null && !facetOldState.isNullOrEmpty()){
                    facetOldState!!.clear()
                }
                if (excatKeyList != null && !excatKeyList.isNullOrEmpty()){
                    excatKeyList!!.clear()
                }

                getOldStatus()
                // Refills excatKeyList only when a category exists, taking the first celebrity,
                // category and brand title in that order, each mapped to itself. Nothing is put if
                // excatKeyList is null.
                if(dynamicFilterData?.category!=null &&  dynamicFilterData?.category?.isNotEmpty() == true) {
                    if( dynamicFilterData?.celebrity != null  &&  dynamicFilterData!!.celebrity.size >0){
                       val celebrityKey = dynamicFilterData!!.celebrity[0].getTitle()
                       if( celebrityKey != null ){
                           val celebrityValue = dynamicFilterData!!.celebrity[0].getTitle()
                           if( celebrityValue != null)
                        excatKeyList?.put(celebrityKey, celebrityValue)
                       }
                    }
                    if( dynamicFilterData?.category != null  &&  dynamicFilterData!!.category.size >0) {
                        val categoryKey = dynamicFilterData!!.category[0].getTitle()
                        if( categoryKey != null){
                            val categoryValue = dynamicFilterData!!.category[0].getTitle()
                            if( categoryValue != null)
                                excatKeyList?.put(categoryKey, categoryValue)
                        }
                    }
                    if( dynamicFilterData?.brand != null  &&  dynamicFilterData!!.brand.size>0) {
                        val brandKey = dynamicFilterData!!.brand[0].getTitle()
                        if( brandKey != null){
                            val brandValue = dynamicFilterData!!.brand[0].getTitle()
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

    override fun setLHashMapAllData2(filterName: String?, selectedCatName: MutableList<String?>?) {
        // Stores the list's toString form, so ["a", "b"] becomes "[a, b]" and a null list becomes
        // "null". Throws if tempExcatKeyList is null.
        tempExcatKeyList!!.put(filterName,selectedCatName.toString())

    }

    /**
     * Merges the incoming counts into tempExcatKeyList and then pushes each count to the option
     * list. Any exception is caught and only printed.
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
                // Drops any existing entry whose key matches an incoming key ignoring case, so the
                // putAll below does not leave two spellings of one filter. The break stops
                // iterating a map that was just modified, which would otherwise throw
                // ConcurrentModificationException.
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

            tempExcatKeyList!!.putAll(map)
            //adding categories first as we need to box fetch instant click if only one category is fetched after processing
            if (!getLHashMapAllData2()!!.isNullOrEmpty()) {

                for ((key, value1) in getLHashMapAllData2()!!) {
                    if (key.equals("by_category", ignoreCase = true)) {
                        // For by_category entries, a match stores the incoming map's own key
                        // spelling with the stored category as its value. The cast throws
                        // ClassCastException if the map is not a LinkedHashMap, and the outer
                        // catch swallows it.
                        if (matchGetKeybyKeyNew(map as LinkedHashMap<String, String>?, value1!!.lowercase()) != "") {
                            tempExcatKeyList?.put(matchGetKeybyKeyNew(map, value1.lowercase()), value1)
                        }
                    }
                }
            }
            // The index of a key in the options adapter's key order is also used as the position
            // in the fragment adapter and in mFilterTitles, so all three must share that order.
            for ((c, b) in tempExcatKeyList!!) {
                countKey = ""
                countKey = matchNametoKeyNew(mFilterOptionsAdapter!!.mFilterItems as LinkedHashMap<String, String>?, c!!)
                if (mFilterOptionsAdapter!!.mFilterItems!!.containsKey(countKey)) {
                    selectPosition = mFilterOptionsAdapter!!.mFilterItems!!.keys.indexOf(countKey)
                    if(selectPosition !=-1){
                        FilterTvFragmnet.adpter!!.notifyItemChanged(selectPosition, b)

                        mItemClickListener1?.getSelectedFilterItemList(b, mFilterCategoriesAdapter!!.mFilterTitles!![selectPosition])
                    }
                    // A count of "0" is left out of the summary. Other counts are appended as
                    // "<b>Key</b> (n)", comma-separated; for example, counts 2 and 1 give
                    // "<b>A</b> (2), <b>B</b> (1)", with each key title-cased.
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
            // If every count was "0" or nothing matched, the summary falls back to the title-cased
            // filterName.
            if (sbb.toString().isEmpty()) {
                sbb.append(Helper.getSharedHelper().toTitleCase(filterName))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns the first key whose non-empty value equals oldState ignoring case. Returns "" when
     * the map is null or nothing matches.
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
     * Returns the map's own spelling of the key that equals oldState ignoring case; the key must
     * have a non-null value. Returns "" otherwise.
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
     * Checks each key in order: an exact-case key match returns oldState, and an exact-case value
     * match returns that value, not its key. An earlier value match can therefore win over a later
     * key match. Returns "" when nothing matches.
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
     * Returns the value for an exact-case key match, or "" when the map is null or has no such
     * key.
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
}
