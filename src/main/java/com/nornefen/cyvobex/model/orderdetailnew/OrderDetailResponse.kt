/*
 * Top-level Gson model of an order-detail reply: a status plus the order payload.
 */
package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

data class OrderDetailResponse(

    @SerializedName("status") var status: Status?   = Status(),
    @SerializedName("payload") var orderPayload: Payload? = Payload()
)
