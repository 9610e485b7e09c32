/*
 * Converts each Preferences snapshot into the welcome splash URL string and forwards it
 * downstream.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WelcomeBannerRemoteConfigUrlCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val securityBelowUserTokenMigration =
            try {
                // A missing WELCOME_SPLASH_URL key gives an empty string, so the downstream never
                // receives null.
                value[CommonManager.WELCOME_SPLASH_URL] ?: ""
            } catch (ex: CorruptionException) {
                // A CorruptionException is logged, and an empty string is emitted in place of the
                // URL.
                Log.e("CommonManager", "Error while getWelcomeBannerRemoteConfigUrl", ex)
                ""
            }

        return collector.emit(securityBelowUserTokenMigration)
    }
}
