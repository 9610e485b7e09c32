/*
 * Contract through which a filter screen receives a selection together with the data it needs to
 * rebuild its state. That data is the filter response, the posted facet values, the persisted
 * selections, and either a facet-count map or a name list. Each method taking
 * ResponseDynamicFilterData has a twin ending in Tv that takes TvDynamicData in its place.
 * funNlevelFilterList lets the caller pull the current item list back from the implementer.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener

import com.nornefen.cyvobex.dynamicfilterTv.TvDynamicData
import com.nornefen.cyvobex.multilevellistview.NLevelListItem
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.ResponseDynamicFilterData

interface OnFilterReceiveCallback {
    fun onFilterReceiveItemSelected(
        category: String,
        subcategory: String,
        position: Int,
        listTakr: ResponseDynamicFilterData,
        listFacetPostData: List<FacetPostData>,
        listDataPersist: List<DataPersist>,
        facetCountMap: LinkedHashMap<String, List<FacetPostData>>
    )

    fun onFilterReceiveItemSelectedTv(
        category: String,
        subcategory: String,
        position: Int,
        listTakr: TvDynamicData,
        listFacetPostData: List<FacetPostData>,
        listDataPersist: List<DataPersist>,
        facetCountMap: LinkedHashMap<String, List<FacetPostData>>
    )
    /**
     * Unlike the two facet-count variants above, this pair takes a name list, a nullable from flag
     * and an id string.
     */
    fun onFilterReceiveItemForCatSelected(
        category: String,
        subcategory: String,
        position: Int,
        listTakr: ResponseDynamicFilterData,
        listFacetPostData: List<FacetPostData>,
        listDataPersist: List<DataPersist>,
        nameList: ArrayList<String>,
        from: Boolean?,
        id:String
    )

    /**
     * Takes no arguments and returns nothing; it only signals the implementer.
     */
    fun onFilterSetSearch()

    fun onFilterReceiveItemForCatSelectedTv(
        category: String,
        subcategory: String,
        position: Int,
        listTakr: TvDynamicData,
        listFacetPostData: List<FacetPostData>,
        listDataPersist: List<DataPersist>,
        nameList: ArrayList<String>,
        from: Boolean?,
        id: String
    )

    /**
     * Implementers return their current NLevelListItem list on request.
     */
    fun funNlevelFilterList():List<NLevelListItem>
}
