/*
 * Gson maps a note with English and Arabic label text and a color; the fields stay null if their
 * keys are absent.
 */
package com.nornefen.cyvobex.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NoteOrderSummary {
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
