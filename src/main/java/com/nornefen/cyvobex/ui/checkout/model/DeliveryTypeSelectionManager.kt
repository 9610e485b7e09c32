/*
 * Singleton holding the current delivery selection; the strings start empty and the slot starts
 * null.
 */
package com.nornefen.cyvobex.ui.checkout.model

object DeliveryTypeSelectionManager {
    var selectedDeliveryType: String? = ""

    var selectedSlotId: String? = ""

    var selectedDate: String? = ""

    var selectedSlot: Slot? = null
}
