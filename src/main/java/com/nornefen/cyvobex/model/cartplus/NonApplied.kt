/*
 * Same shape as Items: nullable integer celebrityId, productId and videoId bound from camelCase
 * JSON keys, each null when absent.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NonApplied {
    @SerializedName("celebrityId")
    @Expose
    var celebrityId: Int? = null

    @SerializedName("productId")
    @Expose
    var productId: Int? = null

    @SerializedName("videoId")
    @Expose
    var videoId: Int? = null
}
