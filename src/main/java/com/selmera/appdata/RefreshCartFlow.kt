/*
 * Maps each upstream Preferences snapshot to the KEY_REFRESH_CART Boolean, wrapping the downstream
 * collector in a RefreshCartFlowCollector for each collect call.
 */
package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class RefreshCartFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(RefreshCartFlowCollector(collector))
    }
}
