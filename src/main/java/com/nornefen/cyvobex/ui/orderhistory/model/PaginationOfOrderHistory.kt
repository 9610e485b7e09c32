/*
 * Gson model for pagination. totalCount and pageCount can be read from outside, while perPage and
 * currentPage stay private. All four are Int? and stay null when omitted.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaginationOfOrderHistory {
    @SerializedName("total_count")
    @Expose
    var totalCount: Int? = null
        private set
    @SerializedName("per_page")
    @Expose
    private val perPage: Int? = null
    @SerializedName("current_page")
    @Expose
    private val currentPage: Int? = null
    @SerializedName("page_count")
    @Expose
    var pageCount: Int? = null
        private set

}
