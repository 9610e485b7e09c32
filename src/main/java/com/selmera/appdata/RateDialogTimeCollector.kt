/*
 * Turns each Preferences snapshot into the stored rate dialog time string and emits it downstream,
 * one value for each snapshot.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RateDialogTimeCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val time = try {
            // An absent key gives the same empty string as the corruption fallback.
            value[CommonManager.RATE_DIALOG_TIME] ?: ""
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getRateDialogTime", e)
            ""
        }
        collector.emit(time)
    }
}
