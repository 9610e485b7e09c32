package com.nornefen.cyvobex.dynamicfilterTv

import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.searchplus.Promotions
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import retrofit2.Call

class FilterTvActivity : BaseActivity(),
    FilterSenderCallbacksInterface,
    OnCountListner, OnMapUpdate, OnFilterCategoryClick,
    ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv {
    private var mBrnadString: StringBuilder? = null
    private var mCategoryString: StringBuilder? = null
    private var mCelebrityString: StringBuilder? = null

    /**
     * Must be set before the token callback runs. Otherwise the read inside the lambda throws, the
     * inner catch swallows it and no request is sent.
     */
    private lateinit var mCountryCodeAndLanguage: String
   
    
    private var mid: String = ""
   
    private var lNLEvelFilter: MutableList<NLevelListItem> = ArrayList()
    
    /**
     * Reads the filter state passed in the intent, seeds mapFilterByKey from it, then requests the
     * TV filter data once the token is validated. The loading indicator started here is stopped in
     * this method only when setup throws.
     */
    private fun getDynamicFilterData() {
        try {
            startLoadingBlockUI()
            if (intent != null) {
                if (intent.hasExtra("data"))
                    facetPostData = intent.getParcelableArrayListExtra("data")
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
                    facetOldState = intent.getParcelableArrayListExtra("dataOld")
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

            // Each facet goes in its own one-element list under its key. A repeated key replaces
            // the earlier entry, so the last one wins. A null key throws and ends setup in the
            // outer catch.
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
                ApiClient.validateToken(
                    { result ->
                        try {
                            val apiService =
                                ApiClient.getSearchPlusClientTV(pushGender)
                                    .create(ApiInterface::class.java)
                            // An mid of "0" sends an empty fourth field. Any other mid, including
                            // the default empty string, is sent as is in that position.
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
                            // The request runs asynchronously, and DynamicFilterCallback handles
                            // the response. Failures up to this point are only printed, so the
                            // request is never sent.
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
            // Only failures outside the token call reach this catch; the nested catches handle the
            // others.
            stopLoading()
        }
    }

    /**
     * Handles a selection in the left filter list. It keeps only the facet for the chosen filter
     * name, appends the stored ids to the brand, category and celebrity strings, and restyles the
     * action buttons.
     */
    override fun OnFilterCatItemClickTv(
        filtered: List<NLevelListItem>,
        isSelected: Boolean,
        nameFilter: String
    ) {
        // The parameter is shadowed so the Arabic names can be replaced with English keys below.
        var nameFilter = nameFilter
        try {
            val mOnFilterReceiveCallback =
                supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback?
            mOnFilterReceiveCallback!!.onFilterSetSearch()
            lNLEvelFilter = filtered.toMutableList()

            // These calls receive the name as passed, before the Arabic mapping that follows.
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
            val mSelectedFlavor: MutableList<FacetPostData> = ArrayList()
            if (mapFilterByKey != null && mapFilterByKey!!.size > 0) {
                val keys: Set<String> = mapFilterByKey!!.keys
                mSelectedFlavor.clear()
                for (key in keys) {
                    if (key == nameFilter) {
                        val facetsDatas = mapFilterByKey!![key]
                        // Only the first entry of a key's list is used, which matches the
                        // one-element lists built in getDynamicFilterData.
                        if (facetsDatas != null && facetsDatas!!.size > 0) mSelectedFlavor.add(
                            facetsDatas!!.get(
                                0
                            )
                        )
                    }
                    // Keys may be stored under either the English or the Arabic name, so both
                    // spellings are checked.
                    if (key == "Category" || key == "\u0627\u0644\u0642\u0633\u0645") {
                        if (mapFilterByKey!![key] != null) {
                            val mSelectedFlavor2 = mapFilterByKey!![key]
                            if (mSelectedFlavor2 != null && mSelectedFlavor2.size > 0) {
                                val id = mapFilterByKey!![key]!!.get(0).ids
                                mCategoryString!!.append(id)
                            }
                        }
                    } else if (key == "Celebrity" || key == "\u0627\u0644\u0645\u0634\u0627\u0647\u064a\u0631") {
                        if (mapFilterByKey!![key] != null) {
                            val mSelectedFlavor2 = mapFilterByKey!![key]
                            if (mSelectedFlavor2 != null && mSelectedFlavor2.size > 0) {
                                val id = mapFilterByKey!![key]!!.get(0).ids
                                mCelebrityString!!.append(id)
                            }
                        }
                    } else if (key == "Brand" || key == "\u0627\u0644\u0645\u0627\u0631\u0643\u0629") {
                        if (mapFilterByKey!![key] != null) {
                            val mSelectedFlavor2 = mapFilterByKey!![key]
                            if (mSelectedFlavor2 != null && mSelectedFlavor2.size > 0) {
                                val id = mSelectedFlavor2.get(0).ids
                                mBrnadString!!.append(id)
                            }
                        }
                    }
                }
            }
            if (mapFilterByKey != null && mapFilterByKey!!.size > 0) {
                val keys: Set<String> = mapFilterByKey!!.keys
                for (key in keys) {
                    // This runs after the loop above has read every key's ids. Clearing the lists
                    // earlier would leave nothing to append. After this pass only the selected
                    // filter's entry keeps data.
                    if (key != nameFilter) mapFilterByKey!![key] = ArrayList()
                }
            }

            val facetOldStatesLetest = facetOldState
            var nameFilter1 =
                matchGetKeybyValueNew(excatKeyList, pReviousselectedFilterName)
            // An empty or null match by value falls back to a match by key.
            if (nameFilter1 == null || nameFilter1.length == 0) nameFilter1 =
                matchGetKeybyKeyNew(excatKeyList, pReviousselectedFilterName)
            if (modelPost != null) {
                modelPost!!.facets = mSelectedFlavor
            }
            // The button styling tracks whether the selected filter has a stored facet: checked
            // and black when it does, unchecked and grey when it does not.
            if (!mSelectedFlavor.isEmpty()) {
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

    var CurrentSelection: String = ""

    fun setCurrentLeftFilterName(currentSelection: String?) {
        // A null argument throws here.
        CurrentSelection = currentSelection!!
    }

    /**
     * Reading this before it is assigned throws. The read in OnFilterCatItemClickTv sits inside
     * its try, so the handler just stops there.
     */
    lateinit var pReviousselectedFilterName: String

}
