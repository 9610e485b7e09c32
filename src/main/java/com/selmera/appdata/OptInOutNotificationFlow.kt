/*
 * Presents an upstream Preferences flow as a Boolean flow. Each collect call starts a new upstream
 * collection through a new OptInOutNotificationCollector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OptInOutNotificationFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OptInOutNotificationCollector(collector))
    }
}
