/*
 * One search-suggestion section: a type tag, optional header metadata and its list of suggestions.
 */
package com.nornefen.cyvobex.model.searchsugg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchObjectData(
    @field:Expose
    @field:SerializedName("metadata")
    var metadata: SearchSuggMetadata?,
    var suggestionModelList: List<SearchSuggestionModel>?
) {

    @Expose
    @SerializedName("type")
    var type: String? = null

    /**
     * Starts as the constructor's list; reassigning either property later does not update the
     * other.
     */
    @Expose
    @SerializedName("data")
    var data: List<SearchSuggestionModel>? = suggestionModelList
}
