package com.cyvobex.analytics

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

/**
 * Identity of the user an event belongs to.
 *
 * @property customer_id Customer id, or null for a guest.
 * @property uid MD5 of the customer id, or the anonymous uid.
 * @property visitId Id of the current visit.
 * @property isFirstvisit "first" for a guest, "repeat" for a known customer.
 */
@SuppressLint("UnsafeOptInUsageError")
@Serializable
data class UserInfo(
    val customer_id: String? = null,
    val uid: String,
    val visitId: String,
    val isFirstvisit: String
)
