/*
 * One priced row of the with-COD list: key, colour, English and Arabic labels, a numeric value and
 * optional Notes.
 */
package com.nornefen.cyvobex.model.payment.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Withcod {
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
     * Decoded as a Double, whereas PaymentOrderSummary.value is a String.
     */
    @SerializedName("value")
    @Expose
    var value: Double? = null
    @SerializedName("notes")
    @Expose
    var notes: Notes? = null
}
