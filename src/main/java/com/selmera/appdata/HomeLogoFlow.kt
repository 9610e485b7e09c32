package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * The Flow interface that will expose the stream of the home logo flag to consumers.
 */
internal class HomeLogoFlow(
    private val upstream : Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Each upstream Preferences snapshot is mapped to one home logo Boolean, keeping upstream
     * order.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return upstream.collect(
            HomeLogoCollector(collector)
        )
    }

}
