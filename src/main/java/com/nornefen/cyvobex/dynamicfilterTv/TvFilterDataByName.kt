/*
 * One TV filter group: a nullable title shown in the left list, plus its facet options.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TvFilterDataByName(
    @SerializedName("title") @Expose val title: String? = null,
    @SerializedName("options") @Expose val options: List<TvFilterFacet> =ArrayList()
)
