/*
 * Callbacks for order creation: a success with its response, or a failure tied to the bag or the
 * time slot.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.model.CreateOrderResponse

interface CreateOrderListener {
    fun orderCreated(
        success: Boolean?,
        message: String?,
        response: CreateOrderResponse?
    )

    fun orderCreatedFailedBag(
        success: Boolean?,
        message: String?
    )

    fun orderCreatedFailedTimeSlot(
        success: Boolean?,
        message: String?
    )
}
