/*
 * Stores a non-null Pushwoosh token via tokenManager; a null token or missing manager is ignored.
 */
package com.nornefen.cyvobex.helper

suspend fun savePushwooshToken(
    value: String?,
    preferences: UserSharedPreferences
) {
    val token = value ?: return
    preferences.managerHandler?.tokenManager?.setPushwooshToken(token)
}
