/*
 * Adapts a flow of Preferences snapshots into a flow of user email strings by wrapping each
 * collector.
 */
package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class UserEmailIdFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Every collect call builds a fresh UserEmailIdFlowCollector around the caller's
        // collector.
        upstream.collect(UserEmailIdFlowCollector(collector))
    }
}
