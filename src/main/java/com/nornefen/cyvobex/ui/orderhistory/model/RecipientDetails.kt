/*
 * Recipient fields parsed from JSON by the keys in the annotations; all four are private, optional
 * and default to null.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RecipientDetails(
    @SerializedName("name")
    @Expose
    private val name: String? = null,

    @SerializedName("email")
    @Expose
    private val email: String? = null,

    @SerializedName("phone_no")
    @Expose
    private val phoneNo: String? = null,

    @SerializedName("message")
    @Expose
    private val message: String? = null
)
