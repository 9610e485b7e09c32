package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GenderFlowCollector(private val collector: FlowCollector<String> ): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val gender = try {
            // Never emits null: an unset gender arrives as an empty string, the same as a failed
            // read.
            value[CommonManager.KEY_GENDER] ?: ""
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getting KeyGender", e)
            ""
        }
        collector.emit(gender)
    }
}
