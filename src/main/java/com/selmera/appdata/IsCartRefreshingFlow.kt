/*
 * Turns stored preference snapshots into a Boolean stream, and each collect call starts a fresh
 * upstream collection.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsCartRefreshingFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // IsCartRefreshingCollector receives each upstream snapshot and feeds the caller's
        // collector.
        upstream.collect(IsCartRefreshingCollector(collector))
    }
}
