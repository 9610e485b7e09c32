package com.nornefen.cyvobex.dynamicfilterTv

import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.gms.analytics.GoogleAnalytics
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.listenner.onTabSelectionTv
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
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import retrofit2.Call

/**
 * Excerpt of FilterTvActivity. This part holds the filter-selection handling,
 * the dynamic filter data request and the lifecycle and analytics overrides.
 *
 * Members used here but declared elsewhere in the class:
 *   private fun matchGetKeybyValueNew(map: LinkedHashMap<String, String>, s: String?): String
 *   private fun matchGetKeybyKeyNew(map: LinkedHashMap<String, String>, s: String?): String
 *   private fun calculationFilterSelection()
 *   private fun calculatePostSelectedValue(s: String)
 *   val pushGender: String
 */
class FilterTvActivity : BaseActivity(), FilterSenderCallbacksInterface,
    OnCountListner, OnMapUpdate,
    OnFilterCategoryClick,ChatFeedbackBottomSheetFragment.ItemClickListener, onTabSelectionTv{

    /**
     * This is the one filter whose values survive when the others are reset in
     * OnFilterCatItemClick.
     */
    var pReviousselectedFilterName : String? = null

    var CurrentSelection:String=""


    private var mCategoryString: StringBuilder? = null

    private var mCelebrityString: StringBuilder? = null

    private var mBrnadString: StringBuilder? = null

    private lateinit  var mCountryCodeAndLanguage:String
    /**
     * "0" means no id is added to the filter request.
     */
    private var mid = ""




    override fun OnFilterCatItemClick(filtered: List<NLevelListItem>) {
        // An empty selection changes nothing: the fragment, the post model and the buttons are
        // left as they are.
        if (filtered.size > 0) {
            // The fragment in fragmentRightTv must implement OnFilterReceiveCallback and be
            // present, or the cast or the !! throws.
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentRightTv) as OnFilterReceiveCallback?
            fragment!!.onFilterSetSearch()

            lNLEvelFilter = filtered.toMutableList()
            calculatePostSelectedValue("")
            calculationFilterSelection()


            val modifiedSet: MutableList<Any> = java.util.ArrayList()
            if (mapFilterByKey.size > 0) {
                val keys: Set<String> = mapFilterByKey.keys
                for (s in keys) {
                    // Only the first entry of the previously selected filter's list goes into
                    // modifiedSet, which later becomes modelPost.facets.
                    if (s == pReviousselectedFilterName) {
                        val searchPl = mapFilterByKey[s]
                        if (searchPl != null && searchPl.size > 0) {
                            modifiedSet.add(searchPl[0])
                        }
                    }
                    // Facet names are matched in both English and Arabic, so either locale feeds
                    // the same id builder.
                    when (s) {
                        "Category", "القسم" -> {
                            if (mapFilterByKey[s] != null) {
                                val listPl = mapFilterByKey[s]
                                if (listPl != null && listPl.size > 0) {
                                    val ids = mapFilterByKey[s]!![0].ids
                                    // Ids are appended with no separator, and the builder must be
                                    // set before this runs or !! throws.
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
                // This reset runs only after the ids above were read, so every filter's ids are
                // collected before all but the previous one are emptied.
                for (s in mapFilterByKey.keys) {
                    if (s != pReviousselectedFilterName) {
                        mapFilterByKey[s] = java.util.ArrayList()
                    }
                }
            }
            val oldStateCurrentKey = facetOldState
            var currentKey: String?= ""
             // The lookup is first by value, then by key when that gives null or an empty string.
             currentKey = matchGetKeybyValueNew(excatKeyList, pReviousselectedFilterName)
            if (currentKey.isNullOrEmpty()) {
                currentKey = matchGetKeybyKeyNew(excatKeyList, pReviousselectedFilterName)
            }


            // Facets are replaced only when a post model already exists.
            if (modelPost != null) {
                modelPost?.facets = modifiedSet
            }

            // The button styles show whether any facet survived the reset.
            if (!modifiedSet.isEmpty()) {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_checked_new)
                mButtonClearAll!!.setTextColor(ContextCompat.getColor(this, R.color.black_color))
            } else {
                mButtonShowProducts!!.setBackgroundResource(R.drawable.btn_unchecked_new)
                mButtonClearAll!!.setTextColor(ContextCompat.getColor(this, R.color.item_shipping_dynamic_title))
            }


        }
    }

    private var lNLEvelFilter: MutableList<NLevelListItem> = ArrayList()


    interface OnResponseAPIData {
        fun onResponseAPIData(
                pModelPost: List<FacetPostData?>?,
                FilterFacets: List<DataPersist?>?,
                mDynamicData: TvDynamicData?
        )
        fun onResponseAPIDataClear(
            list: MutableList<FacetPostData>?,
            dataPersists: MutableList<DataPersist>?,
            mDynamicData: TvDynamicData?,
            isClearAll: Boolean,
            facetName: String
        )
    }

    interface OnResponseAPICrossFilterData {
        fun onResponseCrossAPIData(
                mDynamicData: TvDynamicData, list: List<FacetPostData>,
                dataPersists: List<DataPersist>, facetName: String
        )
    }

    interface ClearFilterListner {
        fun getUpdatedMapDataOnClear(map: LinkedHashMap<String, List<TvFilterFacet>>?)
    }

    interface onKeyEVentListner {
        fun myOnKeyDown(keyCode: Int)
    }


    /**
     * The loading block starts here. The request is sent only from the token callback, and
     * stopping the loading is left to DynamicFilterData3Callback.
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

                            // A mid of "0" in any case sends no id. Any other value is passed as
                            // the fourth field.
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

                            // The callback gets this activity and the selection context so it can
                            // apply the response here.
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
            // Only exceptions that escape the inner handlers reach this catch, which clears the
            // loading block and shows the network error.
            stopLoading()
            Toast.makeText(this, rs(R.string.network_error), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        val googleAnalytics = GoogleAnalytics.getInstance(this)
        (application as CyvobexApplication).freeTracker()
        // The app-wide tracker is freed and replaced by one built from the screen_tracker config
        // before the activity is torn down.
        val tracker = googleAnalytics.newTracker(R.xml.screen_tracker)
        (application as CyvobexApplication).resetTracker(tracker)
        Log.d("Tracking Auto", "auto")
        super.onDestroy()
    }

    override fun onStart() {
        val googleAnalytics = GoogleAnalytics.getInstance(this)
        (application as CyvobexApplication).freeTracker()
        // While this screen is started, the app-wide tracker is replaced by one created from a
        // tracking id. onDestroy swaps it back.
        val tracker = googleAnalytics.newTracker("UA-00000000-0")
        (application as CyvobexApplication).resetTracker(tracker)
        Log.d("Tracking manual", "manual")
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        try {
            var CurrentPageName: String? ="Filter"
            // A listPageName of "Lipstick" gives the screen name "Filter [Lipstick]". An empty
            // name, or any exception, gives plain "Filter".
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

        try {
            // A failure to show the floating chat button, including a null ll_fab, is ignored.
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {

        }
    }


    override fun sendingRate() {
        // The UI stays blocked while a rating is sent and is released on success or failure.
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg: String) {
        stopLoading()
    }

    override fun sendingRateFailed() {
        stopLoading()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 82 is KeyEvent.KEYCODE_MENU
        if (keyCode == 82) {
            // The menu key is forwarded to the fragment in fragmentLeftTv, which must implement
            // onKeyEVentListner or the cast throws. The key is still passed to super.
            val fragmentManager: FragmentManager = supportFragmentManager
            var frag=fragmentManager.findFragmentById(R.id.fragmentLeftTv) as onKeyEVentListner

            frag.myOnKeyDown(keyCode)

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setCurrentLeftFilterNameSend(tabSelected: String) {

        // The tab name is kept here as the current left-side selection.
        CurrentSelection = tabSelected;
    }

    /**
     * This overload does nothing. Selection handling runs only in the single-argument
     * OnFilterCatItemClick.
     */
    override fun OnFilterCatItemClick(filtered: List<NLevelListItem>, selected:Boolean) {

    }

}
