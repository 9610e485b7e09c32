/*
 * Gson request body pairing a guest cart id with an email; both default to null.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName

data class RequestGuestDSM(

    @SerializedName("guestCartId") var guestCartId: String? = null,
    @SerializedName("email") var email: String? = null
)
