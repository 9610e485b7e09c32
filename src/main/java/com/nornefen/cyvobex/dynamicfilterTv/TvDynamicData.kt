/*
 * Gson-mapped TV filter response with brand, category and celebrity groups; FragmentLeftTv reads
 * only the first element's title from each list.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TvDynamicData(
    @SerializedName("brand") @Expose val brand: List<TvFilterDataByName> =emptyList(),
    @SerializedName("category") @Expose val category: List<TvFilterDataByName>  = emptyList(),
    @SerializedName("celebrity") @Expose val celebrity: List<TvFilterDataByName>  = emptyList(),
)
