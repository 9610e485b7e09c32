/*
 * Reads the rating frequency string from each Preferences snapshot and forwards it, falling back
 * to an empty string when the key is absent or a CorruptionException occurs.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RatingFrequencyCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    /**
     * Runs once for each upstream snapshot and filters nothing, so identical strings can reach
     * downstream repeatedly.
     */
    override suspend fun emit(value: Preferences) {
        val frequency = try {
            value[CommonManager.RATINGFREQUENCY] ?: ""
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getRatingFrequency", e)
            ""
        }
        collector.emit(frequency)
    }
}
