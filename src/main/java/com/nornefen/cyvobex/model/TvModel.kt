/*
 * Gson target whose sub_videos field is a list of SubVideo lists.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TvModel {
    @Expose
    @SerializedName("sub_videos")
    var subVideos: List<List<SubVideo?>?>? = null
}
