/*
 * Presents a Preferences flow as the rating-frequency String flow. Each collect call starts a new
 * upstream collection through a new RatingFrequencyCollector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RatingFrequencyFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(RatingFrequencyCollector(collector))
    }
}
