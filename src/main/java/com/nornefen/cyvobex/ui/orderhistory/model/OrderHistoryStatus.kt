/*
 * Status block of the response. Only success can be read from outside, and it is a Boolean? whose
 * null is distinct from false.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderHistoryStatus {
    @SerializedName("errors")
    @Expose
    private val errors: List<Any>? = null
    @SerializedName("httpStatusCode")
    @Expose
    private val httpStatusCode: Int? = null
    @SerializedName("success")
    @Expose
    var success: Boolean? = null
        private set

}
