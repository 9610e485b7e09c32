/*
 * Gson model of an order's detail payload, read from the "payload" key of OrderDetailResponse. It
 * nests address, recipient, shipment, amount and gift-card label models, and reuses Items for the
 * gift card and Status for the last status. Grand total and placed-on date arrive as strings, so
 * any formatting or arithmetic is left to callers.
 */
package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.orderdetail.Label

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call;
 * keys missing from the JSON then keep these defaults, such as empty lists and blank nested
 * objects rather than null.
 */
data class Payload(

    @SerializedName("gift_card_labels") var giftCardLabels: GiftCardLabels?            = GiftCardLabels(),
    @SerializedName("labels") var labels: ArrayList<Label>               = arrayListOf(),
    @SerializedName("country") var country: String?                          = null,
    @SerializedName("lang") var lang: String?                             = null,
    @SerializedName("shipping_address") var shippingAddress: ShippingAddress?               = ShippingAddress(),
    @SerializedName("payment_method") var paymentMethod: String?                          = null,
    @SerializedName("shipments") var shipments: ArrayList<Shipments>            = arrayListOf(),
    @SerializedName("currency") var currency: String?                          = null,
    @SerializedName("amount_details_dto_list") var amountDetailsDtoList: ArrayList<AmountDetailsDtoList>  = arrayListOf(),
    @SerializedName("virtual") var virtual: Boolean?                           = null,
    @SerializedName("default_flow") var defaultFlow: Boolean?                           = null,
    @SerializedName("order_no") var orderNo: String?                          = null,
    @SerializedName("placed_on") var placedOn: String?                          = null,
    @SerializedName("recipient_details") var recipientDetails: RecipientDetails?               = RecipientDetails(),
    @SerializedName("grand_total") var grandTotal: String?                          = null,
    @SerializedName("gift_card") var giftCard: Items?                             = Items(),
    @SerializedName("last_status") var lastStatus: Status?                             = Status()

)
