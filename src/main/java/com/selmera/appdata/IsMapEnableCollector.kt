/*
 * Converts each preference snapshot into the IS_MAP_ENABLE flag and emits it downstream.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsMapEnableCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isMapEnabled: Boolean = try {
            // Unlike the first-time flags, a missing key defaults to false, so the map reads as
            // disabled until the flag is stored as true.
            value[CommonManager.IS_MAP_ENABLE] ?: false
        } catch (exception: CorruptionException) {
            // A CorruptionException is logged and yields the same false default.
            Log.e("CommonManager", "Error while getIsMapEnable", exception)
            false
        }
        collector.emit(isMapEnabled)
    }
}
