/*
 * Holds the notify-me event as string fields; NotifyMeInsiderMapper fills them by position, so
 * reordering parameters moves values between fields.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class NotifyMeInsiderModel(
    val product_id: String?,  //(String) Product ID
    val name: String?,
    val store_language: String?,
    val store_country: String?,
    val currency: String?,
    val store_id: String?,
    val store: String?,
    val email: String?,
    val product_image_url: String?,
    val deeplink: String?,
    val express_delivery: String?,  //(String) True or False
    val url: String

)
