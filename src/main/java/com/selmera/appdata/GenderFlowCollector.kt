/*
 * Forwards the KEY_GENDER string from each value, or an empty string when the key is missing or
 * the read throws CorruptionException.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GenderFlowCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be Preferences instances, or this cast throws ClassCastException before
        // anything is emitted.
        val pref = value as Preferences
        var result = ""
        try {
            result = pref.get(UserProfileManager.KEY_GENDER) ?: ""
        } catch (e: CorruptionException) {
            Log.e("UserProfileManager", "Error while getting Gender", e)
        }
        collector.emit(result)
    }
}
