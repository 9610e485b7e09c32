/*
 * Gson model for an order's gift_card block. Only details can be read from outside, while display
 * status, quantity and status stay private with no accessor.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GiftCard {
    @SerializedName("display_status")
    @Expose
    private val displayStatus: Boolean? = null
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
