package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.RATE_DIALOG_TIME]
 *
 * @param data value to store
 * */
suspend fun MutablePreferences.setRateDialogTime(data: String) {
    // Stored verbatim: an empty string is kept as a value, not removed.
    this[CommonManager.RATE_DIALOG_TIME] = data
}
