package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One step of a shipment's default status flow: its label and icon URL. Gson-mapped from
 * "default_flow"; both stay null when their key is absent.
 */
class DefaultFlow {
    @SerializedName("value")
    @Expose
    var value: String? = null
        private set
    @SerializedName("icon")
    @Expose
    var icon: String? = null
        private set
}
