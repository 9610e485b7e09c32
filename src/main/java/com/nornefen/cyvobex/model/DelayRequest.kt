package com.nornefen.cyvobex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// iojjd and kmlss carry the login username and password
data class DelayRequest(
    @SerializedName("username") @Expose var iojjd: String? = null,
    @SerializedName("password") @Expose var kmlss: String? = null,
    @SerializedName("customer_id") @Expose var customerId: String? = null
) {
    /**
     * Credentials-only form; customerId stays null.
     */
    constructor(
        iojjd: String,
        kmlss: String
    ) : this(
        iojjd, kmlss, null
    )

    /**
     * Customer-only form; iojjd and kmlss stay null.
     */
    constructor(
        customerId: String
    ) : this(
        null, null, customerId
    )
}
