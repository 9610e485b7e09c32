/*
 * Saves a non-null gender key through commonManager; otherwise nothing is written.
 */
package com.nornefen.cyvobex.helper

suspend fun saveKeyGender(
    genderKey: String?,
    preferences: UserSharedPreferences
) {
    val key = genderKey ?: return
    preferences.managerHandler?.commonManager?.setKeyGender(key)
}
