/*
 * Gson-mapped set of payment options with one nullable PaymentKeyValueObject per JSON key. A key
 * absent from the response leaves its property null, so each property needs a null check before
 * use.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentOptionsResponse {
    @SerializedName("cashondelivery")
    var cashondelivery: PaymentKeyValueObject? = null

    @SerializedName("checkmo")
    var checkmo: PaymentKeyValueObject? = null

    @SerializedName("myfatoorah")
    var myfatoorah: PaymentKeyValueObject? = null

    @SerializedName("msp_cashondelivery")
    var msp_cashondelivery: PaymentKeyValueObject? = null

    @SerializedName("paypal_billing_agreement")
    var paypal: PaymentKeyValueObject? = null

    @SerializedName("paypal_mecl")
    var paypal_mecl: PaymentKeyValueObject? = null

    @Expose
    @SerializedName("md_cybersourcesa")
    var creditcard: PaymentKeyValueObject? = null

    @SerializedName("knet")
    var knet_cc: PaymentKeyValueObject? = null

    @Expose
    @SerializedName("myfatoorah_kn")
    var myfatoorahKn: PaymentKeyValueObject? = null

    @Expose
    @SerializedName("myfatoorah_vm")
    var myfatoorahVm: PaymentKeyValueObject? = null
}
