/*
 * Passes a non-null rating to the common manager; null input does nothing.
 */
package com.nornefen.cyvobex.helper

internal suspend fun UserSharedPreferences.saveRatingActive(frequencyRating: String?) {
    frequencyRating?.let {
        managerHandler?.commonManager?.setRatingActive(frequencyRating)
    }
}
