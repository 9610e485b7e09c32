/*
 * Converts a preferences flow into a string flow; each upstream snapshot is handed to
 * IdfFlowCollector during collection.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IdfFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            IdfFlowCollector(
                collector
            )
        )
    }
}
