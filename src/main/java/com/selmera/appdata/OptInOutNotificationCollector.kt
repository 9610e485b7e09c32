/*
 * Turns each Preferences snapshot into the stored notification opt-in flag and passes it on, so
 * downstream gets one Boolean for each snapshot.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OptInOutNotificationCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val optIn = try {
            // A missing key gives false, the same value as the corruption fallback, so downstream
            // cannot tell an unset flag from an unreadable one.
            value[CommonManager.IS_OPT_IN_OUT_NOTIFICATION] ?: false
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getOptInOutNotification", e)
            false
        }
        collector.emit(optIn)
    }
}
