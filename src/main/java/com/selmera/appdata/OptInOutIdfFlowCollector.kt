/*
 * Forwards the IS_OPT_IN_OUT_IDF Boolean from each Preferences snapshot, using false when the key
 * is absent.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OptInOutIdfFlowCollector(private val collector: FlowCollector<Boolean> ): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isOptIn = try {
            value[CommonManager.IS_OPT_IN_OUT_IDF] ?: false
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getOptInOutIDF", e)
            // A CorruptionException is logged and mapped to false, so one value is still emitted
            // per snapshot.
            false
        }
        collector.emit(isOptIn)
    }
}
