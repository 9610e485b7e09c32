package com.cyvobex.analytics

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

/**
 * App and session context attached to every event.
 */
@SuppressLint("UnsafeOptInUsageError")
@Serializable
data class ContextInfo(
    val lang: String,
    val exp_list: String,
    val app: String,
    val sdkVersion: String,
    val country: String,
    val appVersion: String,
    val gender: String
)
