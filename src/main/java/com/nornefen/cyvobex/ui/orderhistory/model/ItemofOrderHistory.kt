/*
 * Gson model for one entry of an order's items list. Only details can be read from outside, and
 * quantity and status have no getter.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ItemofOrderHistory {
    @SerializedName("quantity")
    @Expose
    private val quantity: Int? = null
    @SerializedName("status")
    @Expose
    private val status: StatusInnerItemOrderHistory? = null
    @SerializedName("details")
    @Expose
    var details: DetailsOfOrderHistory? = null
        private set

}
