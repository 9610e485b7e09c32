/*
 * Pulls the RATINGDONE string out of each preference snapshot and forwards it, one String per
 * snapshot.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsRatingDoneCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val isRatingDone: String = try {
            // orEmpty turns an absent key into an empty string, so downstream never receives null.
            value[CommonManager.RATINGDONE].orEmpty()
        } catch (exception: CorruptionException) {
            // Corruption is logged and mapped to the same empty string as a missing key.
            Log.e("CommonManager", "Error while getIsRatingDone", exception)
            ""
        }
        collector.emit(isRatingDone)
    }
}
