/*
 * Gson-mapped gift-card price bounds with a message and label text; min and max arrive as strings,
 * so numeric comparison needs parsing first.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PriceRangeGiftCard {
    @SerializedName("min")
    @Expose
    var min: String? = null
    @SerializedName("max")
    @Expose
    var max: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("lbl_text")
    @Expose
    var lblText: String? = null
}
