/*
 * Immutable data class grouping the parameters of a free-gift listing request.
 */
package com.nornefen.cyvobex.ui.freegift.plp

data class FreeGiftPLPRequest(
    val countryCodeAndLanguage: String,
    val giftsIds: String,
    val row_id:Int,
    val action:Boolean,
    val sales_rule:Boolean
)
