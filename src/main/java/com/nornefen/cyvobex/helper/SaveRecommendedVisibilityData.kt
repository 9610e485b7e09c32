/*
 * Passes non-null visibility data to commonManager; a null value or missing manager skips the
 * write.
 */
package com.nornefen.cyvobex.helper

suspend fun saveRecommendedVisibilityData(
    value: String?,
    preferences: UserSharedPreferences
) {
    val data = value ?: return
    preferences.managerHandler?.commonManager?.setRecommendedVisibilityData(data)
}
