/*
 * Wraps the chosen Slot under the key selectedSlot for Gson. It is null until set.
 */
package com.nornefen.cyvobex.model

import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.ui.checkout.model.Slot

data class RequestBookSlotDSM  (
    @SerializedName("selectedSlot")
    var selectedSlot: Slot? =null
)
