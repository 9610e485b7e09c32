/*
 * Maps each upstream Preferences snapshot to the OPTIN_EMAIL Boolean, wrapping the downstream
 * collector in an OptInEmailFlowCollector for each collect call.
 */
package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class OptInEmailFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OptInEmailFlowCollector(collector))
    }
}
