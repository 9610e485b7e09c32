/*
 * Track button state from JSON. Only enabled can be read outside the class, while awbNumber and
 * message stay private.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrackButton {
    @SerializedName("enabled")
    @Expose
    var enabled: Boolean? = null
        private set

    @SerializedName("awb_number")
    @Expose
    private var awbNumber: String? = null

    @SerializedName("message")
    @Expose
    private var message: String? = null
}
