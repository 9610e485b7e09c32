/*
 * Gson model for an order_history entry with icon, value, dt and color. It uses the same JSON keys
 * as History but is a separate type.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderHistoryofOrderHistory {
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
