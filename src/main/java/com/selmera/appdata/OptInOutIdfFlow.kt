/*
 * Maps each upstream Preferences snapshot to the IS_OPT_IN_OUT_IDF Boolean, wrapping the
 * downstream collector in an OptInOutIdfFlowCollector for each collect call.
 */
package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class OptInOutIdfFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OptInOutIdfFlowCollector(collector))
    }
}
