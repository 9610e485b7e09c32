/*
 * Holds the data for creating an order, which Gson serializes field by field under the given JSON
 * keys. Callers set only the fields they need, and with Gson's default settings any null field is
 * left out of the JSON.
 */
package com.nornefen.cyvobex.model.payment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.model.CreateOrderProduct
import com.nornefen.cyvobex.ui.checkout.model.Slot

class PostNewOrder {

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("coupon_code")
    @Expose
    var couponCode: String? = null

    /**
     * A non-null Boolean that defaults to false, so it is always written, unlike the nullable
     * fields.
     */
    @SerializedName("use_customer_balance")
    @Expose
    var useCustomerBalance = false

    @SerializedName("customer_balance_amount_used")
    @Expose
    var customerBalanceAmountUsed: String? = null

    @SerializedName("payment")
    @Expose
    var payment: String? = null

    @SerializedName("guestCartId")
    @Expose
    var guestCartId: String? = null

    @SerializedName("shipping_address_id")
    @Expose
    var shippingAddressId: String? = null

    @SerializedName("products")
    var products: List<CreateOrderProduct>? = null

    @SerializedName("tx_amount")
    @Expose
    var txAmount: String? = null

    @SerializedName("device_token")
    @Expose
    var deviceToken: String? = null

    @SerializedName("device_type")
    @Expose
    var deviceType: String? = null

    @SerializedName("shipping_charge")
    @Expose
    var shippingCharge: String? = null

    @SerializedName("cod_charge")
    @Expose
    var codCharge: String? = null

    @SerializedName("clearance_charge")
    @Expose
    var clearanceCharge: String? = null

    @SerializedName("custom_duty")
    @Expose
    var customDuty: String? = null

    @SerializedName("vat")
    @Expose
    var vat: String? = null

    @SerializedName("shipping_method")
    @Expose
    var shippingMethod: String? = null

    /**
     * Serialized as a nested object built from Slot's own fields.
     */
    @SerializedName("selectedSlot")
    @Expose
    var selectedSlot: Slot? = null

}
