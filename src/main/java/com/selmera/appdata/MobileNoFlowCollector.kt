/*
 * Reads the mobile number from each Preferences snapshot and emits it downstream, falling back to
 * an empty string when the key is missing or the read throws.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MobileNoFlowCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not Preferences, before the try
        // block is reached.
        val preferences = value as Preferences;
        var MobileNo: String = ""
        try {
            MobileNo = preferences.get(UserProfileManager.MOBILE_NO) ?: ""
        } catch (e: CorruptionException) {
            Log.e("UserProfileManager", "Error while getMobileNo", e)
        }
        downstream.emit(MobileNo)
    }
   }
