/*
 * Adapts a flow of Preferences snapshots into a flow of Boolean news-subscription flags by
 * wrapping each collector.
 */
package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class NewsSubscriptionFlow(private val upstream: Flow<Preferences>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every collect call builds a fresh NewsSubscriptionFlowCollector around the caller's
        // collector.
        upstream.collect(NewsSubscriptionFlowCollector(collector))
    }
}
