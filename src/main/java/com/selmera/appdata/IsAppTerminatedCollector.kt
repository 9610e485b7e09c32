/*
 * Maps each Preferences value from upstream to one Boolean for the downstream collector, read from
 * the CommonManager.KEY_IS_APP_TERMINATED key.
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
internal class IsAppTerminatedCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if an upstream value is not Preferences.
        val preferences = value as Preferences
        // Starts at false, so a missing key or a logged CorruptionException still sends false
        // downstream.
        @Suppress("NAME_SHADOWING") var value = false
        try {
            value = preferences[CommonManager.KEY_IS_APP_TERMINATED] ?: false
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getIsAppTerminated", e)
        }
        return downstream.emit(value)
    }

}
