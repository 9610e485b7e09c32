/*
 * Gson model for one order label made of icon, text and extra_text strings. Each one is null when
 * the JSON omits it.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Label {
    @SerializedName("icon")
    @Expose
    var icon: String? = null
        private set
    @SerializedName("text")
    @Expose
    var text: String? = null
        private set
    @SerializedName("extra_text")
    @Expose
    var extraText: String? = null
        private set

}
