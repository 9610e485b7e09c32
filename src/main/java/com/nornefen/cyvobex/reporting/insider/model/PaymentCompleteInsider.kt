package com.nornefen.cyvobex.reporting.insider.model

import java.util.Date

/**
 * All fields default to null, so PaymentCompleteInsider() is the empty payload used when mapping
 * fails.
 */
data class PaymentCompleteInsider(

    val  transaction_amount: Double? = null,

    val email: String? = null,  //(String) Email Id ,

    val store_country: String? = null,  //(String) Country code ,

    val  store_id: String? = null,  //(String) Store id ,

    private val  amount: Double? = null,

    val  transaction_date: Date? = null,  //(Date) time stamp

    val  timestamp: String? = null,  //(String) time stamp

    val  store: String? = null

)
