package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.KEY_RECOMMENDED_VISIBILITY]
 *
 * @param data value to store
 * */
suspend fun MutablePreferences.setRecommendedVisibilityData(data: String) {
    // Replaces any previous value; persisted only when applied through DataStore edit.
    this[CommonManager.KEY_RECOMMENDED_VISIBILITY] = data
}
