/*
 * Shows the left-hand list of filter group titles on the TV filter screen and keeps it in step
 * with data delivered through the FilterTvActivity callback interfaces. Each data callback
 * rebuilds mListofFilterName in place from the celebrity, category and brand groups of a
 * TvDynamicData, then hands it to LayeredFilterListAdapter. The adapter also receives a per-title
 * count map and the name of the title to highlight. Tapping a row stores the name in
 * selectedmTabName and forwards it to the host through FilterSenderCallbacksInterface. onAttach
 * requires the host to implement that interface and onTabSelectionTv. The callbacks depend on
 * onCreateView having already created adapter and userSharedPreferences. In Arabic mode the three
 * fixed English highlight names are swapped for fixed Arabic labels before they reach the adapter.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.listenner.onTabSelectionTv
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.getLHashMapAllData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.adapter.LayeredFilterListAdapter
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData

class FragmentLeftTv : Fragment(),
    FilterTvActivity.OnResponseAPIData,
    FilterTvActivity.ClearFilterListner,
    OnCountListner, FilterTvActivity.OnResponseAPICrossFilterData {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Also set in onCreateView, so the data callbacks below must not arrive before the view
     * exists.
     */
    lateinit var adapter: LayeredFilterListAdapter
    /**
     * The same instance given to the adapter constructor and to setpoducts; it is always cleared
     * and refilled rather than replaced.
     */
    private val mListofFilterName: MutableList<String> = ArrayList()
    /**
     * Last full or cross-filter response, kept so getUpdatedMapDataOnClear can rebuild the titles
     * without new data.
     */
    private var dynamicFilterData: TvDynamicData? = null
    /**
     * Badge count per filter title, keyed by the title string; emptied on each full response and
     * zeroed on clear.
     */
    private var lHashMapCount: LinkedHashMap<String, Int> = linkedMapOf()
    private var mCallback: FilterSenderCallbacksInterface? = null
    /**
     * Used only by onResponseAPIData, to report which title stays highlighted when the list is
     * refreshed.
     */
    private var mCallBackTab: onTabSelectionTv? = null

    /**
     * Created in onCreateView and read only for isArabicMode; callbacks that use it with !! need
     * the view created first.
     */
    private var userSharedPreferences: UserSharedPreferences? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_layedred_left_filter, container, false)
        val act: FragmentActivity? = activity
        rootView?.apply {
            recyclerView = findViewById(R.id.rvLeft)!!
            adapter = LayeredFilterListAdapter(requireContext(), mListofFilterName,false)
            val layoutManagerCompare = LinearLayoutManager(activity)
            recyclerView.layoutManager = layoutManagerCompare
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter
            userSharedPreferences = UserSharedPreferences()
        }
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Both casts sit in one try, so a host missing either interface fails attachment with
            // a rethrown ClassCastException.
            mCallback = context as FilterSenderCallbacksInterface
            mCallBackTab = context as onTabSelectionTv
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement OnImageClickListener"
            )
        }
    }

    /**
     * @param dynamicFilterResponse  :-  tab values
     *
     */
    override fun onResponseAPIData(
        responseData: List<FacetPostData>?,
        mappedCount: List<DataPersist>?,
        dynamicFilterResponse: TvDynamicData
    ) {
        // Size before the rebuild, passed on to setAdapterData.
        val existingFiltersList = mListofFilterName.size
        dynamicFilterData = dynamicFilterResponse
        // The highlight stays "Celebrity" on the first response, because the list is still empty;
        // on later responses a tapped name wins. Example: after the user taps "Brand", the next
        // response highlights "Brand" and reports it to mCallBackTab.
        var currentLeftFilterName = "Celebrity";
        if (mListofFilterName.size > 0) {
            if (selectedmTabName != null && !TextUtils.isEmpty(selectedmTabName)) {
                currentLeftFilterName = selectedmTabName
            }
            // Called only when the list was already populated, so the first response never reaches
            // onTabSelectionTv.
            mCallBackTab!!.setCurrentLeftFilterNameSend(currentLeftFilterName)
            mListofFilterName.clear()
        }
        // A new full response drops all counts, so badges from the previous data do not carry
        // over.
        if (lHashMapCount.size > 0) {
            lHashMapCount.clear()
        }
        // Each group adds at most one title, taken from its first element, in the fixed order
        // celebrity, category, brand. Example: empty celebrity, category titled "Category", brand
        // titled "Brand" gives ["Category", "Brand"].
        if (dynamicFilterData?.celebrity != null && !dynamicFilterData!!.celebrity.isEmpty()) {
            if (dynamicFilterResponse.celebrity[0].title != null) mListofFilterName.add(dynamicFilterResponse.celebrity[0].title!!)
        }
        if (dynamicFilterData?.category != null && !dynamicFilterData!!.category.isEmpty()) {
            if (dynamicFilterResponse.category[0].title != null) mListofFilterName.add(dynamicFilterResponse.category[0].title!!)
        }
        if (dynamicFilterData?.brand != null && !dynamicFilterData!!.brand.isEmpty()) {
            if (dynamicFilterResponse.brand[0].title != null) mListofFilterName.add(dynamicFilterResponse.brand[0].title!!)
        }

        adapter?.apply {
            // Only the highlight name is translated; the titles in the list are passed exactly as
            // received.
            if(userSharedPreferences!!.isArabicMode()){
                setpoducts(mListofFilterName,lHashMapCount,when (currentLeftFilterName) {
                    "Celebrity" -> "المشاهير"
                    "Brand" -> "الماركة"
                    "Category" -> "القسم"
                    else -> currentLeftFilterName
                })
            }else{
                setpoducts(mListofFilterName,lHashMapCount,currentLeftFilterName)
            }

            notifyDataSetChanged()
        }
        // Reattaches the row click listener after every full response.
        setAdapterData(existingFiltersList)
    }


    /**
     * Empty until a row is tapped; it survives later responses and clears, so the last tapped
     * title keeps being used.
     */
    private var selectedmTabName: String = ""
    private fun setAdapterData(existingFiltersList: Int) {
        try {
            // Installs a fresh listener each call, replacing the previous one.
            adapter.setOnItemClickListener(object : LayeredFilterListAdapter.OnItemClickListener {
                override fun productname(pos: Int, name: String?) {
                    // A null name leaves selectedmTabName unchanged, but null is still forwarded
                    // as both name arguments.
                    name?.apply {
                        selectedmTabName = name
                    }
                    mCallback!!.onFilterSenderItemSelected(name, name, pos)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Count after selection to show on left tab
     */
    override fun onCountCallBack(
        mlistCountMap: LinkedHashMap<String, Int>,
        listFilterCount: LinkedHashMap<String, Int>,
        currentLeftFilterNameTemp: String?
    ) {
        // Any exception is swallowed without logging, leaving the adapter as it was.
        try {
            var currentLeftFilterName = currentLeftFilterNameTemp
            var isArabic: Boolean = userSharedPreferences!!.isArabicMode()
            // A non-empty map replaces the stored counts; an empty map keeps them and marks only
            // the current name. Example: empty map, "Brand", Arabic mode stores
            // lHashMapCount["Brand"] = 1 and highlights the Arabic label.
            if (mlistCountMap.size > 0) {
                // Exact, case-sensitive match; once one check translates the name, the later
                // checks cannot match it.
                if (currentLeftFilterName.equals("Celebrity", ignoreCase = false)) {
                    if (isArabic) {
                        currentLeftFilterName = "المشاهير"
                    }
                }
                if (currentLeftFilterName.equals("Brand", ignoreCase = false)) {
                    if (isArabic) {
                        currentLeftFilterName = "الماركة"
                    }
                }
                if (currentLeftFilterName.equals("Category", ignoreCase = false)) {
                    if (isArabic) {
                        currentLeftFilterName = "القسم"
                    }
                }
                // Keeps the caller's map object itself, so later changes made through either
                // reference are shared.
                lHashMapCount = mlistCountMap
                adapter?.setpoducts(mListofFilterName, mlistCountMap, currentLeftFilterName)
                adapter?.notifyDataSetChanged()
            } else {
                if (currentLeftFilterName.equals("Celebrity", ignoreCase = false)) {
                    if (isArabic) {
                        currentLeftFilterName = "المشاهير"
                    }
                }
                if (currentLeftFilterName.equals("Brand", ignoreCase = false)) {
                    if (isArabic) {
                        currentLeftFilterName = "الماركة"
                    }
                }
                if (currentLeftFilterName.equals("Category", ignoreCase = false)) {
                    if (isArabic) {
                        currentLeftFilterName = "القسم"
                    }
                }
               // The key is the untranslated name even in Arabic mode; a null name throws here and
               // is caught below.
               lHashMapCount.put(currentLeftFilterNameTemp!!, 1)
                adapter?.setpoducts(mListofFilterName, lHashMapCount, currentLeftFilterName)
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * mappedData is not used; the titles are rebuilt from the stored dynamicFilterData instead.
     */
    override fun getUpdatedMapDataOnClear(mappedData: LinkedHashMap<String, List<TvFilterFacet>>) {
        var data = getLHashMapAllData()
        var productTest = data.keys
        val list: MutableSet<String> = lHashMapCount.keys
        // Keys are kept with a count of 0 rather than removed. Putting a value under an existing
        // key is not a structural change, so iterating the key set while doing this does not
        // throw.
        for (name in list) {
            lHashMapCount.put(name, 0)
        }
        mListofFilterName.clear()
        // Read after the clear, so it is 0 here and setAdapterData receives -1.
        val existingFiltersList = mListofFilterName.size
        if (dynamicFilterData?.celebrity != null && !dynamicFilterData!!.celebrity.isEmpty()) {
            if (dynamicFilterData?.celebrity!![0].title != null) mListofFilterName.add(dynamicFilterData?.celebrity!![0].title!!)
        }
        if (dynamicFilterData?.category != null && !dynamicFilterData!!.category.isEmpty()) {
            if (dynamicFilterData?.category!![0].title != null) mListofFilterName.add(dynamicFilterData?.category!![0].title!!)
        }
        if (dynamicFilterData?.brand != null && !dynamicFilterData!!.brand.isEmpty()) {
            if (dynamicFilterData?.brand!![0].title != null) mListofFilterName.add(dynamicFilterData?.brand!![0].title!!)
        }
        adapter?.apply {
            // The highlight resets to the English "Celebrity" whatever the language, while
            // selectedmTabName keeps the last tapped name.
            setpoducts(mListofFilterName, lHashMapCount, "Celebrity")
        }
        setAdapterData(existingFiltersList - 1)
    }

    /**
     * Clear responses are accepted but have no effect on this list.
     */
    override fun onResponseAPIDataClear(
        data: List<FacetPostData>?,
        mappedCount: List<DataPersist>?,
        filterResponseMain: TvDynamicData,
        isClearAll: Boolean,
        selectedTab: String?
    ) {
    }

    /**
     * Rebuilds the titles from a cross-filter response but leaves lHashMapCount, selectedmTabName
     * and the click listener untouched.
     */
    override fun onResponseCrossAPIData(
        filterResponseMain: TvDynamicData,
        mappedData: List<FacetPostData>?,
        mappedCount: List<DataPersist>?,
        selectedTab: String?
    ) {
        val existingFiltersList = mListofFilterName.size
        dynamicFilterData = filterResponseMain
        if (mListofFilterName != null && mListofFilterName.size > 0) {
            mListofFilterName.clear()
        }
        if (dynamicFilterData?.celebrity != null && !dynamicFilterData!!.celebrity.isEmpty()) {
            if (dynamicFilterData!!.celebrity[0].title != null) mListofFilterName.add(
                dynamicFilterData!!.celebrity[0].title!!
            )
        }
        if (dynamicFilterData?.category != null && !dynamicFilterData!!.category.isEmpty()) {
            if (dynamicFilterData!!.category[0].title != null) mListofFilterName.add(dynamicFilterData!!.category[0].title!!)
        }
        if (dynamicFilterData?.brand != null && !dynamicFilterData!!.brand.isEmpty()) {
            if (dynamicFilterData!!.brand[0].title != null) mListofFilterName.add(dynamicFilterData!!.brand[0].title!!)
        }
        // Read once before the adapter block; the translation below only covers the three fixed
        // English names.
        var isArabic: Boolean = userSharedPreferences!!.isArabicMode()
        adapter?.apply {
            var currentLeftFilterNameTemp: String? = selectedTab
            if (currentLeftFilterNameTemp.equals("Celebrity", ignoreCase = false)) {
                if (isArabic) {
                    currentLeftFilterNameTemp = "المشاهير"
                }
            }
            if (currentLeftFilterNameTemp.equals("Brand", ignoreCase = false)) {
                if (isArabic) {
                    currentLeftFilterNameTemp = "الماركة"
                }
            }
            if (currentLeftFilterNameTemp.equals("Category", ignoreCase = false)) {
                if (isArabic) {
                    currentLeftFilterNameTemp = "القسم"
                }
            }
            // Sends only the titles and the highlight name; no count map is passed on this path.
            updateOnlyData(mListofFilterName,currentLeftFilterNameTemp)

            notifyDataSetChanged()
        }
    }

}
