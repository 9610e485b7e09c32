/*
 * Immutable value holder for the fields of a cancelled-transaction event; every field is nullable,
 * amounts are Doubles, and flags, counts and item lists are Strings.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class InsiderTransactionCancelModel(
    val affiliation: String?,
    val tax: Double?,
    val transactionId: String?,
    val storeCredit: Double?,
    val paymentMethod: String?,
    val shipping: Double?,
    val storeLanguage: String?,
    val value : Double?,
    val isGiftCard: String?,
    val storeId: String?,
    val storeCountry: String?,
    val currency: String?,
    val cartSize: String?,
    val coupon: String?,
    val cartItems: String?,
    val timeStamp: String?,

    ){

}
