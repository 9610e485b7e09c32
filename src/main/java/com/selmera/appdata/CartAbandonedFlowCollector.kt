/*
 * Reads CART_ABANDONED from each Preferences snapshot and forwards it downstream, using false when
 * the key is absent.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CartAbandonedFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isCartAbandoned = try {
            value[CommonManager.CART_ABANDONED] ?: false
        } catch (e: CorruptionException) {
            // A CorruptionException is logged and mapped to false, so one value is still emitted
            // per snapshot.
            Log.e("CommonManager", "Error while getIsToCartAbandon", e)
            false
        }
        collector.emit(isCartAbandoned)
    }
}
