/*
 * Writes each emitted Long to the debug log under the tag Inserted.
 */
package com.nornefen.cyvobex.helper

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

object LogInsertedCollector : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        Log.d("Inserted", value.toString())
    }
}
