/*
 * Reads UserProfileManager.KEY_DOB from each incoming preferences snapshot and passes it
 * downstream, using an empty string when the key is absent or the read throws CorruptionException.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DobFlowCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not Preferences throws ClassCastException here.
        val pref = value as Preferences
        var result = ""
        try {
            result = pref.get(UserProfileManager.KEY_DOB) ?: ""
        } catch (e: CorruptionException) {
            Log.e("UserProfileManager", "Error while getting Dob", e)
        }
        collector.emit(result)
    }
}
