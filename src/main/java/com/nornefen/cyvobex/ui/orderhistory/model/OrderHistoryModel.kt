/*
 * Top-level shape of the order history response, pairing an OrderHistoryStatus with a
 * PayloadOrderHistory. Either one is null when absent from the JSON.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderHistoryModel {

    @SerializedName("status")
    @Expose
    var status: OrderHistoryStatus? = null
        private set
    @SerializedName("payload")
    @Expose
    var payload: PayloadOrderHistory? = null
        private set

}
