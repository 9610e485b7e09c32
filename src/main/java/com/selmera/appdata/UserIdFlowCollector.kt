/*
 * Reads the user id from each Preferences snapshot and emits it downstream, falling back to an
 * empty string when the key is missing or the read throws.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UserIdFlowCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not Preferences, before the try
        // block is reached.
        val preferences = value as Preferences;
        var userId: String = ""
        try {
            userId = preferences.get(UserProfileManager.KEY_USER_ID) ?: ""
        } catch (e: CorruptionException) {
            Log.e("UserProfileManager", "Error while getting UserId", e)
        }
        downstream.emit(userId)
    }
   }
