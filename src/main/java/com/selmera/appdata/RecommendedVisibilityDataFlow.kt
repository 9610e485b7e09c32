/*
 * Presents a Preferences flow as the recommended-visibility String flow. Each collect call wraps
 * the caller's collector in a new RecommendedVisibilityDataCollector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecommendedVisibilityDataFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(RecommendedVisibilityDataCollector(collector))
    }
}
