/*
 * Holds one shipment of an order-history response as parsed from JSON: its title, status history,
 * default flow steps, last status, line items, track button, icons and source country. Each
 * property is nullable and starts as null, so a key missing from the JSON leaves it null. Outside
 * code can read most properties but cannot assign them. customSkuHistory is fully private, with no
 * getter.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Shipment {
    @SerializedName("listing_title")
    @Expose
    var listingTitle: String? = null
        private set

    @SerializedName("history")
    @Expose
    var orderHistory: List<OrderHistoryofOrderHistory>? = null
        private set

    @SerializedName("default_flow")
    @Expose
    var defaultFlow: List<DefaultFlow>? = null
        private set

    @SerializedName("last_status")
    @Expose
    var lastStatus: StatusInnerItemOrderHistory? = null
        private set

    @SerializedName("is_default_flow")
    @Expose
    var isDefaultFlow: Boolean? = null
        private set

    @SerializedName("icon")
    @Expose
    var icon: String? = null
        private set

    @SerializedName("items")
    @Expose
    var items: List<ItemofOrderHistory>? = null
        private set

    @SerializedName("custom_sku_history")
    @Expose
    private var customSkuHistory: List<Any>? = null

    @SerializedName("track_button")
    @Expose
    var trackButton: TrackButton? = null
        private set

    @Expose
    @SerializedName("express_delivery_icon")
    var express_delivery_icon: String? = null
        private set

    @Expose
    @SerializedName("source_country")
    var sourceCountry: String? = null
        private set
}
