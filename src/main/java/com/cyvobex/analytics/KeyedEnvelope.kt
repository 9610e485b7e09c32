/*
 * Pairs a string key with an Envelope as one serializable record.
 */
package com.cyvobex.analytics

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

@SuppressLint("UnsafeOptInUsageError")
@Serializable
internal data class KeyedEnvelope(val key:String, val data: Envelope)
