/*
 * Gson maps one order-summary row with English and Arabic labels, a value, a color, a key and a
 * nested note.
 */
package com.nornefen.cyvobex.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ItemOrderSummary {
    @SerializedName("lbl_text_en")
    @Expose
    var lblTextEn: String? = null

    @SerializedName("lbl_text_ar")
    @Expose
    var lblTextAr: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null

    @SerializedName("lbl_color")
    @Expose
    var lblColor: String? = null

    /**
     * Parsed as a nested object; it stays null when the row has no note.
     */
    @SerializedName("note")
    @Expose
    var note: NoteInnerOrderSummary? = null

    @SerializedName("key")
    @Expose
    var key: String? = null

}
