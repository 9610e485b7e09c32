/*
 * Exposes the token-migration flag as a Flow<Boolean>; every upstream snapshot produces one
 * emitted Boolean, repeats of the same value included.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SecurityBelowUserTokenMigrationFlow(
    private val flow: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            SecurityBelowUserTokenMigrationCollector(collector)
        )
    }
}
