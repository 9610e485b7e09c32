package com.nornefen.cyvobex.ui.orderhistory.adapter

import java.io.Serializable

/**
 * One status step of a shipment as the order detail shows it. type is 0 for a step from the
 * shipment's history and 1 for a default-flow step added after them. Serializable, so lists of
 * it can travel in a Parcel (OrderStatuDataContainer).
 */
data class OrderStatuData(
    val value: String?,
    val icon: String?,
    val dt: String?,
    val type: Int,
    val colorCode: String?
) : Serializable
