/*
 * Holds one payment-start record; every field is nullable, defaults to null, and amount, being
 * private, is readable only inside the class.
 */
package com.nornefen.cyvobex.reporting.insider.model

import java.util.Date

data class InitiatePaymentStartInsider(
    val transaction_amount: Double? = null,
    val email: String? = null,
    val store_id: String? = null,
    private val amount: Double? = null,
    val store_country: String? = null,
    val store: String? = null,
    val transaction_date: Date? = null,
    val timestamp: String? = null
)
