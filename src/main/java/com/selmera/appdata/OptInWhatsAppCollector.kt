package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OptInWhatsAppCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing value counts as opted in; a read error counts as opted out.
        val optIn = try {
            // Unlike OptInOutNotificationCollector, the missing-key default is true; changing it
            // would flip every user without a stored value.
            value[CommonManager.OPTIN_WHATSAPP] ?: true
        } catch (e: CorruptionException) {
            Log.e("CommonManager", "Error while getInAppShowAgain", e)
            false
        }
        collector.emit(optIn)
    }
}
