/*
 * Reads IS_FIRST_TIME_LAUNCH from each preference snapshot and emits it, one Boolean per snapshot.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsFirstTimeLaunchCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val isFirstLaunch: Boolean = try {
            // An absent key defaults to true, so a store where the flag was never written reports
            // a first launch.
            value[CommonManager.IS_FIRST_TIME_LAUNCH] ?: true
        } catch (exception: CorruptionException) {
            // Corruption is logged under the CommonManager tag and treated the same as a missing
            // key.
            Log.e("CommonManager", "Error while getIsFirstTimeLaunch", exception)
            true
        }
        collector.emit(isFirstLaunch)
    }
}
