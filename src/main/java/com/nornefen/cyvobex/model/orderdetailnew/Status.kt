package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

/**
 * A status as the order-detail reply gives it: value is the text shown, dt its date.
 */
data class Status(
    @SerializedName("value") var value: String? = null,
    @SerializedName("dt") var dt: String? = null
)
