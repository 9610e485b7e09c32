/*
 * Exposes the language flag as a Flow<Boolean>; each collect call collects the wrapped flow again
 * through a new ArabicModeCollector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArabicModeFlow(
    private val flow: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            ArabicModeCollector(collector)
        )
    }
}
