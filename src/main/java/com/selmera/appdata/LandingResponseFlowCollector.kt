/*
 * Forwards the LANDING_BANNER_RESPONSE string from each Preferences snapshot, using an empty
 * string when the key is absent.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LandingResponseFlowCollector(private val collector: FlowCollector<String> ): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val bannerResponse = try {
            value[CommonManager.LANDING_BANNER_RESPONSE] ?: ""
        } catch (e: CorruptionException) {
            // A CorruptionException is logged and replaced by an empty string, so one value is
            // still emitted per snapshot.
            Log.e("CommonManager", "Error while getLandingResponse", e)
            ""
        }
        collector.emit(bannerResponse)
    }
}
