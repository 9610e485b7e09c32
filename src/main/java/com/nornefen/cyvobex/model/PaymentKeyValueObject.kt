/*
 * Gson-mapped payment entry with a label, value, display text, "_ar" variants of description and
 * logo, and flags kept as raw strings; instances sort by the order field.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class PaymentKeyValueObject: Comparable<PaymentKeyValueObject>{
    @JvmField
    @SerializedName("label")
    var label: String? = null

    @JvmField
    @SerializedName("value")
    var value: String? = null

    @SerializedName("order")
    var order: Int? = null

    @SerializedName("display_name")
    var displayName :String? = null

    @SerializedName("payment_desc")
    var paymentDesc: String? = null

    @SerializedName("payment_desc_ar")
    var paymentDescAr: String? = null

    @SerializedName("payment_logo")
    var paymentLogo: String? = null

    @SerializedName("payment_logo_ar")
    var paymentLogoAr: String? = null

    @JvmField
    @SerializedName("is_default")
    var is_default: String? = null

    @SerializedName("payment_desc_color")
    var paymentDescColor: String? = null

    @SerializedName("is_enabled_store_credit")
    var is_enabled_store_credit: String? = null

    /**
     * Sorts by ascending order, so an entry with order 1 comes before one with order 3; a null
     * order on either side throws NullPointerException through !!.
     */
    override fun compareTo(other: PaymentKeyValueObject): Int {
        return order!!.compareTo(other.order!!)
    }
}
