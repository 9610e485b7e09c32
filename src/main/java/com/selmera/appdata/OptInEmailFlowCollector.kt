/*
 * Forwards the OPTIN_EMAIL Boolean from each Preferences snapshot, treating a missing key as true.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OptInEmailFlowCollector(private val collector: FlowCollector<Boolean> ): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isOptIn = try {
            value[CommonManager.OPTIN_EMAIL] ?: true
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getInAppShowAgain", e)
            // Unlike the missing-key default of true, a CorruptionException yields false after it
            // is logged.
            false
        }
        collector.emit(isOptIn)
    }
}
