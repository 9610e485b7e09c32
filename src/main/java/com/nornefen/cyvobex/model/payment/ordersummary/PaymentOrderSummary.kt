/*
 * Gathers an order summary from one JSON object: two lists of priced label rows, with and without
 * COD and shipping, plus an optional key, labels, a string value, a note, items and prepaid and
 * COD blocks. Every constructor parameter has a default, so Kotlin emits a no-argument constructor
 * and Gson fills only the keys present.
 */
package com.nornefen.cyvobex.model.payment.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.payment.CODOrderSummary
import com.nornefen.cyvobex.model.payment.ItemOrderSummary
import com.nornefen.cyvobex.model.payment.NoteOrderSummary
import com.nornefen.cyvobex.model.payment.PrepaidOrderSummary

/**
 * withcod starts as an empty list rather than null, so a missing key still yields a list callers
 * can iterate.
 */
class PaymentOrderSummary(
    @SerializedName("withcod_and_shipping")
    @Expose
    var withcod: List<Withcod> = emptyList(),

    @SerializedName("withoutcod_and_shipping")
    @Expose
    var withoutcod: List<Withoutcod>? = null,

    @SerializedName("key")
    @Expose
    var key: String? = null,

    @SerializedName("lbl_text_en")
    @Expose
    var lblTextEn: String? = null,

    @SerializedName("lbl_text_ar")
    @Expose
    var lblTextAr: String? = null,

    @SerializedName("lbl_color")
    @Expose
    var lblColor: String? = null,

    @SerializedName("value")
    @Expose
    var value: String? = null,

    @SerializedName("note")
    @Expose
    var note: NoteOrderSummary? = null,

    @SerializedName("items")
    @Expose
    var items: List<ItemOrderSummary>? = null,

    @SerializedName("prepaid")
    @Expose
    var prepaid: PrepaidOrderSummary? = null,

    @SerializedName("cod")
    @Expose
    var cod: CODOrderSummary?= null

)
