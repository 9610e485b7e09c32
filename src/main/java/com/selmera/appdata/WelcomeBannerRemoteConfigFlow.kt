/*
 * Exposes the welcome banner flag as a Flow<Boolean>; each collect call collects the wrapped
 * Preferences flow through a new collector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WelcomeBannerRemoteConfigFlow(
    private val flow: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            WelcomeBannerRemoteConfigCollector(collector)
        )
    }
}
