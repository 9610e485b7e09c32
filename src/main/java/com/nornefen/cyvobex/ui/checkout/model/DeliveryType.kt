/*
 * Describes one delivery type with string-typed isEnabled and default values plus label strings.
 */
package com.nornefen.cyvobex.ui.checkout.model

data class DeliveryType(
    val isEnabled: String?,
    private val default: String?,
    val labelEn: String?,
    val labelAr: String?,
    val lblbooken: String?,
    val lblbookar: String?
)
