/*
 * Gson request body pairing an email with a guest cart id; either may be null.
 */
package com.nornefen.cyvobex.apicalls.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PreScoreGuestRequest {
    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("guestCartId")
    @Expose
    var guestCartId: String? = null
}
