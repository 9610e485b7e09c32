/*
 * Converts each Preferences snapshot into the welcome banner Boolean and forwards it downstream.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WelcomeBannerRemoteConfigCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val securityBelowUserTokenMigration =
            try {
                // The value comes from the WELCOME_ICON_RAMADAN key, and a missing key gives
                // false.
                value[CommonManager.WELCOME_ICON_RAMADAN] ?: false
            } catch (ex: CorruptionException) {
                // On CorruptionException the error is logged and false is emitted instead of the
                // exception propagating.
                Log.e("CommonManager", "Error while getWelcomeBannerRemoteConfig", ex)
                false
            }

        return collector.emit(securityBelowUserTokenMigration)
    }
}
