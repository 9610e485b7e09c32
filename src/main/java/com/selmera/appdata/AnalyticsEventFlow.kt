package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * The Flow interface that will expose the stream of Analytics Event Data to consumers.
 */
internal class AnalyticsEventFlow(
    private val upstream : Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Each Preferences snapshot from upstream becomes exactly one Boolean for the collector, in
     * the same order.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return upstream.collect(
            AnalyticsEventCollector(collector)
        )
    }

}
