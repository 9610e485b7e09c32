package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class MobileNoFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Every collect call builds a fresh MobileNoFlowCollector around the caller's collector.
        upstream.collect(MobileNoFlowCollector(collector))
    }
}
