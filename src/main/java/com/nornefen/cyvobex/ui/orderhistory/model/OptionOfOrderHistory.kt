/*
 * One filter option. Its value cannot be changed from outside after parsing, while label alone has
 * a public setter.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OptionOfOrderHistory {
    @SerializedName("value")
    @Expose
    var value: String? = null
        private set
    @SerializedName("label")
    @Expose
    var label: String? = null

}
