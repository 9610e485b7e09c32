/*
 * Reads the rating-active string from each Preferences snapshot and forwards it, with an empty
 * string when the key is missing or the read fails.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RatingActiveCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val active = try {
            value[CommonManager.RATINGACTIVE] ?: ""
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getRatingActive", e)
            ""
        }
        // The emit call sits outside the try, so exceptions from downstream collectors propagate
        // and are not logged here.
        collector.emit(active)
    }
}
