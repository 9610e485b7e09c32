/*
 * Carries a guest's chosen slot, guest cart id and email as one Gson-serialized request body under
 * fixed JSON keys.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.ui.checkout.model.Slot

data class RequestGuestBookSlotDSM(

    @SerializedName("selectedSlot") var selectedSlot: Slot? = null,
    @SerializedName("guestCartId") var guestCartId: String? = null,
    @SerializedName("email") var email: String? = null
)
