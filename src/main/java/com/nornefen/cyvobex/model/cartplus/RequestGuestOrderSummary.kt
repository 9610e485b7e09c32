/*
 * Gson body for a guest order summary holding cart id, email, excluded payment methods and
 * delivery slot, filled through either secondary constructor.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.ui.checkout.model.Slot

class RequestGuestOrderSummary() {

    @SerializedName("guestCartId")
    var guestCartId: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("excluded_payment_methods")
    lateinit var excludedPaymentMethods: Array<String>

    @SerializedName("selectedSlot")
    var selectedSlot: Slot? = null

    constructor(guestCartId: String?,email :String?,excludedPaymentMethods: Array<String>,couponCode: String?,discountApplied: Float,deliverySlot: Slot?):this(){
        // toString turns a null id into the text "null", not an empty string; email below works
        // the same way.
        this.guestCartId = guestCartId.toString()
        this.email = email.toString()
        this.excludedPaymentMethods = excludedPaymentMethods
        this.selectedSlot = deliverySlot
    }

    /**
     * Leaves excludedPaymentMethods unset, so reading it from Kotlin after this constructor throws
     * UninitializedPropertyAccessException.
     */
    constructor(guestCartId: String?,email :String?,couponCode: String?,discountApplied: Float,deliverySlot: Slot?):this(){
        this.guestCartId = guestCartId.toString()
        this.email = email.toString()
        this.selectedSlot = deliverySlot
    }
}
