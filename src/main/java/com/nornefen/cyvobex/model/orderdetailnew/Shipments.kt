package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

/**
 * One shipment of an order: its title, source country and flag icon, tracking, items and latest
 * status.
 */
data class Shipments(
    var detailsTitle: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("source_country") var sourceCountry: String? = null,
    @SerializedName("express_delivery_icon") var express_delivery_icon: String? = null,
    @SerializedName("track_button") var trackButton: TrackButton? = null,
    @SerializedName("items") var items: ArrayList<Items> = arrayListOf(),
    @SerializedName("last_status") var lastStatus: Status? = null
)
