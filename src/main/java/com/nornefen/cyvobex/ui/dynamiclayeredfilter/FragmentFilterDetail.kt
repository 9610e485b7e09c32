/*
 * Shows, in the right pane of the layered filter, the values of one facet, and lets the user tick
 * them or open their children. Every filter reply the activity delivers, through any of the three
 * receiving methods, goes to show. show picks the facet, pushes the full facet map to the activity
 * and resets the adapter to the new list. A tick marks the value in place and sends
 * funNlevelFilterList, the facet's values converted to NLevelListItems, back to the activity. The
 * host activity must implement OnFilterCategoryClick and OnMapUpdate, because both casts are
 * unchecked.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.NLevelFilter.FilterManagerConverter
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.dynamicfilterTv.TvDynamicData
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.adapter.LayeredFilterDetailAdapter
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterCategoryClick
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnFilterReceiveCallback
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.OnMapUpdate
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.ResponseDynamicFilterData

/**
 * The right pane (fragmentRight) of DynamicLayeredFilterActivity: the values of the facet chosen in
 * the left pane, with their counts. Ticking a value hands the facet's items to the activity, which
 * asks for the filter data again with that selection and sends the answer back here.
 */
class FragmentFilterDetail : Fragment(), DynamicLayeredFilterActivity.OnResponseAPIData,
    DynamicLayeredFilterActivity.ClearFilterListner, OnFilterReceiveCallback {

    /**
     * Built in onCreateView. show and the clear callback use it, so they must not run before the
     * view exists.
     */
    private lateinit var adapter: LayeredFilterDetailAdapter
    /**
     * Name of the facet on screen, kept so that a fresh reply through onResponseAPIData stays on
     * the same facet.
     */
    private var facetName: String? = null
    /**
     * Values of that facet. This is the list funNlevelFilterList converts for the activity.
     */
    private var values: List<FacetDataList> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_layedred_right_filter, container, false)
        // Created with the still empty values list; show supplies the real values later through
        // setpoducts.
        adapter = LayeredFilterDetailAdapter(requireActivity(), values, null, null, UserSharedPreferences().isArabicMode, 0)
        // A value with children opens them in place.
        adapter.setOnItemClickListener(object : LayeredFilterDetailAdapter.OnItemClickListener {
            override fun getItemSelected(pos: Int, selection: ArrayList<String>?, levelScreen: Int?, mFacetDataList: List<FacetDataList>?) {
                // Replaces the shown list with the tapped value's children, one level deeper. A
                // null levelScreen counts as 0, so the children open at level 1.
                adapter.setpoducts(mFacetDataList!![pos].children, null, selection, (levelScreen ?: 0) + 1, false)
                adapter.notifyDataSetChanged()
            }
        })
        adapter.setOnCheckBoxClickListener(object : LayeredFilterDetailAdapter.CheckBoxClickListener {
            override fun getCheckBoxSelected(pos: Int, selection: ArrayList<String>?, levelScreen: Int?, mFacetDataList: List<FacetDataList>?,
                                             isChecked: Boolean, showPartial: Boolean, isSearch: Boolean?) {
                // The flag is set on the tapped value object itself, before the activity reads the
                // selection.
                mFacetDataList!![pos].is_selected = isChecked
                (activity as OnFilterCategoryClick).OnFilterCatItemClick(funNlevelFilterList())
            }
        })
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
        return view
    }

    /** Shows the values of the facet named [name] (by name or key; the first facet when none matches). */
    private fun show(name: String?, data: ResponseDynamicFilterData) {
        val facets = data.facets.orEmpty()
        // The match ignores case and accepts either the name or the key, so a request for "color"
        // finds a facet named "Color". With no facets at all, nothing changes.
        val facet = facets.firstOrNull { it.name.equals(name, true) || it.key.equals(name, true) } ?: facets.firstOrNull() ?: return
        // The chosen facet becomes the current one. The activity then gets a fresh map of every
        // facet name to its values, in which a null name is keyed as "" and a repeated name keeps
        // its last facet.
        facetName = facet.name
        values = facet.data.orEmpty()
        (activity as OnMapUpdate).getUpdatedMapData(LinkedHashMap(facets.associate { (it.name ?: "") to it.data.orEmpty() }))
        // The adapter restarts with the facet's type and its key as the selection argument.
        adapter.setpoducts(values, facet.type, arrayListOf(facet.key ?: ""), 0, false)
        adapter.notifyDataSetChanged()
    }

    /**
     * A plain data refresh keeps the facet that is on screen.
     */
    override fun onResponseAPIData(responseDynamicFilterData: ResponseDynamicFilterData, mListPostFilterData: List<FacetPostData>,
                                   oldStateFacet: List<DataPersist>) = show(facetName, responseDynamicFilterData)

    /**
     * Selecting a category switches this pane to the facet of that name.
     */
    override fun onFilterReceiveItemSelected(category: String, subcategory: String, position: Int, listTakr: ResponseDynamicFilterData,
                                             listFacetPostData: List<FacetPostData>, listDataPersist: List<DataPersist>,
                                             facetCountMap: LinkedHashMap<String, List<FacetPostData>>) = show(category, listTakr)

    override fun onFilterReceiveItemForCatSelected(category: String, subcategory: String, position: Int, listTakr: ResponseDynamicFilterData,
                                                   listFacetPostData: List<FacetPostData>, listDataPersist: List<DataPersist>,
                                                   nameList: ArrayList<String>, from: Boolean?, id: String) = show(category, listTakr)

    /** The values were deselected in place by the activity. */
    override fun getUpdatedMapDataOnClear(mapData: LinkedHashMap<String, List<FacetDataList>>) = adapter.notifyDataSetChanged()

    /** This pane has no search box, so there is no search to end. */
    override fun onFilterSetSearch() {}

    /** The shown facet's values as the activity reads a selection: NLevelItems with their ids and flags. */
    override fun funNlevelFilterList(): List<NLevelListItem> =
        FilterManagerConverter(requireActivity(), null, UserSharedPreferences())
            .initFilter(values, layoutInflater, linkedMapOf((facetName ?: "") to values), facetName, null, null).orEmpty()

    /**
     * The TV variants are not handled in this pane.
     */
    override fun onFilterReceiveItemSelectedTv(category: String, subcategory: String, position: Int, listTakr: TvDynamicData,
                                               listFacetPostData: List<FacetPostData>, listDataPersist: List<DataPersist>,
                                               facetCountMap: LinkedHashMap<String, List<FacetPostData>>) {}

    override fun onFilterReceiveItemForCatSelectedTv(category: String, subcategory: String, position: Int, listTakr: TvDynamicData,
                                                     listFacetPostData: List<FacetPostData>, listDataPersist: List<DataPersist>,
                                                     nameList: ArrayList<String>, from: Boolean?, id: String) {}
}
