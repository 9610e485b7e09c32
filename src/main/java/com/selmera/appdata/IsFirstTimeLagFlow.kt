/*
 * Exposes the IS_FIRST_TIME_LANG flag as a cold Boolean flow over preference snapshots.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsFirstTimeLagFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Because the caller's collector is wrapped, downstream suspension also pauses the
        // upstream collection.
        upstream.collect(IsFirstTimeLagCollector(collector))
    }
}
