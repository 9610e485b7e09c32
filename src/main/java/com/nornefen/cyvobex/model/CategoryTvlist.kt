/*
 * Gson holder for one TV list entry. @Expose marks every field for a Gson that only handles
 * exposed fields, and @JvmField makes thumbnail, name and tvId plain public Java fields without
 * getters or setters.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryTvlist {
    @Expose
    @SerializedName("thumbnail")
    @JvmField
    var thumbnail: String? = null
    @Expose
    @SerializedName("video_url")
    var videoUrl: String? = null
    @Expose
    @SerializedName("name")
    @JvmField
    var name: String? = null
    @Expose
    @SerializedName("listimage")
    var listimage: String? = null
    @Expose
    @SerializedName("tv_id")
    @JvmField
    var tvId: String? = null

}
