/*
 * Maps each Preferences value from upstream to one Boolean for the downstream collector, read from
 * the CommonManager.HOME_ICON_RAMADAN key.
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
internal class HomeLogoCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if an upstream value is not Preferences.
        val preferences = value as Preferences
        // Starts at false, so both a missing key and a logged CorruptionException lead to false
        // being emitted.
        @Suppress("NAME_SHADOWING") var value = false
        try {
            value = preferences[CommonManager.HOME_ICON_RAMADAN] ?: false
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getHomeLogoRemoteConfig", e)
        }
        return downstream.emit(value)
    }

}
