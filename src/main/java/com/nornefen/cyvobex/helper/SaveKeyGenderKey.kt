/*
 * Saves a non-null gender key through userProfileManager, unlike saveKeyGender, which uses
 * commonManager.
 */
package com.nornefen.cyvobex.helper

suspend fun saveKeyGenderKey(
    genderKey: String?,
    preferences: UserSharedPreferences
) {
    val key = genderKey ?: return
    preferences.managerHandler?.userProfileManager?.setKeyGenderKey(key)

}
