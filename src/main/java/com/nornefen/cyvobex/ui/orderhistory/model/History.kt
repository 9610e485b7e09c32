/*
 * Gson model for one entry of an order's history list, with icon, value, dt and color strings that
 * only parsing fills.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class History {
    @SerializedName("icon")
    @Expose
    var icon: String? = null
        private set
    @SerializedName("value")
    @Expose
    var value: String? = null
        private set
    @SerializedName("dt")
    @Expose
    var dt: String? = null
        private set
    @SerializedName("color")
    @Expose
    var color: String? = null
        private set

}
