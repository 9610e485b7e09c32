/*
 * Groups DSM settings with two slot-list maps, all of them nullable.
 */
package com.nornefen.cyvobex.ui.checkout.model

data class DSMConfigResponse(
    val dsm: DSM?,
    val availableSlots: Map<String, List<Slot>>?,
    val availableSlotsSpecificDate: Map<String, List<Slot>>?
)
