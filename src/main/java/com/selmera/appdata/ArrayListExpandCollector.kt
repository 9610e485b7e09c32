/*
 * Maps each Preferences value from upstream to the string stored under CommonManager.EXPAND_LIST,
 * for the downstream collector.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapper around the FlowCollector interface to
 * get a typed value from the Preferences object.
 */
internal class ArrayListExpandCollector<T>(
    private val downstream: FlowCollector<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast throws ClassCastException if an upstream value is not Preferences.
        val preferences = value as Preferences
        @Suppress("NAME_SHADOWING") var value: String
        try {
            // An empty ArrayList prints as "[]", so a missing key emits "[]" rather than null.
            value = preferences[CommonManager.EXPAND_LIST] ?: ArrayList<String>().toString()
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getArrayListExpand", e)
            // Emits the same "[]" default after logging, and returns early so the emit below is
            // skipped.
            return downstream.emit(ArrayList<String>().toString())
        }
        return downstream.emit(value)
    }

}
