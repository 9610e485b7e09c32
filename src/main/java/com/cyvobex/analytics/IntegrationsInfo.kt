package com.cyvobex.analytics

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

/**
 * Integration metadata attached to an event envelope.
 */
@SuppressLint("UnsafeOptInUsageError")
@Serializable
data class IntegrationsInfo(
    val unbxd_key: String? = null,
    val t: String
)
