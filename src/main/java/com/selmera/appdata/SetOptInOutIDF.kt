package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.IS_OPT_IN_OUT_IDF]
 *
 * @param isFirstTime value to store
 * */
suspend fun MutablePreferences.setOptInOutIDF(isFirstTime: Boolean) {
    // Replaces any previous value; persisted only when applied through DataStore edit.
    this[CommonManager.IS_OPT_IN_OUT_IDF] = isFirstTime
}
