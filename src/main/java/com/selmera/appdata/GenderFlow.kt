/*
 * Maps each upstream Preferences snapshot to the stored gender string, wrapping the downstream
 * collector in a GenderFlowCollector for each collect call.
 */
package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class GenderFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(GenderFlowCollector(collector))
    }
}
