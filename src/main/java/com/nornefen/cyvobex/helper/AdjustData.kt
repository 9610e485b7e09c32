/*
 * Gson-mapped payload with a nullable TrackerItem list plus request metadata; each field stays
 * null when its JSON key is absent.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.annotations.SerializedName

data class AdjustData(
    @SerializedName("items")
    var items: List<TrackerItem>? = null,

    @SerializedName("timestamp")
    var timestamp:String? = null,

    @SerializedName("request_id")
    var request_id:String? = null,

    @SerializedName("api_version")
    var api_version:Int? = null)
