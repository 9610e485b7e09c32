/*
 * Gson body for a logged-in order summary, carrying the chosen delivery slot and, through the
 * first secondary constructor only, the payment methods to exclude.
 */
package com.nornefen.cyvobex.model.cartplus

import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.ui.checkout.model.Slot

class RequestLoginOrderSummary() {

    @SerializedName("selectedSlot")
    var selectedSlot: Slot? = null

    @SerializedName("excluded_payment_methods")
    lateinit var excludedPaymentMethods: Array<String>

    constructor(excludedPaymentMethods: Array<String>,discountApplied: Float,couponCode: String,deliverySlot: Slot?):this(){
        this.excludedPaymentMethods = excludedPaymentMethods
        this.selectedSlot = deliverySlot
    }

    /**
     * excludedPaymentMethods stays unset here; reading it from Kotlin throws
     * UninitializedPropertyAccessException.
     */
    constructor(discountApplied: Float,couponCode: String,deliverySlot: Slot?):this(){
        this.selectedSlot = deliverySlot
    }
}
