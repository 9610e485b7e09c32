/*
 * Carries one address-added event's fields; delivery_address_added and page_name are private, so
 * other code can set them but cannot read them.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class AddAddressModelInsider(
    val store_country: String?,
    val shipping_address_id: String?,
    val store_language: String?,
    private val delivery_address_added: String?,
    val store:String?,
    val store_id:String?,
    private val page_name:String?
)
