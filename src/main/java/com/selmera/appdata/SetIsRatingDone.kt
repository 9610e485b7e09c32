/*
 * Stores the given string, not a boolean, under CommonManager.RATINGDONE, replacing any earlier
 * value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setIsRatingDone(data: String) {
    this[CommonManager.RATINGDONE] = data

}
