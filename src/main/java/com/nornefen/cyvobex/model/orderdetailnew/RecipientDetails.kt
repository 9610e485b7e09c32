package com.nornefen.cyvobex.model.orderdetailnew

import com.google.gson.annotations.SerializedName

/**
 * Recipient of a gift-card order; message is the note shown in place of an address.
 */
data class RecipientDetails(
    @SerializedName("name") var name: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("phone_no") var phoneNo: String? = null,
    @SerializedName("message") var message: String? = null
)
