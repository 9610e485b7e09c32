/*
 * Holds one label decoded from JSON: a colour plus English and Arabic texts, each staying null
 * when its key is absent.
 */
package com.nornefen.cyvobex.model.payment.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Notes {
    @SerializedName("lbl_color")
    @Expose
    var lblColor: String? = null
    @SerializedName("lbl_text_en")
    @Expose
    var lblTextEn: String? = null
    @SerializedName("lbl_text_ar")
    @Expose
    var lblTextAr: String? = null
}
