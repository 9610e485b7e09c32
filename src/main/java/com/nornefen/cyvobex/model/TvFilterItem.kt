/*
 * Gson model of one filter option, read from the catgeory_name and category_id keys.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TvFilterItem {
    @SerializedName("catgeory_name")
    @Expose
    var catgeoryName: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null
}
