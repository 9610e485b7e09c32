/*
 * Gson maps a note nested inside an item row: English and Arabic label text plus a color, each
 * null when missing.
 */
package com.nornefen.cyvobex.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NoteInnerOrderSummary {
    @SerializedName("lbl_text_en")
    @Expose
    var lblTextEn: String? = null

    @SerializedName("lbl_text_ar")
    @Expose
    var lblTextAr: String? = null

    @SerializedName("lbl_color")
    @Expose
    var lblColor: String? = null

}
