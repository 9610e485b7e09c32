package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * The Flow interface that will expose the stream of IsAppTerminated Preferences data to consumers.
 */
internal class IsAppTerminatedFlow(
    private val upstream : Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Each Preferences snapshot from upstream becomes one Boolean for the collector, in order.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return upstream.collect(
            IsAppTerminatedCollector(collector)
        )
    }

}
