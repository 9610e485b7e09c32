/*
 * Boolean flow of IS_MAP_ENABLE, built over a stream of preference snapshots.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsMapEnableFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call gets its own IsMapEnableCollector wrapping the caller.
        upstream.collect(IsMapEnableCollector(collector))
    }
}
