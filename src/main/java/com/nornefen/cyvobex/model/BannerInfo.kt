/*
 * Gson holder for a banner string and its link, each null when absent.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class BannerInfo {
        @SerializedName("banner")
        var banner:String?=null
        @SerializedName("link")
        var link:String?=null
}
