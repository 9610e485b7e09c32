/*
 * Stores the rating frequency through the common manager's setRatingFrequency, doing nothing if
 * the value or a manager is null.
 */
package com.nornefen.cyvobex.helper

suspend inline fun UserSharedPreferences.setFrequencyRating(frequencyRating: String?) {
    frequencyRating?.let { managerHandler?.commonManager?.setRatingFrequency(frequencyRating) }
}
