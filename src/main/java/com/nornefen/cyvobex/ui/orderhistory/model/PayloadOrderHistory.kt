/*
 * Payload of the order history response: the orders, the filter_dates options that feed the filter
 * adapters, the default flow lists, pagination and a message. Each field is null when its key is
 * absent.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayloadOrderHistory {
    @SerializedName("orders")
    @Expose
    var orders: List<OrderofOrderHistory>? = null
        private set
    @SerializedName("filter_dates")
    @Expose
    var filterDates: FilterDatesOfOrderHistory? = null
        private set
    /**
     * Here default_flow is a list of DefaultFlow, while inside each order the same key is a
     * Boolean.
     */
    @SerializedName("default_flow")
    @Expose
    var defaultFlow: List<DefaultFlow>? = null
        private set
    @SerializedName("default_virtual_flow")
    @Expose
    var defaultVirtualFlow: List<DefaultVirtualFlow>? = null
        private set
    @SerializedName("pagination")
    @Expose
    var pagination: PaginationOfOrderHistory? = null
        private set
    @SerializedName("message")
    @Expose
    var message: String? = null
        private set

}
