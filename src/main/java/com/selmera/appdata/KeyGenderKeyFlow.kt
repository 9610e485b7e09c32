/*
 * Adapts a preferences flow into a string flow by collecting it through KeyGenderKeyFlowCollector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyGenderKeyFlow(private val upstream: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            KeyGenderKeyFlowCollector(collector)
        )
    }
}
