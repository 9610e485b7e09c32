package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.OPTIN_WHATSAPP]
 *
 * @param isEnable value to store
 * */
suspend fun MutablePreferences.setOptInWhatsApp(isEnable: Boolean) {
    // Replaces any earlier value; false stays stored, so the key remains present.
    this[CommonManager.OPTIN_WHATSAPP] = isEnable
}
