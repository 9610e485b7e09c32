/*
 * Delivers a rebuilt string-keyed map of facet lists, with one method for FacetDataList entries
 * and one for TvFilterFacet entries.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener

import com.nornefen.cyvobex.dynamicfilterTv.TvFilterFacet
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList

interface OnMapUpdate {
    fun getUpdatedMapData(mapUpdeted: LinkedHashMap<String, List<FacetDataList>>)
    fun getUpdatedMapDataTV(mapUpdeted: LinkedHashMap<String, List<TvFilterFacet>>)
}
