/*
 * Reads the recommended-visibility string from each Preferences snapshot and passes it downstream,
 * with an empty string when the key is missing or the read fails.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RecommendedVisibilityDataCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val visibility = try {
            value[CommonManager.KEY_RECOMMENDED_VISIBILITY] ?: ""
        } catch (e: CorruptionException) {
            // The failure only reaches the log. Downstream still receives an empty string and
            // collection continues.
            Log.e("CommonManager", "Error while getRecommendedVisibilityData", e)
            ""
        }
        collector.emit(visibility)
    }
}
