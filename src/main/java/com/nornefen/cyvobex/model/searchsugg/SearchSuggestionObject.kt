/*
 * Top-level suggestion response: the JSON "data" array, where each element is one SearchObjectData
 * section.
 */
package com.nornefen.cyvobex.model.searchsugg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchSuggestionObject {

    @Expose
    @SerializedName("data")
    var data: List<SearchObjectData>? = null
}
