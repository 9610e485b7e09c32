package com.cyvobex.analytics

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Serializable wrapper for a single analytics event.
 *
 * @property event_name Name of the event.
 * @property event_version Version of the event.
 * @property timestamp_ms Epoch timestamp in milliseconds.
 * @property user Identity metadata describing the current user.
 * @property context Device and session context.
 * @property integrations Integration metadata.
 * @property properties Free-form event payload encoded as JSON.
 * @property idempotency_key Unique key identifying this event.
 */
@SuppressLint("UnsafeOptInUsageError")
@Serializable
data class Envelope(
    val event_name: String,
    val event_version: Int,
    val timestamp_ms: Long,
    val user: UserInfo,
    val context: ContextInfo,
    val integrations: IntegrationsInfo,
    val properties: JsonObject,
    val idempotency_key: String
)
