/*
 * Request body carrying either login credentials or a customer id under the keys username,
 * password and customer_id; each secondary constructor fills one form and leaves the other fields
 * null.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DelayRequest(
    @SerializedName("username") @Expose var username: String? = null,
    @SerializedName("password") @Expose var password: String? = null,
    @SerializedName("customer_id") @Expose var customerId: String? = null
) {
    /**
     * Credentials form: customerId is passed as null.
     */
    constructor(
        username: String,
        password: String
    ) : this(
        username, password, null
    )

    /**
     * Customer-only form; username and password stay null.
     */
    constructor(
        customerId: String
    ) : this(
        null, null, customerId
    )
}
