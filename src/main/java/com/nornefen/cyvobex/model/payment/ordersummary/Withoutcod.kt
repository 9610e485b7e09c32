/*
 * One priced row of the without-COD list, with the same keys as Withcod except that notes decodes
 * into Notes_.
 */
package com.nornefen.cyvobex.model.payment.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Withoutcod {
    @SerializedName("key")
    @Expose
    var key: String? = null
    @SerializedName("lbl_text_en")
    @Expose
    var lblTextEn: String? = null
    @SerializedName("lbl_text_ar")
    @Expose
    var lblTextAr: String? = null
    @SerializedName("lbl_color")
    @Expose
    var lblColor: String? = null
    /**
     * Numeric, so JSON 12.5 arrives as 12.5; a missing key stays null.
     */
    @SerializedName("value")
    @Expose
    var value: Double? = null
    @SerializedName("notes")
    @Expose
    var notes: Notes_? = null
}
