/*
 * Turns each Preferences snapshot into the token-migration flag and forwards it downstream.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SecurityBelowUserTokenMigrationCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val securityBelowUserTokenMigration =
            try {
                // A missing key yields false.
                value[CommonManager.SECURITY_BELOW_USER_TOKEN_MIGRATION] ?: false
            } catch (ex: CorruptionException) {
                Log.e("CommonManager", "Error while getSecurityBelowUserTokenMigration", ex)
                // If reading throws CorruptionException, the error is logged under the
                // CommonManager tag and false is emitted, so this snapshot still produces a value.
                false
            }

        return collector.emit(securityBelowUserTokenMigration)
    }
}
