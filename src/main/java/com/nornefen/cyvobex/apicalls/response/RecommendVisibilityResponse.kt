/*
 * Describes one recommendation widget parsed from JSON: its widget name, page, title and rank. All
 * four are nullable strings, so ordering by rank needs parsing first.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecommendVisibilityResponse {

    @SerializedName("widgetName")
    @Expose
    var widgetName: String? = null

    @SerializedName("page")
    @Expose
    var page: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("rank")
    @Expose
    var rank: String? = null
}
