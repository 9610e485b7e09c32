package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.SECURITY_BELOW_USER_TOKEN_MIGRATION]
 *
 * @param isFirstTime value to store
 * */
suspend fun MutablePreferences.setSecurityBelowUserTokenMigration(isFirstTime: Boolean) {
    // Replaces any previous value; persisted only when applied through DataStore edit.
    this[CommonManager.SECURITY_BELOW_USER_TOKEN_MIGRATION] = isFirstTime
}
