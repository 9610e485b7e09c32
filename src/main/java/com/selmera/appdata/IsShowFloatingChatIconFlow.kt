/*
 * Cold Boolean flow of the SHOW_FLOATING_CHAT_ICON flag over preference snapshots.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsShowFloatingChatIconFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect wraps the caller in a fresh IsShowFloatingChatIconCollector and subscribes
        // to upstream anew.
        upstream.collect(IsShowFloatingChatIconCollector(collector))
    }
}
