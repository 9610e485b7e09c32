/*
 * Gson model for one default_virtual_flow entry: a value string and an icon string, which code
 * outside the class cannot assign.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DefaultVirtualFlow {
    @SerializedName("value")
    @Expose
    var value: String? = null
        private set
    @SerializedName("icon")
    @Expose
    var icon: String? = null
        private set

}
