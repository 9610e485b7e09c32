/*
 * Gson request body carrying only a guest cart id, which may be null.
 */
package com.nornefen.cyvobex.apicalls.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PreScoreTamaraGuestRequest {
    @SerializedName("guestCartId")
    @Expose
    var guestCartId: String? = null
}
