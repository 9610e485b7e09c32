/*
 * Gson target for the registration reply. @JvmField makes loginStatus and message plain public
 * fields for Java callers.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

class RegisterResponse {
    @SerializedName("customer_id")
    var customerId: String? = null

    @JvmField
    @SerializedName("login_status")
    var loginStatus: String? = null

    @JvmField
    @SerializedName("message")
    var message: String? = null

    @SerializedName("first_name")
    var first_name: String? = null
}
