/*
 * Holds a DSM status flag and delivery types keyed by string.
 */
package com.nornefen.cyvobex.ui.checkout.model

data class DSM(
    val status: Boolean?,
    val deliveryType: Map<String, DeliveryType>
)
