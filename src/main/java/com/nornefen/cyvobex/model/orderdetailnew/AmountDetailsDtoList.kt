package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

/**
 * One order-summary row, such as subtotal or shipping, with an optional note.
 */
data class AmountDetailsDtoList(
    @SerializedName("label") var label: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("note") var note: String? = null
)
