/*
 * Holds one store-credit history entry as Gson maps it from JSON. Each field carries @Expose, so a
 * Gson set to require that annotation still reads and writes all of them. Every value stays a
 * nullable String except baseCurrencyCode, and the notified flag is private, reached only through
 * its own getter and setter.
 */
package com.nornefen.cyvobex.model.storecredit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoreCreditHistory {
    @SerializedName("customer_id")
    @Expose
    var customerId: String? = null

    @SerializedName("history_id")
    @Expose
    var historyId: String? = null

    @SerializedName("website_id")
    @Expose
    var websiteId: String? = null

    @SerializedName("balance_id")
    @Expose
    var balanceId: String? = null

    @SerializedName("balance_amount")
    @Expose
    var balanceAmount: String? = null

    @SerializedName("action")
    @Expose
    var action: String? = null

    @SerializedName("balance_delta")
    @Expose
    var balanceDelta: String? = null

    @SerializedName("additional_info")
    @Expose
    var additionalInfo: String? = null

    @SerializedName("is_customer_notified")
    @Expose
    private var isCustomerNotified: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("updated_at")
    @Expose
    var updatedAt: String? = null

    @SerializedName("base_currency_code")
    @Expose
    var baseCurrencyCode: Any? = null

    fun isCustomerNotified(): String? {
        return isCustomerNotified
    }

    fun setCustomerNotified(customerNotified: String?) {
        isCustomerNotified = customerNotified
    }
}
