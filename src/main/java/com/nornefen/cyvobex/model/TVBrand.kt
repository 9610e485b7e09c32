/*
 * Gson model of one titled filter group whose options are TvFilterItem entries.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TVBrand {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("options")
    @Expose
    var options: List<TvFilterItem>? = null
}
