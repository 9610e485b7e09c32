/*
 * Maps each upstream Preferences snapshot to the Boolean stored under
 * CommonManager.CART_ABANDONED, wrapping the downstream collector in a CartAbandonedFlowCollector
 * for each collect call.
 */
package com.selmera.appdata

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class CartAbandonedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CartAbandonedFlowCollector(collector))
    }
}
