/*
 * Exposes the welcome splash URL as a Flow<String>; every upstream Preferences snapshot results in
 * exactly one emitted string.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WelcomeBannerRemoteConfigUrlFlow(
    private val flow: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(
            WelcomeBannerRemoteConfigUrlCollector(collector)
        )
    }
}
