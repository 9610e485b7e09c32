/*
 * String flow of the RATINGDONE value, derived from preference snapshots and restarting upstream
 * on every collect.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsRatingDoneFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Snapshots pass through IsRatingDoneCollector, which emits to the caller's collector.
        upstream.collect(
            IsRatingDoneCollector(collector)
        )
    }
}
