/*
 * Turns each Preferences snapshot from an upstream flow into the language flag and hands it to the
 * downstream collector, with one emit per snapshot.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ArabicModeCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isArabicMode =
            try {
                // A missing key reads as false, so downstream always gets a Boolean and never
                // null.
                value[CommonManager.KEY_LANGUAGE] ?: false
            } catch (ex: CorruptionException) {
                Log.e("CommonManager", "Error while reading isArabicMode", ex)
                false
            }
        return collector.emit(isArabicMode)
    }
}
