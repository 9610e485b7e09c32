/*
 * Presents a Preferences flow as the WhatsApp opt-in Boolean flow. Each collect call collects
 * upstream again through a new OptInWhatsAppCollector.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OptInWhatsAppFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OptInWhatsAppCollector(collector))
    }
}
