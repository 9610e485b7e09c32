package com.nornefen.cyvobex.dynamicfilterTv

import android.content.res.Resources
import android.view.View
import android.widget.Toast
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel
import com.nornefen.cyvobex.multilevellistview.NLevelItem
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import retrofit2.Call
import retrofit2.Response

class FilterTvActivity : BaseActivity(),
    FilterSenderCallbacksInterface, OnCountListner, OnMapUpdate,
    OnFilterCategoryClick, ChatFeedbackBottomSheetFragment.ItemClickListener,
    onTabSelectionTv {
    private var mid: String = ""
    private lateinit var mCountryCodeAndLanguage: String
    private var mCategoryString: StringBuilder? = null
    private var mCelebrityString: StringBuilder? = null
    private var mBrnadString: StringBuilder? = null

    /**
     * Drops every selection and the cached response, then fetches the filter data again with only
     * mid and the country and language code. The three lists are emptied in place rather than
     * replaced.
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
            // Clearing the cache here means a later getDynamicFilterData2 call fetches again
            // instead of reusing the old response.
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
                        // An id of "0" sends an empty id field, so the request is not narrowed to
                        // any id. Any other value of mid is sent as is.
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
                        // The request is built and enqueued inside the block given to
                        // validateToken, together with the two decrypted preference values.
                        searchGenericDynamicFilter!!.enqueue(object :
                            retrofit2.Callback<TvDynamicData?> {
                            override fun onResponse(
                                call: Call<TvDynamicData?>,
                                response: Response<TvDynamicData?>
                            ) {
                                // The loader is stopped before the status is checked, so no branch
                                // below leaves it running.
                                try {
                                    stopLoading()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                try {
                                    if (response.isSuccessful && response.body() != null) {
                                        dynamicFilterData = response.body()
                                        try {
                                            // Each fragment is notified in its own try. A missing
                                            // fragment, or one that does not implement the
                                            // interface, fails the cast and is only logged, and
                                            // the other fragment is still updated.
                                            val onResponseAPIHowRUFragment: OnResponseAPICrossFilterData =
                                                supportFragmentManager.findFragmentById(
                                                    R.id.fragmentLeftTv
                                                ) as OnResponseAPICrossFilterData
                                            // If facetPostData or facetOldState is null, the !!
                                            // throws here and the catch skips this fragment's
                                            // update.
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
                                            // An empty filter name, an empty name and position -1
                                            // go to the right fragment after a reset.
                                            onFilterReceiveCallback.onFilterReceiveItemSelectedTv(
                                                "",
                                                "", -1, dynamicFilterData!!, facetPostData!!,
                                                facetOldState!!, mapFilterByKey
                                            )
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                        }
                                    } else if (response.code() == 401) {
                                        // A 401 is handed to refreshTokenTV with this activity.
                                        // Unlike the other failures, it shows no toast.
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
        val userSharedPreferences = preferences
        // preferences must be non-null, or the !! throws. The value read is also stored in
        // pushGender.
        pushGender = userSharedPreferences!!.getKeyGenderKey()
        return pushGender
    }

    /**
     * Delivers the filter data to both fragments. It only calls the API when there is no cached
     * response; otherwise the cached response is passed on with the given text, name and position.
     */
    private fun getDynamicFilterData2(
        textFilter: String,
        nameFilter: String,
        selectedClickPosition: Int
    ) {
        try {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                // Only an empty cache blocks the UI and calls the server. A filled cache is reused
                // without a network call until callAPIClearData or another path sets it to null.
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
                                // Same id rule as the reset request: "0" sends an empty id.
                                if (mid.equals("0", ignoreCase = true)) {
                                    // The selected celebrity, brand and category ids go in as
                                    // text. A builder that is still null is sent as the string
                                    // "null", because Kotlin's toString on a nullable value
                                    // returns "null".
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
                                                if (response.isSuccessful && response.body() != null) {
                                                    dynamicFilterData = response.body()
                                                    try {
                                                        val onResponseAPIHowRUFragment: OnResponseAPICrossFilterData =
                                                            supportFragmentManager.findFragmentById(
                                                                R.id.fragmentLeftTv
                                                            ) as OnResponseAPICrossFilterData
                                                        // textFilter is forwarded to the left fragment so it
                                                        // can tell which filter triggered the update.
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
                    // The cached path passes the possibly null lists without !!, so a null list
                    // still reaches the fragments here.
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
     * Implemented by the fragment in R.id.fragmentLeftTv. Both lists may be null, and aFilterName
     * is empty after a full reset.
     */
    interface OnResponseAPICrossFilterData {
        fun onResponseCrossAPIData(
            responseDynamicFilterData: TvDynamicData,
            facetPostData: List<FacetPostData>?,
            facetOldState: List<DataPersist>?,
            aFilterName: String
        )
    }

    /**
     * Returns every selected item in the top level and three child levels, parent before child, in
     * list order. Children of the fourth level are never visited. A null list fails the cast and
     * throws.
     */
    private fun flatListOfListNLevel(list: List<NLevelListItem>?): MutableList<NLevelItem> {
        val finalList: MutableList<NLevelItem> = ArrayList()
        // A non-null input must hold NLevelItem elements, because category_id, isSelected and
        // children are read through this cast.
        val itemList = list as MutableList<NLevelItem>
        if (itemList.size > 0) {
            for (o in itemList) {
                val mainParent = o
                val mainParentId = mainParent.category_id
                val selectedMain = mainParent.isSelected
                val mainChildren = mainParent.children
                // A selected parent is added whether or not any of its children are selected, so a
                // parent and its child can both appear.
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
     * The filter screen shows only the back icon and the title, with the logo and all action icons
     * hidden.
     */
    override fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        val rs = rs(R.string.filter_title)
        toolbar.toolbarTitle(rs, 0, false)
    }

    override fun backIconItemListner(toolbar: FragmentToolbar) {
        // The two calculation calls run before mapFilterByKey is read below.
        toolbar.actionBack!!.setOnClickListener { v ->
            calculatePostSelectedValue("nameFilter")
            calculationFilterSelection()
            val tempFacetPostData: MutableList<FacetPostData?> = ArrayList()
            if (mapFilterByKey.size > 0) {
                val keys: MutableSet<String> = mapFilterByKey.keys
                for (keyString in keys) {
                    // Only the first entry for each key is counted toward deciding whether a
                    // filter is applied.
                    val tempFacetPostData2 = mapFilterByKey[keyString]
                    if (tempFacetPostData2 != null) {
                        if (tempFacetPostData2.size > 0) {
                            tempFacetPostData.add(tempFacetPostData2[0])
                        }
                    }
                    // Keys are matched by their English or Arabic label, so both app languages map
                    // to the same builder.
                    if (keyString.equals("Category") || keyString.equals(
                            "القسم"
                        )
                    ) {
                        if (mapFilterByKey.get(keyString) != null) {
                            val ids = mapFilterByKey[keyString]
                            if (ids != null) {
                                if (ids.size > 0) {
                                    // Only the first entry's ids are appended. The builders are
                                    // not reset here, so repeated back presses keep adding to them
                                    // until clearAll runs. Each builder must be non-null at this
                                    // point, or the !! throws inside the click listener.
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
            // Any current selection, or a set oldStatus, asks the user whether to apply. Otherwise
            // the state is cleared and the screen closes without a dialog.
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
     * Empties the shared lists in place and resets the id builders to length 0, keeping the same
     * objects. Null holders are skipped.
     */
    private fun clearAll() {
        if (facetOldState != null) {
            if (facetOldState!!.size > 0) {
                facetOldState!!.clear()
            }
        }
        if (facetPostData != null) {
            if (facetPostData!!.size > 0) {
                facetPostData!!.clear()
            }
        }
        if (excatKeyList != null) {
            if (excatKeyList!!.size > 0) {
                excatKeyList!!.clear()
            }
        }
        // setLength(0) keeps the builder, so later appends in the back handler start from empty
        // instead of throwing.
        if (mCategoryString != null) {
            mCategoryString!!.setLength(0)
        }
        if (mCelebrityString != null) {
            mCelebrityString!!.setLength(0)
        }
        if (mBrnadString != null) {
            mBrnadString!!.setLength(0)
        }
    }

    override fun onBackPressed() {
        try {
            // The value given to setOpenAct depends on whether more than one fragment is on the
            // back stack.
            if (supportFragmentManager.backStackEntryCount > 1) {
                filterLogic.setOpenAct(0)
            } else {
                filterLogic.setOpenAct(11)
            }
            // State is cleared before the listener is told false, so nothing after this point sees
            // old selections.
            clearAll()
            // updateListener must be non-null. If it is null, the !! throws and the catch below
            // swallows it, so super.onBackPressed is not reached.
            updateListener!!.updateFilterFromNormalListener(false)
            // Leaving the screen also depends on shouldAllowBack. When it returns false, the state
            // is still cleared but the screen stays open.
            if (shouldAllowBack()) {
                super.onBackPressed()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    override fun requestData(resultCode: Int) {
    }
}
