/*
 * Gson model of three integer ids bound from camelCase keys, where any missing key leaves its
 * property null.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Items {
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
