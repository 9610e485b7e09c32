/*
 * Holds tracking button data that Gson maps from JSON; each field stays null when its key is
 * missing.
 */
package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

data class TrackButton(
    @SerializedName("enabled")
    var enabled: Boolean? = null,
    @SerializedName("awb_number")
    var awbNumber: String? = null,
    @SerializedName("message")
    var message: String? = null
)
