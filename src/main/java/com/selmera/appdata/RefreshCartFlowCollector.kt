/*
 * Forwards the KEY_REFRESH_CART Boolean from each Preferences snapshot, using false when the key
 * is absent.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RefreshCartFlowCollector(private val collector: FlowCollector<Boolean> ): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isRefreshCart = try {
            value[CommonManager.KEY_REFRESH_CART] ?: false
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getIsToRefreshCart", e)
            // A CorruptionException is logged and mapped to false, so one value is still emitted
            // per snapshot.
            false
        }
        collector.emit(isRefreshCart)
    }
}
