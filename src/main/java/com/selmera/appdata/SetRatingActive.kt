package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.RATINGACTIVE]
 *
 * @param data value to store
 * */
suspend fun MutablePreferences.setRatingActive(data: String) {
    // Overwrites any previous string; an empty string is stored, not cleared.
    this[CommonManager.RATINGACTIVE] = data
}
