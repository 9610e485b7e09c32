/*
 * Holds one shipment group of the cart as parsed by Gson, with paired English and Arabic message
 * texts, a country flag, shipping and cash-on-delivery charges with their visibility flags, a
 * delivery time and the group's items.
 */
package com.nornefen.cyvobex.ui.paymentnew.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field from the JSON key in its SerializedName and bypasses this constructor, so
 * a missing key leaves items null and the two visibility flags false despite their non-null types.
 */
data class CartSplit(
    @SerializedName("shipment_message")
    val shipmentMessage: String?,
    @SerializedName("shipment_message_arabic")
    val shipmentMessageArabic: String?,
    @SerializedName("fulfilment_message")
    val fulfilmentMessage: String?,
    @SerializedName("fulfilment_message_arabic")
    val fulfilmentMessageArabic: String?,
    @SerializedName("country_flag_url")
    val countryFlagUrl: CountryFlagUrl?,
    @SerializedName("shipping_charge")
    val shippingCharge: Double?,
    @SerializedName("delivery_message_en")
    val deliveryMessageEn: String?,
    @SerializedName("delivery_message_ar")
    val deliveryMessageAr: String?,
    @SerializedName("item_count")
    val itemCount: Int?,
    @SerializedName("items")
    val items: ArrayList<Items>,
    @SerializedName("delivery_time")
    val deliveryTime: String?,
    @SerializedName("cod_charge")
    val cod_charge: Double?,
    @SerializedName("shipping_visibility")
    val shipping_visibility: Boolean,
    @SerializedName("cod_visibility")
    val cod_visibility: Boolean,
    @SerializedName("express_delivery_icon")
    val expressDeliveryIcon: String?
)
