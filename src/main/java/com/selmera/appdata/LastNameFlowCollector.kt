/*
 * Reads the last name from each Preferences snapshot and emits it downstream, falling back to an
 * empty string when the key is missing or the read throws.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastNameFlowCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not Preferences, before the try
        // block is reached.
        val preferences = value as Preferences;
        var lastName: String = ""
        try {
            lastName = preferences.get(UserProfileManager.KEY_LAST_NAME) ?: ""
        } catch (e: CorruptionException) {
            Log.e("UserProfileManager", "Error while getting LastName", e)
        }
        downstream.emit(lastName)
    }
   }
