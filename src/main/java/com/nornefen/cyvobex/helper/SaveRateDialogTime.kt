/*
 * Saves a non-null timestamp string via commonManager; it is stored as a string, not parsed.
 */
package com.nornefen.cyvobex.helper

suspend fun saveRateDialogTime(
    value: String?,
    preferences: UserSharedPreferences
) {
    val timeStamp = value ?: return
    preferences.managerHandler?.commonManager?.setRateDialogTime(timeStamp)
}
