/*
 * Gson model of one TV filter category with its id, a selection flag and child filters; only
 * fields marked @Expose are mapped, under the JSON keys given.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TvFilterFacet (
        @Expose
        @SerializedName("catgeory_name")
        val categoryName: String? = null,
        @Expose
        @SerializedName("category_id")
        val categoryId: String? = null,
        @Expose
        @SerializedName("is_selected")
        var isSelected: Boolean = false,
        @Expose
        @SerializedName("childrens")
        val children: List<ChildtvFilter?> = listOf()
)
