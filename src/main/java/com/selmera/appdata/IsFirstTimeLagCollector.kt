/*
 * Maps each preference snapshot to the IS_FIRST_TIME_LANG flag and passes it downstream, one
 * Boolean per snapshot.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsFirstTimeLagCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val isFirstTimeLag: Boolean = try {
            // A missing key counts as true, so a store where the flag was never written emits
            // true.
            value[CommonManager.IS_FIRST_TIME_LANG] ?: true
        } catch (exception: CorruptionException) {
            Log.e("CommonManager", "Error while getIsFirstTimeLag", exception)
            // On CorruptionException the error is logged and the same true default is emitted, so
            // downstream still receives a value.
            true
        }
        collector.emit(isFirstTimeLag)
    }
}
