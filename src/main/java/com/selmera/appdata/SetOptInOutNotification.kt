package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.IS_OPT_IN_OUT_NOTIFICATION]
 *
 * @param isFirstTime value to store
 * */
suspend fun MutablePreferences.setOptInOutNotification(isFirstTime: Boolean) {
    // Overwrites the earlier flag; false keeps the key present rather than removing it.
    this[CommonManager.IS_OPT_IN_OUT_NOTIFICATION] = isFirstTime
}
