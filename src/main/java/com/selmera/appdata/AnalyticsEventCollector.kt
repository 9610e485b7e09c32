/*
 * Maps each Preferences value from upstream to one Boolean for the downstream collector, read from
 * the CommonManager.Analytics_Event_Android key.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapper around the FlowCollector interface to
 * get a typed value from the Preferences object.
 */
internal class AnalyticsEventCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if an upstream value is not Preferences.
        val preferences = value as Preferences
        // Shadows the parameter and starts at false, so a missing key or a logged
        // CorruptionException still emits false.
        @Suppress("NAME_SHADOWING") var value = false
        try {
            value = preferences[CommonManager.Analytics_Event_Android] ?: false
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getWelcomeBannerRemoteConfig", e)
        }
        return downstream.emit(value)
    }

}
