/*
 * Wraps a preferences flow so collecting it yields one string per snapshot via
 * ForceLogoutUserEmailFlowCollector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForceLogoutUserEmailFlow(private val upstream: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ForceLogoutUserEmailFlowCollector(collector))
    }
}
