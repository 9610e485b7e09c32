package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.OPTIN_EMAIL]
 *
 * @param isEnable value to store
 * */
suspend fun MutablePreferences.setOptInEmail(isEnable: Boolean) {
    // Overwrites any earlier value; false is stored, not removed from preferences.
    this[CommonManager.OPTIN_EMAIL] = isEnable
}
