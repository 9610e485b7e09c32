/*
 * Turns a flow of preferences snapshots into a flow of strings by routing each snapshot through
 * DobFlowCollector when this flow is collected.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DobFlow(private val upstream: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            DobFlowCollector(
                collector
            )
        )
    }
}
