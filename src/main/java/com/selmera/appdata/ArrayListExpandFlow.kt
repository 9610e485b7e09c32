package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * The Flow interface that will expose the stream of the stored expand list string to consumers.
 */
internal class ArrayListExpandFlow(
    private val upstream : Flow<Preferences>
) : Flow<String> {

    /**
     * Each Preferences snapshot becomes one stored string for the collector, handed on without
     * parsing.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        return upstream.collect(
            ArrayListExpandCollector(collector)
        )
    }

}
