/*
 * Cold Boolean flow of the IS_FIRST_TIME_LAUNCH flag, where each collect subscribes to upstream
 * again.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsFirstTimeLaunchFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every upstream snapshot passes through a new IsFirstTimeLaunchCollector bound to this
        // caller.
        upstream.collect(
            IsFirstTimeLaunchCollector(collector)
        )
    }
}
