/*
 * Carries two optional header strings and the selected payment method; without SerializedName
 * annotations, Gson would match JSON keys to the property names as written.
 */
package com.nornefen.cyvobex.ui.paymentnew.model

data class PaymentCartItemAdditionalData(
    val splitHeaderOne: String?,
    val splitHeaderTwo: String?,
    val selectedPaymentMethod: String?
)
