/*
 * Header metadata for a suggestion section, mapped by Gson: English and Arabic header text plus
 * height and width.
 */
package com.nornefen.cyvobex.model.searchsugg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SearchSuggMetadata {

    @Expose
    @SerializedName("header_text_ar")
    var headerTextAr: String? = null

    @Expose
    @SerializedName("header_text_en")
    var headerTextEn: String? = null

    /**
     * Height and width are kept as text, so any numeric use needs parsing first.
     */
    @Expose
    @SerializedName("height")
    var height: String? = null

    @Expose
    @SerializedName("width")
    var width: String? = null
}
