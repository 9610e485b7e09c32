package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

/**
 * To set [CommonManager.RATINGFREQUENCY]
 *
 * @param data value to store
 * */
suspend fun MutablePreferences.setRatingFrequency(data: String) {
    // Stored as given, with no parsing; an empty string stays present.
    this[CommonManager.RATINGFREQUENCY] = data
}
