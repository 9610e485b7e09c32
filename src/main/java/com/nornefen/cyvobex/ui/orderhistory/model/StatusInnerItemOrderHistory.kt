/*
 * One status entry parsed from JSON. Key and icon are private with no getter, while value, color
 * and dt can be read but not assigned from outside.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StatusInnerItemOrderHistory {
    @SerializedName("key")
    @Expose
    private var key: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null
        private set

    @SerializedName("icon")
    @Expose
    private var icon: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null
        private set

    @SerializedName("dt")
    @Expose
    var dt: String? = null
        private set
}
