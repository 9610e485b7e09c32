/*
 * Shows the names of filter facets in a vertical list and reports taps on them to the host
 * activity. The host pushes data in through four callbacks. A full response rebuilds the names and
 * resets the counts, and a cross-filter response replaces only the names. A count callback stores
 * counts per name, and a clear event zeroes the counts and rebuilds the names from facet keys. The
 * one name list handed to the adapter at creation is mutated in place, and taps index back into
 * the stored response's facets by position.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.adapter.LayeredFilterListAdapter
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.FilterSenderCallbacksInterface
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnCountListner
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.ResponseDynamicFilterData

class FragmentFilterList : Fragment(),
    DynamicLayeredFilterActivity.OnResponseAPIData,
    DynamicLayeredFilterActivity.ClearFilterListner, OnCountListner, DynamicLayeredFilterActivity.OnResponseAPICrossFilterData {
    /**
     * Reused for the fragment's whole life: each response swaps its contents through setpoducts or
     * updateOnlyData rather than building a new adapter, so onCreateView must run before any data
     * callback.
     */
    lateinit var adapter: LayeredFilterListAdapter
    /**
     * Last response with nameless facets removed; the click listener reads facets from it by
     * position, so its facet order must line up with the name list.
     */
    private var dynamicFilterData: ResponseDynamicFilterData? = null

    /**
     * The host activity, cast in onAttach; stays null until then.
     */
    private var mCallback: FilterSenderCallbacksInterface? = null

    lateinit var recyclerView: RecyclerView
    private var userSharedPreferences: UserSharedPreferences? = null


    /**
     * Shared with the adapter from construction and refilled in place, so the adapter sees new
     * names once it is notified.
     */
    private val mListofFilterName: MutableList<String> = ArrayList()

    /**
     * Count per filter name: emptied on a full response, replaced by onCountCallBack and zeroed on
     * a clear event.
     */
    private var lHashMapCount: LinkedHashMap<String, Int> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_layedred_left_filter, container, false)
        if (view != null) {
            recyclerView = view.findViewById(R.id.rvLeft)!!
            adapter = LayeredFilterListAdapter(requireContext(), mListofFilterName, false)
            val mLayoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(activity)
            recyclerView.layoutManager = mLayoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter
            userSharedPreferences = UserSharedPreferences()
        }
        return view
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the cast fails and the exception is
            // rethrown with the context's description.
            mCallback = context as FilterSenderCallbacksInterface?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnImageClickListener")
        }
    }


    override fun onResponseAPIData(
        responseDynamicFilterData: ResponseDynamicFilterData,
        mListPostFilterData: List<FacetPostData>,
        oldStateFacet: List<DataPersist>,
    ) {
        dynamicFilterData = null
        // Facets without a name are dropped before storing, so row N is facet N; e.g. facets [A,
        // null, B] become [A, B], and a tap on row 1 resolves to B.
        responseDynamicFilterData.facets =
            responseDynamicFilterData.facets?.mapNotNull { x -> x.takeIf { x.name != null } }
        dynamicFilterData = responseDynamicFilterData
        val prevSize = mListofFilterName.size
        if (mListofFilterName.size > 0) {
            mListofFilterName.clear()
        }
        // Counts from the previous response no longer apply; they stay empty until onCountCallBack
        // supplies new ones.
        if (lHashMapCount.size > 0) {
            lHashMapCount.clear()
        }
        if (dynamicFilterData?.facets!!.size > 0) {
            dynamicFilterData?.facets?.forEach {
                it.name?.let { it1 -> mListofFilterName.add(it1) }
            }
        }
        if (adapter != null) {
            // The label passed with the data depends on the stored language mode.
            if (userSharedPreferences!!.isArabicMode) {
                adapter.setpoducts(mListofFilterName, lHashMapCount, "القسم")
            } else {
                adapter.setpoducts(mListofFilterName, lHashMapCount, "category")
            }
            adapter.notifyDataSetChanged()
            // The click listener is attached again after each full response.
            setAdapterData(prevSize)
        }
    }

    override fun onResponseCrossAPIData(
        responseDynamicFilterData: ResponseDynamicFilterData,
        mListPostFilterData: List<FacetPostData>,
        oldStateFacet: List<DataPersist>,
        abandonedNode: String,
    ) {
        // Unlike a full response, this keeps lHashMapCount and attaches no click listener;
        // abandonedNode goes to the adapter with the new names.
        dynamicFilterData = null
        responseDynamicFilterData.facets =
            responseDynamicFilterData.facets?.mapNotNull { x -> x.takeIf { x.name != null } }
        dynamicFilterData = responseDynamicFilterData
        val prevSize = mListofFilterName.size
        if (mListofFilterName.size > 0) {
            mListofFilterName.clear()
        }
        if (dynamicFilterData?.facets!!.size > 0) {
            dynamicFilterData?.facets?.forEach {
                it.name?.let { it1 -> mListofFilterName.add(it1) }
            }
        }
        if (adapter != null) {
            adapter.updateOnlyData(mListofFilterName, abandonedNode)
            adapter.notifyDataSetChanged()
        }
    }


    private fun setAdapterData(previousSize: Int) {
        try {
            adapter.setOnItemClickListener(object : LayeredFilterListAdapter.OnItemClickListener {
                override fun productname(position: Int, lang: String?) {
                    // The try around setOnItemClickListener covers only attaching the listener,
                    // not this code, which runs later on each tap.
                    val model = dynamicFilterData!!.facets!![position]
                    val filterName = model.name
                    val filterPostType = model.type
                    mCallback!!.onFilterSenderItemSelected(filterName, filterPostType, position)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCountCallBack(
        mlistCountMap: LinkedHashMap<String, Int>,
        listFilterCount: LinkedHashMap<String, Int>,
        lang: String?,
    ) {
        try {
            // An empty map is ignored and the previous counts stay shown. A non-empty map is kept
            // by reference, so the later zeroing on clear writes into the caller's map.
            if (mlistCountMap.size > 0) {
                lHashMapCount = mlistCountMap
                adapter.setpoducts(mListofFilterName, mlistCountMap, lang)
                adapter.notifyDataSetChanged()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun getUpdatedMapDataOnClear(mappedData: LinkedHashMap<String, List<FacetDataList>>) {
        lHashMapAllData.keys
        // Each known name keeps its entry but with count 0; e.g. {Size=4, Color=2} becomes
        // {Size=0, Color=0}.
        lHashMapCount.keys.forEach {
            lHashMapCount[it] = 0
        }
        mListofFilterName.clear()
        val prevSize = mListofFilterName.size
        // Before the first response there are no facets, so the name list stays empty. Names are
        // rebuilt from each facet's key, and null keys are skipped.
        dynamicFilterData?.facets?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    it.key?.let { it1 -> mListofFilterName.addAll(listOf(it1)) }
                }
            }
        }
        // The English label is passed here regardless of the language mode.
        adapter.setpoducts(mListofFilterName, lHashMapCount, "category")
        setAdapterData(prevSize - 1)
    }
}
