package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * The Flow interface that will expose the stream of InAppShowAgain Preferences data to consumers.
 */
internal class InAppShowAgainFlow(
    private val upstream : Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Each upstream Preferences snapshot becomes one Boolean for the collector, preserving order.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return upstream.collect(
            InAppShowAgainCollector(collector)
        )
    }

}
